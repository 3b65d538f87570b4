// Stand-in for the outside library class hec.security.AppSecurityManager (not part of this project).
package hec.security;

/** The application's permissions; the newest manager is the current one. */
public class AppSecurityManager
{
	private static AppSecurityManager current;
	private ApplicationPermissionCollection[] permissions;
	private boolean readOnly;

	public AppSecurityManager(ApplicationPermissionCollection[] permissions)
	{
		this.permissions = permissions;
		current = this;
	}

	public static AppSecurityManager getSecurityManager() { return current; }

	public void setPermissions(ApplicationPermissionCollection[] permissions)
	{
		if(readOnly) throw new SecurityException("Permissions are read only");
		this.permissions = permissions;
	}

	/** A null permission asks for nothing and passes. */
	public boolean checkPermission(String permission)
	{
		if(permission == null) return true;
		if(permissions == null) return false;
		for(ApplicationPermissionCollection c : permissions)
			if(c != null && c.implies(permission)) return true;
		return false;
	}

	public void setReadOnly() { readOnly = true; }
}
