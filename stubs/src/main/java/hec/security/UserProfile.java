// Stand-in for the outside library class hec.security.UserProfile (not part of this project).
package hec.security;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.Optional;

/** What a login server answers for a good login: the user, its permissions and login history (password and office are not kept). */
public class UserProfile implements Serializable
{
	private final String userName;
	private final ApplicationPermissionCollection[] permissions;
	private int invalidLoginAttempts;
	private ZonedDateTime lastLoginTime;

	public UserProfile(String userName, String password, String officeId, ApplicationPermissionCollection[] permissions)
	{
		this.userName = userName;
		this.permissions = permissions;
	}

	public String getUserName() { return userName; }

	public String getUserId() { return userName; }

	public ApplicationPermissionCollection[] getPermissions() { return permissions; }

	public int getInvalidLoginAttempts() { return invalidLoginAttempts; }

	public void setInvalidLoginAttempts(int n) { invalidLoginAttempts = n; }

	/** The login before this one, if there was one. */
	public Optional<ZonedDateTime> getLastLoginTime() { return Optional.ofNullable(lastLoginTime); }

	public void setLastLoginTime(ZonedDateTime time) { lastLoginTime = time; }

	@Override
	public String toString() { return userName; }
}
