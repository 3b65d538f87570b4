// Stand-in for the outside library interface hec.security.ServerAdminClientService (not part of this project).
package hec.security;

import hec.data.authorization.UserGroupList;
import hec.lang.UserManagementExceptionList;
import java.util.List;
import java.util.Vector;

/** User administration calls; status 0 is success. */
public interface ServerAdminClientService
{
	List<PasswordEntry> getPaswordEntries(String officeId) throws ServerAdminServiceException;

	int addPasswordEntry(PasswordEntry pe, String profile, String officeId) throws ServerAdminServiceException, UserManagementExceptionList;

	int deletePasswordEntry(PasswordEntry pe) throws ServerAdminServiceException, UserManagementExceptionList;

	UserGroupList getUserPrivilegeGroups(String userName) throws ServerAdminServiceException;

	int updatePasswordEntry(PasswordEntry pe, String officeId) throws ServerAdminServiceException, UserManagementExceptionList;

	/** "login|Full Name" strings of the logins that are not users yet. */
	Vector getAvailableAuthenticationServiceLogins(String officeId) throws ServerAdminServiceException;
}
