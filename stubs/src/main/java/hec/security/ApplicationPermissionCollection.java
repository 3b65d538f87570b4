// Stand-in for the outside library class hec.security.ApplicationPermissionCollection (not part of this project).
package hec.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplicationPermissionCollection implements Serializable
{
	private final List<ApplicationPermission> permissions = new ArrayList<>();

	public void add(ApplicationPermission permission) { permissions.add(permission); }

	public boolean implies(String permission)
	{
		for(ApplicationPermission p : permissions)
			if(p.implies(permission)) return true;
		return false;
	}
}
