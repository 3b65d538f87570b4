// Stand-in for the outside library class hec.client.ClientApp (not part of this project).
package hec.client;

public final class ClientApp
{
	private ClientApp() {}

	/** The name of the local (standalone) server entry. */
	public static String getStandaloneString() { return "Local"; }
}
