// Stand-in for the outside library interface hec.csinterface.RmiLogin (not part of this project).
package hec.csinterface;

import hec.data.authorization.UserGroupList;
import hec.lang.LoginFailedException;
import hec.lang.UserManagementExceptionList;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/** The login server. User and password arrive encrypted as getEncryptionType says. */
public interface RmiLogin extends Remote
{
	AuthenticationType getAuthenticationServiceType() throws RemoteException;

	EncryptionType getEncryptionType() throws RemoteException;

	String[] getVersionStamp() throws RemoteException;

	/** The profile, or null for a wrong login or password. */
	UserProfile login(byte[] user, byte[] password, String appName) throws RemoteException, LoginFailedException;

	void logout(UserProfile profile) throws RemoteException;

	List<PasswordEntry> getPaswordEntries(String officeId) throws RemoteException;

	int addPasswordEntry(PasswordEntry pe, String profile, String officeId) throws RemoteException, UserManagementExceptionList;

	/** 5 when the user is logged in. */
	int deletePasswordEntry(PasswordEntry pe) throws RemoteException, UserManagementExceptionList;

	int updatePasswordEntry(PasswordEntry pe, String officeId) throws RemoteException, UserManagementExceptionList;

	UserGroupList getUserPrivilegeGroups(String userName) throws RemoteException, UserManagementExceptionList;

	Vector getAvailableAuthenticationServiceLogins(String officeId) throws RemoteException;

	/** Unlocks the user and clears its failures. */
	boolean resetUser(PasswordEntry pe) throws RemoteException;

	/** Sets a password encrypted as login() expects it. */
	boolean setPassword(String userName, byte[] password) throws RemoteException;
}
