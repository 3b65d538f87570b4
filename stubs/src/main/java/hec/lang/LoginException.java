// Stand-in for the outside library class hec.lang.LoginException (not part of this project).
package hec.lang;

import java.rmi.RemoteException;

/** A login refused by a login server; travels over RMI. */
public class LoginException extends RemoteException
{
	public LoginException(String message) { super(message); }
}
