// Stand-in for the outside library enum hec.security.AuthenticationType (not part of this project).
package hec.security;

public enum AuthenticationType
{
	LoginServerAuthentication, CACAuthentication, OracleAuthentication
}
