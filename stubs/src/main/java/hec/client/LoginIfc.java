// Stand-in for the outside library interface hec.client.LoginIfc (not part of this project).
package hec.client;

import hec.security.UserProfile;

/** A client's login dialog. */
public interface LoginIfc
{
	void setServers(String[] servers);

	boolean isCanceled();

	UserProfile getUserProfile();
}
