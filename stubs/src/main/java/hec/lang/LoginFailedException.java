// Stand-in for the outside library class hec.lang.LoginFailedException (not part of this project).
package hec.lang;

/** A login that failed, e.g. because the account is locked. */
public class LoginFailedException extends LoginException
{
	public LoginFailedException(String message) { super(message); }
}
