/*
 * A Swing login dialog that lets the user pick a server from a combo box, registers that server
 * with a ServerSuiteFactory, and logs in through the suite the factory returns for it. The login
 * button and Enter both run actionPerformedLogin, which validates input or fetches CAC credentials
 * and then hides the dialog on success. authenticate performs the same login call without those
 * checks. Success means the suite state is LOGGED_IN, LOCAL or ACL, and it clears _canceled.
 * fillForm keeps an existing local entry in any new server list, and setServers then selects a
 * default server.
 */
package hec.login.data;

import hec.login.CacSessionClient;
import hec.login.gui.AbstractLoginDialog;
import hec.security.UserProfile;
import hec.serversuite.LoginPreferences;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.ServerLoginState;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ServiceLoader;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RemoteLoginDialog extends AbstractLoginDialog {
	/**
	 * Both login paths add the selected server here before asking for its suite.
	 */
	ServerSuiteFactory _serverSuiteFactory = null;
	boolean _bSetup = true;
	
	private ServerLoginAction _loginAction;
	private String _appName = "";
	
	/**
	 * The icon from LoginPreferences is applied only when there is no parent window. The factory
	 * is the first ServiceLoader provider found, or null if there is none.
	 */
	public RemoteLoginDialog(Window parent, ServerSuite serverSuite) {
		super(parent);
		if (parent==null){
			Image imageIcon = LoginPreferences.getImageIcon();
			if (imageIcon != null) {
				this.setIconImage(imageIcon);
			}
		}
		setTitle("CWMS Login");
		// The suites come from the factory that host programs load.
		this._serverSuiteFactory = ServiceLoader.load(ServerSuiteFactory.class).findFirst().orElse(null);
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Same setup as the other constructor, but it uses the factory passed in.
	 */
	public RemoteLoginDialog(Window parent, ServerSuiteFactory serverSuiteFactory) {
		super(parent);
		if (parent==null){
			Image imageIcon = LoginPreferences.getImageIcon();
			if (imageIcon != null) {
				this.setIconImage(imageIcon);
			}
		}
		setTitle("CWMS Login");
		this._serverSuiteFactory = serverSuiteFactory;
		setLocationRelativeTo(parent);
	}
	
	
	public String getAppName() {
		return _appName;
	}

	public void setAppName(String appName) {
		this._appName = appName;
	}
	
	@Override
	protected boolean isPasswordFieldDisabled() {
		// disable password field
		if (this.jComboBoxServer.getSelectedItem() instanceof LocalServerEntry) {
			jPasswordField.setText("");
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void actionPerformedCancel(ActionEvent evt) {
		this.cancelDialog();
	}
	
	@Override
	protected void enterPressed() {
		// Passing a null event is fine, because actionPerformedLogin never reads it.
		this.actionPerformedLogin(null);
	}
	
	/**
	 * Logs in with the current field values but skips the username check, CAC lookup, messages and
	 * hiding that actionPerformedLogin does. A successful state only clears the cancel flag.
	 */
	public void authenticate() {
		ServerInfo selectedServer = this.getSelectedServer();
	    
		if (_loginAction == null){
			_loginAction = new ServerLoginAction();
		}
		
		this._serverSuiteFactory.add(selectedServer);
		ServerSuite suite = this._serverSuiteFactory.get(selectedServer);
		
	    suite.login(this._serverSuiteFactory, selectedServer,this.getAppName(), getUsername().toCharArray(), getPassword().toCharArray());
    
	    if (ServerLoginState.LOGGED_IN == suite.getState() || ServerLoginState.LOCAL == suite.getState()  || ServerLoginState.ACL == suite.getState() ) {
	    	this._canceled = false;
	    }
	}
	
	/**
	 * user clicks login button or enter is hit
	 */
	@Override
	protected void actionPerformedLogin(ActionEvent evt) {
		
		    // The finally block restores the cursor on every exit, including the early returns
		    // after message dialogs.
		    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    try{
	    	// Ends any earlier session for this application name before the new login.
	    	LoginPreferences.logoff(_appName);
	    	ServerInfo selectedServer = this.getSelectedServer();
		    
		    if (_loginAction == null){
		    	_loginAction = new ServerLoginAction();
		    }
		    
		    this._serverSuiteFactory.add(selectedServer);
	        ServerSuite suite = this._serverSuiteFactory.get(selectedServer);
	        
	        // The CAC path is skipped when the server's display name is "Local".
	        if (jcacLogin.isSelected() && !selectedServer.getDisplayName().equals("Local")){ 
	        	String keyString = null;
	        	// Without the cac.nossl system property the key comes from LoginPreferences. With
	        	// that property set to any value, it comes from a CacSessionClient session.
	        	if (System.getProperty("cac.nossl") == null) {
		        	keyString = LoginPreferences.getCACUserProfile(selectedServer);
	        	} else {
	        		keyString = new CacSessionClient().getSessionKey(selectedServer);
	        	}

	        	String username = null;
	        	String password = null;
	        	if (keyString != null){
		        	// Splits at the first colon, so "user:pa:ss" gives username "user" and
		        	// password "pa:ss".
		        	int sepIndex = keyString.indexOf(":");
		        	if (sepIndex != -1){
		        		username = keyString.substring(0,sepIndex);
		        		password = keyString.substring(sepIndex+1);
		        	}
	        	}
	        	
	        	// A null key, or one with no colon, stops here with a message and leaves the
	        	// dialog open.
	        	if (username == null || password == null){
	        		this.displayMsgDialog("CAC login failed",null , JOptionPane.INFORMATION_MESSAGE);
	        		return;
	        	}
	        	// Filling the fields lets the shared login call below read the CAC credentials.
	        	this.jTextFieldUsername.setText(username);
	        	this.jPasswordField.setText(password);
	        }else
	        if (this.getUsername().isEmpty()){
	        	this.displayMsgDialog(null, "Please enter a username!","Information", JOptionPane.INFORMATION_MESSAGE);
	        	return;
	        }
	        
	        suite.login(this._serverSuiteFactory,selectedServer,getAppName(), getUsername().toCharArray(), getPassword().toCharArray());
	        
	        if (ServerLoginState.LOGGED_IN == suite.getState() || ServerLoginState.LOCAL == suite.getState() || ServerLoginState.ACL == suite.getState() ) {
	        	UserProfile up = suite.getUserProfile();
	        	// Warns only when the profile exists and reports at least one failed attempt.
	        	if (up != null && up.getInvalidLoginAttempts() > 0) {
        			this.displayMsgDialog(null,"There have been "+up.getInvalidLoginAttempts()+" unsuccessful login attempts since your last login", "Information", JOptionPane.INFORMATION_MESSAGE);
        		}
	        	runOnceActions();
	        	this._canceled = false;
	            // Hidden only on success, with the cancel flag already cleared for the caller.
	            this.setVisible(false);
	         } 
			
		}finally{
			this.setCursor(Cursor.getDefaultCursor());
		}
		
	}
	
	@Override
	protected void actionPerformedSetup(ActionEvent evt) {
		// The setup dialog is created once and reused. Later clicks refill it from the current
		// list and bring it to the front. _errorDialogOpen is raised around each setVisible call.
		if (_loginSetup == null) {
			Window parentDlgWindow = SwingUtilities.windowForComponent(this.getContentPane());
			_loginSetup = new ServerSetupDialog(parentDlgWindow,this,"Login Server Setup","DssFileManager");
			_loginSetup.fillForm(_serverInfoList,RemoteServerEntry.class);
			this._errorDialogOpen = true;
			_loginSetup.setVisible(true);
			this._errorDialogOpen = false;
		} else {
			this._errorDialogOpen = true;
			_loginSetup.fillForm(_serverInfoList,RemoteServerEntry.class);
			_loginSetup.setVisible(true);
			_loginSetup.toFront();	
			this._errorDialogOpen = false;
		} 
	}

	/**
	 * Left empty, so the only placement is setLocationRelativeTo in the constructors.
	 */
	@Override
	protected void setDlgLocation() {
	}
	
	
	
	@Override
	public void fillForm(List<ServerInfo> serverInfo){
		ServerInfo localServerEntry = null;
		
		// get your local server entry before it's clobbered
		for (ServerInfo sInfo : this._serverInfoList){
			if (sInfo instanceof LocalServerEntry){
				localServerEntry = sInfo;
			}
		}
		
		boolean bContains = false;
		for (ServerInfo info : serverInfo){
			if (info instanceof LocalServerEntry){
				bContains = true;
			}
		}
		
		// put it back before filling the form
		if(!bContains && localServerEntry != null){
			// Inserts the entry at index 0 of the list that was passed in, so the caller's list
			// changes.
			serverInfo.add(0, localServerEntry);
		}
		
		super.fillForm(serverInfo);
	}
	
	public void setServers(List<ServerInfo> serverInfo, ServerInfo defaultServer) {
		fillForm(serverInfo);
		
		if (defaultServer != null) {
			int itemIndex = -1;
			Object ci;
			for (int i = 0; i < this.jComboBoxServer.getItemCount(); ++i) {
				ci = this.jComboBoxServer.getItemAt(i);
				// Any local item matches a local default.
				if ((ci instanceof LocalServerEntry) && (defaultServer instanceof LocalServerEntry)) {
					// we can break out as Local is unique
					itemIndex = i;
					break;
				} else if ((ci instanceof RemoteServerEntry) && (defaultServer instanceof RemoteServerEntry)) {
					// we need to compare host and port
					RemoteServerEntry rdsi = (RemoteServerEntry)ci;
					// Remote entries match when both host and port are equal.
					if (rdsi.getHost().equals(defaultServer.getHost()) && rdsi.getPort().equals(defaultServer.getPort())) {
						itemIndex = i;
						break;
					}
				}
			}
			// With no match, the selection stays as fillForm left it.
			if (itemIndex > -1) {
				this.jComboBoxServer.setSelectedIndex(itemIndex);
			}
		}
	}

	
}
