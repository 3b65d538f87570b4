// Stand-in for the outside library enum hec.serversuite.data.ServerLoginState (not part of this project).
package hec.serversuite.data;

public enum ServerLoginState
{
	NOT_LOGGED_IN, LOGGED_IN, ACL, LOCAL, FAILED
}
