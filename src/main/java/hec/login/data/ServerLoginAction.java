package hec.login.data;

import hec.csinterface.RmiLogin;
import hec.lang.LoginFailedException;
import hec.login.gui.ClientLoginDialog;
import hec.rmi.RmiLookup;
import hec.rmi.proxy.NotifyUserProxy;
import hec.security.EncryptionType;
import hec.security.PasswordEncryptor;
import hec.security.UserProfile;
import hec.serversuite.data.ServerInfo;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

/**
 * This class is responsible for interaction with the login server
 * It acts like an action class on the ClientLoginDialog
 */
public class ServerLoginAction extends AbstractAction {

    private String _username;
    private String _password;
    private ServerInfo _serverInfo;
    private UserProfile _userProfile;
    private String _appName;
    private RmiLogin _loginServer;


    @Override
    public void actionPerformed(ActionEvent e) {
        _userProfile = performLogin();
    }

    public UserProfile getUserProfile() {
        return _userProfile;
    }

    public String getAppName() {
        return _appName;
    }

    public void setAppName(String appName) {
        _appName = appName;
    }

    public String getUser() {
        return _username;
    }

    public void setUser(String user) {
        _username = user;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String password) {
        _password = password;
    }

    public ServerInfo getServerInfo() {
        return _serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        _serverInfo = serverInfo;
    }

    public RmiLogin getLoginServer() {
        return _loginServer;
    }

    public boolean isSuccessful() {
        return _userProfile != null;
    }


    /**
     * Performs actual login to the login server
     *
     * @return UserProfile object if the login is successful, null otherwise
     */
    private UserProfile performLogin() {
        if (_serverInfo == null) {
            return null;
        }

        String loginServerUrl = _serverInfo.getExtraColumn1();
        if (loginServerUrl == null) {
            return null;
        }

        UserProfile userProfile = null;
        Logger logger = Logger.getLogger(ServerLoginAction.class.getName());
        _loginServer = null;
        try {
            _loginServer = (RmiLogin) RmiLookup.lookup(loginServerUrl);
            if (_loginServer == null) {
                String msg = "Can't locate login server: " + loginServerUrl;
                logger.warning(msg);
                return null;
            }
        } catch (Exception e) {
            String msg = "Can't locate login server: " + loginServerUrl;
            logger.warning(msg);
            return null;
        }

        try {
            userProfile = doLogin(_appName, _loginServer);
            if (userProfile == null) {
                String msg = "The Login or Password is incorrect. Please reenter your Login and/or Password."
                        + "\nLetters must be typed using the correct case. Make sure that Caps Lock is not accidentally on.";
                logger.warning(msg);
            } else {
                String userName = userProfile.getUserName();
                logger.info("User: " + userName + " logged into: " + _serverInfo.getDisplayName() + " login server");
            }
        } catch (LoginFailedException lfe) {
            logger.fine(lfe.getMessage());
        } catch (RemoteException re) {
            logger.fine("Caught RemoteException on logging in " + re);

            String msg = "Error logging into login server: " + loginServerUrl
                    + "\n" + re.getMessage();
            logger.warning(msg);

            return null;
        }
        return userProfile;
    }

    /**
     * Checks the server version if required and logs in with the stored user name and password.
     *
     * @param appName name of the application logging in
     * @param ls      the login server
     * @return the user profile, or null if the server's encryption type is not supported or the login was refused
     * @throws RemoteException      on communication errors or a version mismatch
     * @throws LoginFailedException if the login server rejects the login
     */
    protected UserProfile doLogin(String appName, RmiLogin ls)
            throws RemoteException, LoginFailedException {
        UserProfile profile = null;

        EncryptionType encryptionType = ls.getEncryptionType();

        // result currently unused
        ls.getAuthenticationServiceType();

        if (encryptionType.equals(EncryptionType.VERSION_KEY)) {
            String[] remoteVS = null;
            try {
                // Suppress the exception display while fetching the remote version stamp;
                // a missing stamp is reported below.
                NotifyUserProxy.setDisplayExceptions(false);
                remoteVS = ls.getVersionStamp();
            } catch (RemoteException err) {
                remoteVS = new String[1];
                remoteVS[0] = "Version not available ";
            }
            NotifyUserProxy.setDisplayExceptions(true);
            String[] clientVS = RMAIO.getVersionStamp();

            if (clientVS == null || !remoteVS[0].equals(clientVS[0])) {
                throw new RemoteException(
                        "Version mismatch: Remote version is: " + remoteVS[0]
                        + " Local version is: " + (clientVS == null ? null : clientVS[0]));
            }
        }

        if (encryptionType.equals(EncryptionType.VERSION_KEY)) {
            String[] remoteVS = ClientLoginDialog.getServerVersion(ls);
            byte[] en_password = PasswordEncryptor.getEncryptedPassword(_password, remoteVS);
            byte[] en_login_name = PasswordEncryptor.getEncryptedPassword(_username, remoteVS);
            profile = ls.login(en_login_name, en_password, appName);
        } else if (encryptionType.equals(EncryptionType.CLEAR_TEXT)) {
            profile = ls.login(_username.getBytes(), _password.getBytes(), appName);
        }

        return profile;
    }

}
