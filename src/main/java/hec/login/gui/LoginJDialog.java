/*
 * A login dialog that checks the chosen application server over RMI, validates the user with a
 * login server found next to it, and installs the resulting permissions in the AppSecurityManager.
 * Login runs from actionPerformedLogin through checkAppServer (lookup and jar comparison), then
 * validateLogin, then getUserProfile and the permission check, and the dialog is disposed only
 * when all of these pass. Standalone mode is chosen when the selected server is named "local" or
 * the cache mode is a no-network mode. In that mode network validation is skipped and a profile
 * with every permission is granted. _errorDialogOpen is raised around each modal child dialog so
 * that enterPressed ignores Enter meanwhile.
 */
package hec.login.gui;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.client.ClientCacheEntry;
import hec.client.ClientLookAndFeel;
import hec.client.LoginIfc;
import hec.csinterface.RmiLogin;
import hec.lang.LoginFailedException;
import hec.rmi.RmiLookup;
import hec.rmi.csinterface.RmiApp;
import hec.security.AppSecurityManager;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.ServerInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import rma.swing.JarVersionDialog;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

public class LoginJDialog extends ClientLoginDialog implements LoginIfc {

	/**
	 * Rebuilt by initJarVersion each time the dialog is shown; checkJars reads its jar list, so
	 * jar checks depend on the dialog having been shown first.
	 */
	JarVersion _jv;
	
    
	public static final String LOGINSERVER = "LoginServer";
    public static final String FILE_MANAGER = "FileManager";
	int _toFrontCnt = 0; 
	
	/**
	 * Permission name checked after login; a user without it is refused and logged out again.
	 */
	private String _runAppPermission;
	private boolean _standAloneAllowed = true;
	/** The URL that _loginServer was looked up at. */
	private String _loginServerUrl;
	
	/**
	 * Static, so it is shared by every dialog; when false, checkAppServer accepts any server
	 * without a lookup.
	 */
	private static boolean _needsAppServer = true;
	
	/**
	 * Set by the first addNotify so the insets adjustment is not applied again when the peer is
	 * recreated.
	 */
	boolean fComponentsAdjusted = false;
	
	public LoginJDialog() {	
		ClientLookAndFeel.setLookAndFeel();
    }
	
    public LoginJDialog(String title) {
		this();
		setTitle(title);
	}
	
	public void setStandAloneAllowed(boolean flag) {
		_standAloneAllowed = flag;
	}
	
	public boolean getStandAloneAllowed() {
		return _standAloneAllowed;
	}
	
	/**
	 * True for cache mode 5 (returned by getCacheMode for a server named "local" in any case), for
	 * CACHED_NO_NETWORK, for CACHED_DBI_NETWORKED, or for a selected server whose display name is
	 * "local".
	 */
	public boolean getStandAlone() {
		int cacheMode = getCacheMode();
		if( cacheMode == 5 ) {
			return true;
		}
		if( cacheMode == ClientCache.CACHED_NO_NETWORK ) {
			return true;
		}
		if( cacheMode == ClientCache.CACHED_DBI_NETWORKED ) {
			return true;
		}
		ServerInfo info = getSelectedServer();
		if(  info != null && info.getDisplayName().equalsIgnoreCase("local")) {
			return true;
		}
		return false;
	}

	/**
	 * this dialog allows standalone option
	 * @param flag
	 */
	public void setStandAlone(boolean flag) {
		// setServers puts a local entry first only when the supplied list had none, so the first
		// local entry is looked for.
		for( int i = 0; flag && i < jComboBoxServer.getItemCount(); i++) {
			if( jComboBoxServer.getItemAt(i) instanceof LocalServerEntry) {
				jComboBoxServer.setSelectedIndex(i); //local server
				break;
			}
		}
	}

	/**
	 * A server displayed as "local", compared case-insensitively, yields mode 5; any other
	 * selection uses the superclass's mode.
	 */
	public int getCacheMode() {
		ServerInfo info = getSelectedServer();
		if(info != null  && info.getDisplayName().equalsIgnoreCase("local")) {
			return 5;
		}
		return super.getCacheMode();
	}

	public void setRunAppPermission(String perm) {
		_runAppPermission = perm;
	}
	
