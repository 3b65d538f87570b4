// Stand-in for the outside library interface hec.serversuite.ServerSuite (not part of this project).
package hec.serversuite;

import hec.security.UserProfile;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.ServerLoginState;

/** The servers of one host and the login to them. */
public interface ServerSuite
{
	ServerInfo getServer();

	/** A null password is sent as an empty one. */
	void login(ServerSuiteFactory factory, ServerInfo server, String appName, char[] user, char[] password);

	/** Ends the login of the named application. */
	void logoff(String appName);

	ServerLoginState getState();

	void setLoginState(ServerLoginState state);

	void notifyListener();

	UserProfile getUserProfile();
}
