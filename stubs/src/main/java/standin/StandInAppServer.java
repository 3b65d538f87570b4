// Stand-in for the application server (RmiApp) a client checks before it logs in; not part of this project.
package standin;

import hec.rmi.csinterface.RmiApp;
import java.util.Hashtable;
import rma.util.JarVersion;

public class StandInAppServer implements RmiApp
{
	/** The jars on this server's class path. */
	@Override
	public Hashtable getJarVersions() { return new JarVersion(true).getJarsList(); }
}
