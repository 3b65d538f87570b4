// Stand-in for the outside library interface hec.serversuite.ServerSuiteFactory (not part of this project).
package hec.serversuite;

import hec.serversuite.data.ServerInfo;
import java.util.List;

/** Service-provider interface: host programs find the implementation with java.util.ServiceLoader. */
public interface ServerSuiteFactory
{
	ServerSuite getInstance();

	ServerSuite getInstance(String appName, ServerInfo server);

	void reset();

	void add(ServerInfo server);

	ServerSuite get(ServerInfo server);

	void login(String appName, ServerInfo initialServer, List<ServerInfo> servers, boolean addLocal, boolean loginToLast, boolean showLoginBox);

	void addListener(ServerSuiteListener listener);

	void removeListener(ServerSuiteListener listener);
}
