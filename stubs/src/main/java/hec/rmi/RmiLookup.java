// Stand-in for the outside library class hec.rmi.RmiLookup (not part of this project).
package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public final class RmiLookup
{
	private RmiLookup() {}

	public static Remote lookup(String url) throws RemoteException, NotBoundException, MalformedURLException
	{
		return java.rmi.Naming.lookup(url);
	}
}
