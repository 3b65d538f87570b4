// Stand-in for the outside library class hec.security.ServerAdminServiceException (not part of this project).
package hec.security;

public class ServerAdminServiceException extends Exception
{
	public ServerAdminServiceException(Throwable cause) { super(cause); }
}
