// Stand-in for the outside library interface hec.csinterface.DSSManager (not part of this project).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface DSSManager extends Remote
{
	Properties getServerProperties() throws RemoteException;

	void setServerProperty(String name, String value) throws RemoteException;
}
