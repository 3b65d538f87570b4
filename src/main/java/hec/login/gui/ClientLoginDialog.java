/*
 * Logs a user in through an RmiLogin server and reports the cache mode of the server picked in the
 * dialog. The instance doLogin reads the username and password fields and passes them to the
 * static doLogin. The static doLogin runs checkVersion first. Unless the server asks for plain
 * text, it then encrypts both values with the server's version stamp before calling login.
 * checkVersion reads the remote stamp through getServerVersion with exception pop-ups turned off.
 * versionsMatch then compares that stamp to the local one, dropping build suffixes when the
 * LooseVersionCheck system property is true.
 */
package hec.login.gui;

import hec.client.ClientCache;
import hec.client.ClientCacheEntry;
import hec.csinterface.RmiLogin;
import hec.lang.LoginException;
import hec.rmi.proxy.NotifyUserProxy;
import hec.security.EncryptionType;
import hec.security.PasswordEncryptor;
import hec.security.UserProfile;
import hec.serversuite.data.LocalServerEntry;

import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * Base login dialog for clients that log in through an RmiLogin server.
 */
@SuppressWarnings("rawtypes")
public abstract class ClientLoginDialog extends AbstractLoginDialog {
	protected UserProfile _userProfile;
	
	protected RmiLogin _loginServer;

	@Override
	protected boolean isPasswordFieldDisabled() {
		// Picking a local server entry disables the password field.
		return getSelectedServer() instanceof LocalServerEntry;
	}

	public String getCacheModeString() {
		// The mode number is used directly as an index into CacheMode.values(). Only values at or
		// above the array length are guarded, and they map to an empty string.
		int m = getCacheMode();
		if (m >= ClientCache.CacheMode.values().length)
			return "";
		else
			return ClientCache.CacheMode.values()[m].getName();
	}

	public int getCacheMode() {
		// The selection is cast to ClientCacheEntry, so a selection of another type throws
		// ClassCastException. No selection falls back to the NORMAL_CACHED mode number.
		ClientCacheEntry sie = (ClientCacheEntry) getSelectedServer();
		if (sie == null) {
			return ClientCache.CacheMode.NORMAL_CACHED.getMode();
		} else {
			return sie.getCacheMode().getMode();
		}
	}

	public UserProfile getUserProfile() {
		return _userProfile;
	}

	protected UserProfile doLogin(String loginApp) throws RemoteException, LoginException {
		String username = jTextFieldUsername.getText();
		String password = jPasswordField.getText();
		// _loginServer must be set before this runs; when it is null, the static overload returns
		// null without logging in.
		return doLogin(_loginServer, loginApp, username, password);
	}

	public static UserProfile doLogin(RmiLogin login, String loginApp, String username, String password) throws RemoteException, LoginException {
		UserProfile up = null;
		// A null server yields a null profile with no version check and no login attempt.
		if (login != null) {
			byte[] encUsername;
			byte[] encPassword;
			login.getAuthenticationServiceType();
			EncryptionType encryptType = login.getEncryptionType();
			// checkVersion throws RemoteException on a version mismatch, so login is never reached
			// in that case. The stamp it returns, which is null when the server could not supply
			// one, feeds the encryptor.
			String[] versions = ClientLoginDialog.checkVersion(login);
			switch (encryptType) {
			case PlainText:
				// Plain text sends the strings' bytes in the platform default charset.
				encUsername = username.getBytes();
				encPassword = password.getBytes();
				break;
			default:
				ClientLoginDialog.checkVersion(login);
				// Every other encryption type encrypts both password and username using the server
				// version stamp.
				encPassword = PasswordEncryptor.getEncryptedPassword(password, versions);
				encUsername = PasswordEncryptor.getEncryptedPassword(username, versions);
				break;
			}
			up = login.login(encUsername, encPassword, loginApp);
		}
		return up;
	}

	/**
	 * Reads the server's version stamp.
	 * @param login Server Login Interface 
	 * @return the server version stamp, or null if it could not be read
	 */
	public static String[] getServerVersion(RmiLogin login) {
		String[] versions = null; 
		try {
			// Exception pop-ups are suppressed only around the remote call; the finally block
			// turns them back on even when the call fails.
			NotifyUserProxy.setDisplayExceptions(false);
			versions = login.getVersionStamp();
		} catch (RemoteException re) {
			// A failed remote call is reported as null rather than thrown.
			versions = null;
		} finally {
			NotifyUserProxy.setDisplayExceptions(true);
		}
		return versions;
	}
	
	/**
	 * Checks to see if the server version matches the client version
	 * @param login
	 * @return the server version stamp, or null if the server version is not available
	 * @throws RemoteException
	 */
	public static String[] checkVersion(RmiLogin login) throws RemoteException {
		int index = 0;
		String[] versions = getServerVersion(login); 
		// When the server stamp cannot be read, a one-element placeholder stands in for the
		// comparison, and index records that this happened.
		if (versions == null) {
			versions = new String[1];
			versions[index] = "Version not available "; 
			index++;		
		}
		String[] localVersions = RMAIO.getVersionStamp();
		// A missing local stamp also counts as a mismatch. Only element 0 of each stamp is
		// compared.
		if ((localVersions == null) || !versionsMatch(versions[0], localVersions[0])) {
			throw new RemoteException("Version mismatch: "
					+ "Remote version is: " + versions[0]
					+ " Local version is: " + (localVersions == null ? null : localVersions[0]));
		}

		//if the remote version is not available then return null
		if (index > 0) {
			versions = null; 
		}
		
		return versions;
	}

	private static boolean versionsMatch(String v1, String v2) {
		// Boolean.getBoolean reads a JVM system property and is true only for a value of true,
		// ignoring case, for example -DLooseVersionCheck=true.
		if (Boolean.getBoolean("LooseVersionCheck")) {
			// Loose mode cuts everything from the first hyphen, then removes the last dot segment
			// if two or more dots remain. For example, 3.2.1-b7 becomes 3.2.1 and then 3.2, which
			// matches 3.2.4 cut to 3.2.
			int v1Index = v1.indexOf('-');
			int v2Index = v2.indexOf('-');

			String v1Branch = null;
			String v2Branch = null;
			if (v1Index > -1) {
				v1Branch = v1.substring(0, v1Index);
			} else {
				v1Branch = v1;
			}
			if (v2Index > -1) {
				v2Branch = v2.substring(0, v2Index);
			} else {
				v2Branch = v2;
			}
			if (RMAIO.countCharacters(v2Branch, '.') > 1) {
				v2Branch = v2Branch.substring(0, v2Branch.lastIndexOf('.'));
			}
			if (RMAIO.countCharacters(v1Branch, '.') > 1) {
				v1Branch = v1Branch.substring(0, v1Branch.lastIndexOf('.'));
			}

			return v1Branch.equals(v2Branch);
		} else {
			// Strict mode requires exact string equality.
			return v1.equals(v2);
		}
	}

}
