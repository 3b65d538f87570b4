/*
 * Keeps one ServerSuite per server host, tracks which one is current, and runs the login flow that
 * chooses it. login builds the list of servers to offer, from the caller's list or from stored
 * login preferences. It then tries a silent login to a fully specified server. Only if that fails
 * does it show a RemoteLoginDialog or, when no box is wanted, fall back to the earlier or a local
 * suite. Callers read the outcome through getInstance().
 */
package hec.login.impl;

import hec.login.data.RemoteLoginDialog;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.ServerSuiteListener;
import hec.serversuite.LoginPreferences;
import hec.serversuite.data.ServerLoginState;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class ServerSuiteFactoryImpl implements ServerSuiteFactory {
	/**
	 * Keyed by host alone, so servers on one host with different ports share a suite.
	 */
	Map<String,ServerSuite> suitesByHost=new HashMap<String,ServerSuite>();
	/**
	 * Stays null until a login or lookup picks a suite, and getInstance() returns it as is.
	 */
	ServerSuite currentSuite=null;
	
	public ServerSuiteFactoryImpl()
	{
		Logger l=Logger.getLogger(ServerSuiteFactoryImpl.class.getName());
		l.log(Level.FINEST,"Default constructor used for ServiceProvider API");
		
	}
	public ServerSuite getInstance() {
		return currentSuite;
	}
	/**
	 * Removing the suite from the map means a later add for that host creates a fresh
	 * ServerSuiteImpl.
	 */
	public void reset() {
		if(currentSuite!=null && currentSuite.getServer()!=null)
			suitesByHost.remove(currentSuite.getServer().getHost());
		currentSuite=null;
	}
	/**
	 * A found suite also becomes current; a null server or unknown host returns null and leaves
	 * the current suite unchanged.
	 */
	public ServerSuite getInstance(String appName, hec.serversuite.data.ServerInfo aServer) {
		ServerSuite out=null;
		if(aServer!=null)
		{
			out=suitesByHost.get(aServer.getHost());
			if(out!=null) currentSuite=out;
		}
		return out;
	}
	/**
	 * A host already present keeps its existing suite and state.
	 */
	public void add(ServerInfo server) {
		if (!suitesByHost.containsKey(server.getHost())) {
			suitesByHost.put(server.getHost(), new ServerSuiteImpl(server));
		}

	}
	public ServerSuite get(ServerInfo server) {
		ServerSuite out = null;
		if (server != null) {
			out = suitesByHost.get(server.getHost());
		}
		return out;
	}
	public void login(String appName, ServerInfo initialServer, List<ServerInfo> servers,boolean addLocal,boolean loginToLast,boolean showLoginBox) {
		// Kept so the suite current on entry can be restored on cancel or when no dialog is shown.
		ServerSuite originalSuite=currentSuite;
		String lastUser = hec.serversuite.LoginPreferences.getLastUser();
		ServerInfo server=initialServer;
		List<ServerInfo> dialogServerList;
		boolean loadingFromPreferences=false;
		String selectedServerString=null;
		if (servers == null) {
			loadingFromPreferences=true;
		}
				
		// A caller-supplied list is changed in place: if addLocal is set and it has no
		// LocalServerEntry, one goes in at index 0.
		if (servers != null ) {
			loadingFromPreferences=false;
			selectedServerString= hec.serversuite.LoginPreferences.getLastLoginServerUrl();
			ServerInfo localEntry = null;	
			for (ServerInfo info : servers) {
				if (info instanceof LocalServerEntry) {
					localEntry = info;
					break;
				}
			}
			if (localEntry == null && addLocal) {
				servers.add(0,new LocalServerEntry("Local"));
			}
			dialogServerList=servers;
		} else
		{
			dialogServerList= new ArrayList<ServerInfo>();
			// With no list and a local initial server, the dialog only authenticates that single
			// entry. Its host is written back into initialServer and saved to preferences, and the
			// method returns before any silent login.
			if (initialServer	instanceof LocalServerEntry) {
				RemoteLoginDialog d = new RemoteLoginDialog(null, this);
				d.setAppName(appName);
				d.setUsername(lastUser);
				dialogServerList.add(initialServer);
				d.setServers(dialogServerList,initialServer);
				d.authenticate();
				initialServer.setHost(d.getSelectedServer().getHost());
				hec.serversuite.LoginPreferences.setLastUser(d.getUsername());
				hec.serversuite.LoginPreferences.setLastLoginServerUrl(d.getSelectedServer());
				currentSuite=suitesByHost.get(initialServer.getHost());
				return;
			}
			
			Preferences.userNodeForPackage(getClass());
			selectedServerString= hec.serversuite.LoginPreferences.getLastLoginServerUrl();
			String[] knownServers = hec.serversuite.LoginPreferences.getLastLoginServerUrls();
			if(addLocal)
				dialogServerList.add(new LocalServerEntry("Local"));
			// Stored URLs are kept only if they parse to both host and port and their host is not
			// Local, so Local appears at most once, at the front.
			for (String knownServer : knownServers) {
		
				ServerInfo newKnownServer = new RemoteServerEntry(knownServer);
				//valid host present
				boolean serverNonNull=(newKnownServer.getHost()!=null) && (newKnownServer.getPort()!=null);
				//invalid additional local definitions added to preferences
				boolean serverIsLocal="Local".equals(newKnownServer.getHost());
				//check if this entry is valid
				boolean valid=serverNonNull && !serverIsLocal;
				if(valid)
					dialogServerList.add(newKnownServer);
			}
			

		}
		//implies the previous preference is local
		if (initialServer instanceof LocalServerEntry) {
			// Reached only with a caller-supplied list; a one-entry list leaves nothing to choose,
			// so login returns.
			if(dialogServerList.size()==1 && loadingFromPreferences==false) return;
			selectedServerString="Local";

		} else if (server.getHost() != null && server.getPort() != null) {
			// A server with host and port preselects host:port, for example srv and 5000 give
			// srv:5000, and tries a silent login as the operating system user.
			selectedServerString=server.getHost() + ":" + server.getPort();
			String user = System.getProperty("user.name");
			add(server);
			ServerSuite suite = get(server);
			suite.login(this, server, appName, user.toCharArray(), null);
			// LOGGED_IN and ACL count as success, making the suite current with no dialog.
			if(suite.getState()==ServerLoginState.LOGGED_IN || suite.getState()==ServerLoginState.ACL)
			{
				currentSuite=suite;
				return;
			}
		}

		// Without a dialog, loginToLast replaces a FAILED current suite with a Local suite in
		// LOCAL state. Otherwise a differing suite from entry is restored and its listeners
		// notified.
		if(showLoginBox==false)
		{
			if(currentSuite!=null)
			{
				if(loginToLast)
				{
					if(currentSuite.getState()==ServerLoginState.FAILED)
					{
						LocalServerEntry localServer=new LocalServerEntry("Local");
						add(localServer);
						currentSuite=get(localServer);
						currentSuite.setLoginState(ServerLoginState.LOCAL);
					}
				} else
				{
					if(originalSuite!=null && currentSuite!=originalSuite )
					{
						currentSuite=originalSuite;
						currentSuite.notifyListener();
					}
				}
			}
			return;
		}
		
		Frame af = null;
		// The dialog's owner is the first active frame, or none.
		Frame fs[] = Frame.getFrames();
		for (int i = 0; i < fs.length; i++) {
			if (fs[i].isActive()) {
				af = fs[i];
				break;
			}
		}
		currentSuite=originalSuite;
		RemoteLoginDialog d = new RemoteLoginDialog(af, this);
		d.setAppName(appName);
		d.setUsername(lastUser);
		// A hostless server is replaced by one parsed from the preselection string, so the host
		// written back after the dialog no longer reaches initialServer.
		if (server.getHost() == null) {
			server = new RemoteServerEntry(selectedServerString);
		}			
		
		d.setServers(dialogServerList,server);
		if(loadingFromPreferences==false)
			d.setLoginSetupButtonVisible(false);
		d.setVisible(true);
		
		// On acceptance the chosen host and user are saved and that host's suite becomes current,
		// which is null if no suite exists for it.
		if (!d.isCanceled()) {
			server.setHost(d.getSelectedServer().getHost());
			hec.serversuite.LoginPreferences.setLastUser(d.getUsername());
			hec.serversuite.LoginPreferences.setLastLoginServerUrl(d.getSelectedServer());
			
			currentSuite=suitesByHost.get(server.getHost());
			
		} else
		{
			// Cancel applies the same fallback as the no-dialog case.
			if(currentSuite!=null)
			{
				if(loginToLast)
				{
					if(currentSuite.getState()==ServerLoginState.FAILED)
					{
						LocalServerEntry localServer=new LocalServerEntry("Local");
						add(localServer);
						currentSuite=get(localServer);
						currentSuite.setLoginState(ServerLoginState.LOCAL);
					}
				} else
				{
					if(originalSuite!=null && currentSuite!=originalSuite )
					{
						currentSuite=originalSuite;
						currentSuite.notifyListener();
					}
				}
			}
		}

	}
	/**
	 * Listeners are held by ServerSuiteImpl through static methods, not by any single suite.
	 */
	public void addListener(ServerSuiteListener listener) {
		ServerSuiteImpl.addListener(listener);
	}
	public void removeListener(ServerSuiteListener listener) {
		ServerSuiteImpl.removeListener(listener);
	}

}