    /**
	 * stand alone mode causes us to return the profile without validating.
	 */
	public UserProfile getUserProfile() {
		// In standalone mode the profile is built once and cached in _userProfile, so later calls
		// keep the first username and password. In networked mode this returns whatever
		// validateLogin stored, which may be null.
		if( getStandAlone()) {
			if( _userProfile == null) {
				ApplicationPermissionCollection[] appPermColl = new ApplicationPermissionCollection[1];
				ApplicationPermissionCollection appPerm = new ApplicationPermissionCollection();
				appPerm.add(ApplicationPermission.ALL_PERMISSION);
				appPermColl[0] = appPerm;
				// The profile comes from the typed username and password plus a single permission
				// collection holding ALL_PERMISSION.
				_userProfile = new UserProfile(getUsername(),getPassword(),"",appPermColl);
			}
		} 
		return _userProfile;
	}

	/**
	 * this will fill in the valid local server if not supplied.
	 * 
	 * @param list 
	 */
	public void setServers(String[] list) {
		// A null list leaves the current form untouched.
		if( list == null) return;
		
		List infoList = new ArrayList();
		
		String standalone = ClientApp.getStandaloneString();
		boolean runningStandalone = false;
		for( int i =0; i<list.length; ++i) {
		    ServerInfo s;	
		    // Entries beginning with "Standalone", or with the standalone string followed by "/",
		    // become local entries. Any text after the slash is dropped, so "X/abc" becomes
		    // LocalServerEntry("X").
		    if( list[i].startsWith("Standalone")) {
		        s = new LocalServerEntry("Standalone");
		        runningStandalone = true;
		    } else if( list[i].startsWith(standalone +"/")) {
                s = new LocalServerEntry(standalone );
                runningStandalone = true;
            }   else  {
				s = new ClientCacheEntry(list[i]);
			} 
			infoList.add( s);
		}
		// When no local entry was supplied, one is inserted at index 0, so the list always offers
		// a local choice.
		if( runningStandalone == false) {
			infoList.add(0,new LocalServerEntry(standalone));
		}
		
	    //update ui
		fillForm(infoList);
	}
	
	protected void actionPerformedLogin(ActionEvent e) {
		// A disallowed standalone choice is rejected before any network work, and the dialog stays
		// open.
		if( getStandAloneAllowed() == false ) {
			if( getStandAlone() ) {
				displayMsgDialog(null,"Standalone mode not allowed in " + getTitle(), "Invalid Server Choice", JOptionPane.ERROR_MESSAGE);			
				return;
			}				
		}
	    boolean networked = true;
	    // Networked unless standalone; CACHED_DBI_NETWORKED counts as standalone yet is still
	    // validated over the network.
	    if( getStandAlone() && getCacheMode() != ClientCache.CACHED_DBI_NETWORKED) {
	        networked = false;
	    }
	   
	    if( networked) {
	        addStatus("Checking network server...");
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		
    		String appServerUrl = getSelectedServer().getUrl();
    		// A failed server check resets the cursor and leaves the dialog open for another
    		// attempt.
    		if( checkAppServer( appServerUrl) == false ) {
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    			return;
    		}
    		
    		try {
    			addStatus("Validating login...");
    			_userProfile = validateLogin();
    		} finally {
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}
    		// A null profile means the failure has already been reported or logged, so the dialog
    		// simply stays open.
    		if(_userProfile == null ) {
    			return;
    		}
		} 
		
		UserProfile up = getUserProfile();
		
		// The first login creates the security manager with the user's permissions; later logins
		// replace the permissions on the existing one.
		AppSecurityManager security = AppSecurityManager.getSecurityManager();
		if( security == null) {
			new AppSecurityManager(up.getPermissions());
		} else {
		    security.setPermissions(up.getPermissions());
		}
		
		String message;
		// An unauthorized user is told so, and a networked session is logged out; the dialog stays
		// open either way.
		if( !AppSecurityManager.getSecurityManager().checkPermission(_runAppPermission)) {
			message = "User not authorized to run " + getTitle();
			System.out.println(message);
			displayMsgDialog(null,message, 
					"Authorization Error", JOptionPane.ERROR_MESSAGE);
			if(_loginServer == null) {
				//this was a stand alone, so we never logged into the server
				return;
			}
			String loginName = up.getUserId();
			//now log out
			try {
				// A logout failure is only printed; the authorization failure has already been
				// shown to the user.
				_loginServer.logout(up);
			} catch (RemoteException ex) {
				System.out.println("failed to logout " + loginName + " error " + ex);
			}
			return;
		}
		
		// Reached only after the permission check passes; the dialog then hides and disposes
		// itself, which ends the login.
		AppSecurityManager.getSecurityManager().setReadOnly();

		setVisible(false);
		dispose();	
	}


