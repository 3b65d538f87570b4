// Stand-in for the outside library class hec.rmi.Naming (not part of this project).
package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public final class Naming
{
	private Naming() {}

	/** The urls of the names bound in the registry at "//host:port". */
	public static String[] list(String url) throws RemoteException, MalformedURLException
	{
		return java.rmi.Naming.list(url);
	}

	public static Remote lookup(String url) throws RemoteException, NotBoundException, MalformedURLException
	{
		return java.rmi.Naming.lookup(url);
	}
}
