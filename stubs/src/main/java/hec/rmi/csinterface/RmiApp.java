// Stand-in for the outside library interface hec.rmi.csinterface.RmiApp (not part of this project).
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/** An application server. */
public interface RmiApp extends Remote
{
	/** The server's jars: jar name to rma.util.JarInfo. */
	Hashtable getJarVersions() throws RemoteException;
}
