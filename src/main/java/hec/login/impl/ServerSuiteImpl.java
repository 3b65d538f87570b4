package hec.login.impl;

import hec.csinterface.RmiLogin;
import hec.login.data.ServerLoginAction;
import hec.rmi.Naming;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;
import hec.serversuite.RemoteServerEnum;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.ServerSuiteListener;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.ServerLoginState;
import java.rmi.RemoteException;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The servers of one host and the login to its login server. Listeners are shared by all suites.
 */
public class ServerSuiteImpl implements ServerSuite
{
	private static final Logger LOGGER = Logger.getLogger(ServerSuiteImpl.class.getName());
	private static final List<ServerSuiteListener> listeners = new CopyOnWriteArrayList<>();

	private final ServerInfo _server;
	private ServerLoginState _state = ServerLoginState.NOT_LOGGED_IN;
	private UserProfile _userProfile;
	private RmiLogin _loginServer;
	private ServerInfo _loggedInServer;

	public ServerSuiteImpl(ServerInfo server)
	{
		_server = server;
	}

	public static void addListener(ServerSuiteListener listener)
	{
		listeners.add(listener);
	}

	public static void removeListener(ServerSuiteListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * The names bound in the registry of the server's host and port, each with its url; empty when
	 * nothing answers.
	 */
	public static Map<String, RemoteServerEntry> lookupServers(ServerInfo serverInfo)
	{
		Map<String, RemoteServerEntry> servers = new TreeMap<>();
		if(serverInfo == null || serverInfo.getHost() == null || serverInfo.getPort() == null)
		{
			return servers;
		}
		try
		{
			for(String url : Naming.list("//" + serverInfo.getHost() + ":" + serverInfo.getPort()))
			{
				servers.put(url.substring(url.lastIndexOf('/') + 1), new RemoteServerEntry(url));
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.FINE, "No registry at " + serverInfo.getHost() + ":" + serverInfo.getPort(), e);
		}
		return servers;
	}

	@Override
	public ServerInfo getServer()
	{
		return _server;
	}

	/**
	 * The local entry needs no server. Otherwise the login manager found in the server's registry is
	 * asked through ServerLoginAction.
	 */
	@Override
	public void login(ServerSuiteFactory factory, ServerInfo server, String appName, char[] user, char[] password)
	{
		if(server instanceof LocalServerEntry)
		{
			ApplicationPermissionCollection all = new ApplicationPermissionCollection();
			all.add(ApplicationPermission.ALL_PERMISSION);
			_userProfile = new UserProfile(new String(user), "", "", new ApplicationPermissionCollection[] {all});
			_state = ServerLoginState.LOCAL;
			notifyListener();
			return;
		}
		// The login server's url on the server's host and port, as the registry lists it; a failed
		// look-up is reported with it.
		server.setExtraColumn1("//" + server.getHost() + ":" + server.getPort() + "/" + RemoteServerEnum.getLoginManager().getRemoteName());
		ServerLoginAction action = new ServerLoginAction();
		action.setServerInfo(server);
		action.setAppName(appName);
		action.setUser(new String(user));
		action.setPassword(password == null ? "" : new String(password));
		action.actionPerformed(null);
		if(action.isSuccessful())
		{
			_userProfile = action.getUserProfile();
			_loginServer = action.getLoginServer();
			_state = ServerLoginState.LOGGED_IN;
			_loggedInServer = server;
			new UserProfileLogger(_userProfile).logLastLogin(server.getDisplayName(), _userProfile.getUserName());
		}
		else
		{
			_state = ServerLoginState.FAILED;
		}
		notifyListener();
	}

	/**
	 * Logs the user out of the login server and logs how long the login lasted.
	 */
	@Override
	public void logoff(String appName)
	{
		if(_loginServer != null && _userProfile != null)
		{
			try
			{
				_loginServer.logout(_userProfile);
			}
			catch(RemoteException e)
			{
				LOGGER.log(Level.WARNING, "Error logging out of " + _loggedInServer.getDisplayName(), e);
			}
			new UserProfileLogger(_userProfile).logLoginWithElapsed(ZonedDateTime.now(), _loggedInServer.getDisplayName(), _userProfile.getUserName());
		}
		_loginServer = null;
		_state = ServerLoginState.NOT_LOGGED_IN;
		notifyListener();
	}

	@Override
	public ServerLoginState getState()
	{
		return _state;
	}

	@Override
	public void setLoginState(ServerLoginState state)
	{
		_state = state;
	}

	@Override
	public void notifyListener()
	{
		for(ServerSuiteListener listener : listeners)
		{
			listener.serverSuiteChanged(this);
		}
	}

	@Override
	public UserProfile getUserProfile()
	{
		return _userProfile;
	}
}
