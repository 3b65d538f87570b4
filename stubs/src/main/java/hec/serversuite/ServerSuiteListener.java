// Stand-in for the outside library interface hec.serversuite.ServerSuiteListener (not part of this project).
package hec.serversuite;

public interface ServerSuiteListener
{
	/** Called when a suite's login state has changed. */
	void serverSuiteChanged(ServerSuite suite);
}
