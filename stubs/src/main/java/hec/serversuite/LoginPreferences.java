// Stand-in for the outside library class hec.serversuite.LoginPreferences (not part of this project).
package hec.serversuite;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.security.CertificateKeyPair;
import hec.security.SecurityUtil;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.ServerLoginState;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.rmi.Naming;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import javax.swing.ImageIcon;

/**
 * Login settings kept in java.util.prefs, and the suite that is logged in now. The current suite is
 * the last one whose listeners were notified (ServerSuiteFactory listeners are shared).
 */
public final class LoginPreferences
{
	private static final Preferences PREFS = Preferences.userRoot().node("hec/serversuite/login");
	private static final Logger LOGGER = Logger.getLogger(LoginPreferences.class.getName());
	private static ServerSuite current;

	static
	{
		for(ServerSuiteFactory factory : ServiceLoader.load(ServerSuiteFactory.class))
		{
			factory.addListener(suite -> current = suite);
			break;
		}
	}

	private LoginPreferences() {}

	public static String getLastUser() { return PREFS.get("lastUser", ""); }

	public static void setLastUser(String user) { PREFS.put("lastUser", user == null ? "" : user); }

	public static String getLastLoginServerUrl() { return PREFS.get("lastServer", null); }

	public static void setLastLoginServerUrl(ServerInfo server) { PREFS.put("lastServer", server.toSerializeString()); }

	public static String[] getLastLoginServerUrls()
	{
		String all = PREFS.get("lastServers", "");
		return all.isEmpty() ? new String[0] : all.split("\n");
	}

	public static void setLastLoginServerUrls(List<ServerInfo> servers)
	{
		List<String> lines = new ArrayList<>();
		for(ServerInfo s : servers)
		{
			if(!(s instanceof LocalServerEntry) && s.getHost() != null) lines.add(s.toSerializeString());
		}
		PREFS.put("lastServers", String.join("\n", lines));
	}

	/** The server of the suite logged in now, or null. */
	public static ServerInfo getServer() { return isLoggedIn() ? current.getServer() : null; }

	private static boolean isLoggedIn()
	{
		return current != null && (current.getState() == ServerLoginState.LOGGED_IN
				|| current.getState() == ServerLoginState.ACL || current.getState() == ServerLoginState.LOCAL);
	}

	/** Logs the current suite off, if one is logged in. */
	public static void logoff(String appName)
	{
		if(isLoggedIn()) current.logoff(appName);
	}

	public static RmiFileManager getFileManager() { return (RmiFileManager) lookup(RemoteServerEnum.FILE_MANAGER); }

	public static DSSManager getDssManager() { return (DSSManager) lookup(RemoteServerEnum.DSS_FILE_MANAGER); }

	private static Object lookup(RemoteServerEnum name)
	{
		ServerInfo s = getServer();
		if(s == null || s instanceof LocalServerEntry) return null;
		try
		{
			return Naming.lookup("//" + s.getHost() + ":" + s.getPort() + "/" + name.getRemoteName());
		}
		catch(Exception e)
		{
			LOGGER.warning("Can't look up " + name.getRemoteName() + ": " + e);
			return null;
		}
	}

	/**
	 * "user:key" from the server's CAC key service (the port below the server's), answering the
	 * certificate of the key store named by cac.keyStore; null when there is no key pair or service.
	 */
	public static String getCACUserProfile(ServerInfo server)
	{
		try
		{
			KeyStore keys = load(System.getProperty("cac.keyStoreType", "PKCS12"), System.getProperty("cac.keyStore"),
					System.getProperty("cac.keyStorePasswd", ""));
			KeyStore trust = load("JKS", System.getProperty("cac.trustStore"), System.getProperty("cac.trustStorePassword", ""));
			CertificateKeyPair pair = SecurityUtil.getKeyPair(keys, System.getProperty("cac.keyStorePasswd", "").toCharArray(), trust);
			if(pair == null) return null;
			try(Socket socket = new Socket(server.getHost(), server.getPort() - 1))
			{
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.writeObject(pair.getCert());
				out.flush();
				byte[] answer = (byte[]) new ObjectInputStream(socket.getInputStream()).readObject();
				return SecurityUtil.decrypt(answer, pair.getPrivateKey());
			}
		}
		catch(Exception e)
		{
			LOGGER.warning("CAC key service: " + e);
			return null;
		}
	}

	private static KeyStore load(String type, String path, String password) throws Exception
	{
		if(path == null) return null;
		KeyStore ks = KeyStore.getInstance(type);
		try(FileInputStream in = new FileInputStream(path))
		{
			ks.load(in, password.toCharArray());
		}
		return ks;
	}

	/** The application icon named by the LoginPreferences.icon property, or null. */
	public static Image getImageIcon()
	{
		String path = System.getProperty("LoginPreferences.icon");
		return path == null ? null : new ImageIcon(path).getImage();
	}
}