	protected void actionPerformedCancel(ActionEvent e) {
		cancelDialog();
	}

    /**
     * The setup dialog is created once and reused, and it is refilled from the current server list
     * each time it opens. _errorDialogOpen brackets setVisible so that enterPressed ignores Enter
     * while setup is showing.
     */
    protected void actionPerformedSetup(ActionEvent e) {
    	if( _loginSetup == null ) {
    		_loginSetup = new ClientLoginSetup(this, this, "Login Server Setup", true);
    		_loginSetup.fillForm(_serverInfoList, ClientCacheEntry.class);
			_errorDialogOpen = true;
    		_loginSetup.setVisible(true);
			_errorDialogOpen = false;
	    } else {
	    	_errorDialogOpen = true;
	    	_loginSetup.fillForm(_serverInfoList, ClientCacheEntry.class);	    	
	    	_loginSetup.setVisible(true);
	    	_loginSetup.toFront();
			_errorDialogOpen = false;
	    }
    }

	/**
	 * Returns true when login may continue. A null URL, a failed or null lookup, any other
	 * exception, or a jar mismatch returns false. A ServerException is shown to the user but still
	 * returns true.
	 */
	private boolean checkAppServer(String appServerUrl) {
		if (_needsAppServer == false) {
			return true;
		}
		if( appServerUrl == null ) {
			displayMsgDialog(null,"Network server: can not be empty in network mode.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
        try {
        	RmiApp ss = (RmiApp) RmiLookup.lookup(appServerUrl);
			if (ss == null) {
				displayMsgDialog(null,"Can't locate Application server: " + appServerUrl, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}	
			// the server was located, now check jar versions
		    Hashtable jarList = ss.getJarVersions();
		    // checkJars returns true on a mismatch, after it has already shown the jar comparison
		    // dialog.
		    if( checkJars(jarList,"CaviServer") ) {
		        return false;
		    }
        } catch( ServerException se ) {
            // One UnmarshalException layer is unwrapped so the message shows the underlying cause.
            Throwable cause = se.getCause();
            if( cause instanceof UnmarshalException) {
                cause = cause.getCause();
            }
            System.out.println("checkAppServer:UnmarshalException " + cause );
            displayMsgDialog(cause, "Error communicating with " + appServerUrl + "\n" + cause,
                    "Error", JOptionPane.ERROR_MESSAGE);
            
            return true;
        }
        catch (Exception e) {
        	displayMsgDialog(e,"Can't locate Application server: " + appServerUrl, "Error", JOptionPane.ERROR_MESSAGE);
        	System.out.println("checkAppServer: Exception: " + e);
        	e.printStackTrace();
        	return false;
		}
		return true;
	}

	/**
	 * Derives the login server URL from the selected server, looks it up when needed, and logs in
	 * under the title with " Login" removed, so "Cavi Login" becomes "Cavi". Returns null after
	 * reporting any failure. A URL without '/' gives index -1, so the login URL becomes just
	 * "LoginServer".
	 */
	private UserProfile validateLogin() {
		String loginServerUrl;
		String appServerUrl;
		ServerInfo info = getSelectedServer();	
		if( info == null ) {
			return null;
		}
		appServerUrl = info.getUrl();
        if( appServerUrl  == null) {
			return null;
        }
		int index = appServerUrl.lastIndexOf('/');
		loginServerUrl  = appServerUrl.substring(0,index+1);
		loginServerUrl += LOGINSERVER;
		
        // The login server is looked up once per URL and reused for later attempts and for logout.
        if( _loginServer  == null || !loginServerUrl.equals(_loginServerUrl) ) {
            try {
				_loginServer = (RmiLogin)RmiLookup.lookup(loginServerUrl);
				// The URL is recorded even when the lookup returns null; the null server still
				// forces a fresh lookup on the next attempt.
				_loginServerUrl = loginServerUrl;
				if (_loginServer == null) {
					displayMsgDialog(null,"Can't locate login server: " + loginServerUrl, "Error", JOptionPane.ERROR_MESSAGE);
					return null;
				}
			} catch (Exception e) {
				displayMsgDialog(e, "Can't locate login server: " + loginServerUrl, "Error", JOptionPane.ERROR_MESSAGE);
				System.out.println("Exception: "+ e);
				return null;
			}
		}
		UserProfile up = null;
		try {
			String appName = getTitle();
			appName = RMAIO.replace(appName, " Login", "");
			up = doLogin( appName );
			// doLogin returning null is treated as wrong credentials; the message is shown and
			// null is returned.
			if( up == null ) {
	    		  displayMsgDialog(null,"The Login or Password is incorrect. Please reenter your Login and/or Password.\n" +
					  				"Letters must be typed using the correct case. Make sure that Caps Lock is not accidentally on." , "Login Failed", JOptionPane.INFORMATION_MESSAGE);
	    		  
			} else if( up.getInvalidLoginAttempts() > 0 ) {
                // A successful login with earlier failed attempts also shows how many failures
                // there were.
                displayMsgDialog(null,"There have been " + up.getInvalidLoginAttempts() + " unsuccessful login attempts since your last login",
				"Information", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch(LoginFailedException lse ) {
			// A LoginFailedException is logged at WARNING only; up stays null, so the caller keeps
			// the dialog open.
			Logger.getLogger(LoginJDialog.class.getName()).log(Level.WARNING, "Login failure", lse);
		}
		catch (RemoteException e) {
			System.out.println("Caught RemoteException on logging in " +e);
			displayMsgDialog(e, "Error logging into login server: " + loginServerUrl + "\n" + e.getMessage(),
			"Error", JOptionPane.ERROR_MESSAGE);
    		return null;
		}	
		return up;
	}

	/**
	 * @see java.awt.Window#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
	  // pack and a fresh JarVersion happen before the dialog appears, so _jv is ready for
	  // checkJars during login.
	  if( visible) {
	      pack();
		  initJarVersion();
	  }
	  super.setVisible(visible);
	}
	
	/**
	 * Notification that a peer has been associated with this component.
	 * Grows the dialog by its insets and shifts the components accordingly, once.
	 */
	public void addNotify() {
		// Size is read before super.addNotify because insets are known only once the peer exists.
		// For example, 300x200 with a top inset of 30 and 5 on the other sides becomes 310x235,
		// and each component shifts by (5, 30).
		Dimension sz = getSize();
		super.addNotify();
		if (fComponentsAdjusted) {
			return;
		}
		setSize(getInsets().left + getInsets().right + sz.width, getInsets().top + getInsets().bottom + sz.height);
		
		// adjust components according to the insets
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point loc = components[i].getLocation();
			loc.translate(getInsets().left, getInsets().top);
			components[i].setLocation(loc);
		}
		fComponentsAdjusted = true;
	}

	void initJarVersion() {
		_jv = new JarVersion(true);		
	}

	/**
	 * do what ever is the default for the form
	 * that has focus
	 */
	protected void enterPressed(){
        // Enter is ignored while a modal child dialog is open, so a key press cannot start a
        // second login underneath it.
        if(_errorDialogOpen) return;
	    if (jButtonLogin.isDefaultButton()) {
	        actionPerformedLogin(null);
	    }
	    else if (jButtonCancel.isDefaultButton()) {
	        actionPerformedCancel(null);
	    }

	}
	
	/**
	 * If jar versions don't match warn the user.
	 * 
	 * @param serverJars
	 * @param serverName
	 * @return true if mismatch found 
	 */
	public boolean checkJars( Hashtable serverJars, String serverName) {

	    // Setting this system property turns the check off and always reports no mismatch.
	    if( System.getProperty(JarVersion.NO_JAR_CHECK_PROP) != null) return false;
	    boolean mismatchFound = false;
	    
	    if( serverJars == null ) {
	        System.out.println("No jar list for " + serverName);
	        return false;
	    }
	    	
	    Hashtable ourJarList = _jv.getJarsList();
	    
	    String mismatchTxt = "\n";
	    
	    System.out.println("checkJars: have " + ourJarList.size() + " of our jars to check");        
	        
	    // Only our own jars are checked, so jars present only on the server are ignored. A jar the
	    // server lacks is skipped. A pair is compared only when both versions and both dates are
	    // non-null, and it counts as a mismatch if either the version or the date differs.
	    for( Enumeration it = ourJarList.elements(); it.hasMoreElements();) {
	        JarInfo info = (JarInfo) it.nextElement();
	        String key 		 	= info.jarName;
	        String ourVersion 	= info.jarVersion;
	        
	        JarInfo serverInfo 	= (JarInfo) serverJars.get(key);
	        if( serverInfo == null ) {
	            System.out.println("checkJars:failed to find " + key + " for server " + serverName);
	            continue;
	        }
	        String serverVersion = serverInfo.jarVersion;
	        String ourDate 		= info.jarDate;
	        
	        String serverDate 	= ((JarInfo)serverJars.get(key)).jarDate;
	        
	        if( ourVersion != null && serverVersion != null
	                && ourDate != null && serverDate != null) {
		        if( !ourVersion.equals(serverVersion) || !ourDate.equals(serverDate)) {
		            mismatchTxt += key  + "\n";
		    	    mismatchFound = true;
		    	}   
			}	
	    }
	    
	    if( mismatchFound ) { 
	        String msg = "Jar mismatch with " + serverName + " : ";
	        
	        System.out.println(msg);
	        System.out.println(mismatchTxt);
	        msg += mismatchTxt;

	        msg += "Shutdown application and download latest jars from server.";
	        // The dialog receives both jar tables, and its message lists each mismatched jar name
	        // on its own line.
	        JarVersionDialog jvDlg = new JarVersionDialog( this, true, "Jar mismatch with " + serverName + " : ");
	        
	        jvDlg.setJars(ourJarList, serverJars);
	        jvDlg.setMsg(msg);
	        _errorDialogOpen = true;
	        jvDlg.setVisible(true);// this version is modal so waits
            _errorDialogOpen = false;
	    }
	    
	    return mismatchFound;
	}

    /**
     * usually true, but this hook allows local applications to set it to false
     * @param flag
     */
    public static void setNeedsAppServer(boolean flag) {
       _needsAppServer  = flag;
    }

	/**
	 * selects the displayed ServerInfo name  
	 * @param selectedServerName
	 */
	public void setSelectedServer(String selectedServerName) {
		// Picks the first entry whose display name matches exactly, case-sensitively; null entries
		// are skipped, and if nothing matches the selection is left unchanged.
		for(int i=0; i<_serverInfoList.size() ; ++i ) {
			ServerInfo info = _serverInfoList.get(i);
			if( info == null) continue;
			String displayName = info.getDisplayName();
			if( displayName != null && displayName.equals(selectedServerName)){
				setSelectedServer(info);
				return;
			}
		}
	}

	public String getSelectedServerUrl() {
		ServerInfo info = getSelectedServer();
		if( info == null) return null;
		return info.getUrl();
	}

	public String getSelectedServerName() {
		ServerInfo info = getSelectedServer();
		if( info == null) return null;
		return info.getDisplayName();
	}

	public String getSelectedServerString() {
		ServerInfo info = getSelectedServer();	
		if( info == null ) return null;
		return info.toSerializeString();
	}
    /**
     * Serializes every non-local server in list order, so the local entry that setServers may have
     * added is not written back.
     */
    public String[] getServerStrings() {
       List<String> pool = new ArrayList<String>(); 
        
       List<ServerInfo> sil = getServers();       
       for(int i=0; i< sil.size(); ++i ) {
           ServerInfo inf = sil.get(i);
           if( inf instanceof LocalServerEntry) {
               continue;
           }
           pool.add(inf.toSerializeString());
       }
       return pool.toArray(new String[pool.size()]);
    }

	
}
