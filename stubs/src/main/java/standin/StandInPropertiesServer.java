// Stand-in for the file manager, DSS file manager and the other remote servers of a server's
// registry; not part of this project. Each keeps a set of properties in memory.
package standin;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import java.util.Properties;

public class StandInPropertiesServer implements RmiFileManager, DSSManager
{
	private final Properties properties = new Properties();

	StandInPropertiesServer(String name, int port)
	{
		properties.setProperty("server.name", name);
		properties.setProperty("server.port", Integer.toString(port));
		properties.setProperty("java.version", System.getProperty("java.version"));
	}

	@Override
	public synchronized Properties getServerProperties()
	{
		Properties copy = new Properties();
		copy.putAll(properties);
		return copy;
	}

	@Override
	public synchronized void setServerProperty(String name, String value) { properties.setProperty(name, value); }
}
