/*
 * Runs the server-suite factory's login flow against one login server shared by every test in the
 * class. start() turns on password login, starts the server with a users file that includes an
 * operating-system user, and makes the CAC key stores. fresh() clears preferences, records the
 * test server as the last login URL, sets user.name to "nobody" and loads the first factory
 * ServiceLoader finds. dialog() runs factory.login on a background thread, waits for its dialog
 * and fills it in; ok() clicks OK the same way, so the test can then close any message box.
 */
package hec.login.impl;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.login.TestSupport;
import hec.login.data.RemoteLoginDialog;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;
import hec.serversuite.LoginPreferences;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerLoginState;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.ServiceLoader;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSuiteTest
{
	static TestSupport.Server server;
	ServerSuiteFactory factory;
	/**
	 * Set by dialog(); tests join it to wait for login to return.
	 */
	Thread loginThread;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception
	{
		System.setProperty("Login.hasPassword", "true");
		server = startServer(usersWithOsUser(dir), hec.security.AuthenticationType.LoginServerAuthentication, ALL_NAMES);
		makeCacStores(dir, "DOE.JOHN.1000000002");
	}

	@AfterAll
	static void stop() throws Exception { server.close(); }

	@BeforeEach
	void fresh() throws Exception
	{
		clearPrefs();
		LoginPreferences.setLastLoginServerUrls(Collections.singletonList(new RemoteServerEntry("Test|//127.0.0.1:" + server.port)));
		// A name the server doesn't know, so silent login as the OS user fails unless a test sets
		// another name.
		System.setProperty("user.name", "nobody");
		// The first provider on the class path; get() throws NoSuchElementException if none is
		// registered.
		factory = ServiceLoader.load(ServerSuiteFactory.class).findFirst().get();
	}

	private RemoteServerEntry entry() { return new RemoteServerEntry("127.0.0.1:" + server.port); }

	/** Starts the factory's login with its dialog, and fills the dialog in once it shows. */
	private RemoteLoginDialog dialog(boolean cac, String user, String password) throws Exception
	{
		// Runs off the test thread because login blocks while its dialog is open.
		loginThread = async(() -> factory.login("Test", entry(), null, true, false, true));
		RemoteLoginDialog d = waitFor(RemoteLoginDialog.class, w -> true);
		JComboBox<?> servers = find(d, JComboBox.class, c -> true);
		JCheckBox cacBox = find(d, JCheckBox.class, c -> "CAC Login".equals(c.getText()));
		JTextField userField = find(d, JTextField.class, f -> !(f instanceof JPasswordField));
		edt(() -> {
			// The second server entry is chosen; the user field is left as it is for CAC login.
			servers.setSelectedIndex(1);
			cacBox.setSelected(cac);
			if(!cac) userField.setText(user);
			d.setPassword(password);
		});
		return d;
	}

	private static void ok(RemoteLoginDialog d) throws Exception
	{
		JButton ok = find(d, JButton.class, b -> "OK".equals(b.getText()));
		async(() -> edt(() -> ok.doClick()));
	}

	@Test
	void passwordLoginReachesLoggedInAndLogsOff() throws Exception
	{
		// An earlier login, so that the log-off line has a time to name its server with.
		hec.login.gui.ClientLoginDialog.doLogin((hec.csinterface.RmiLogin) java.rmi.Naming.lookup("//127.0.0.1:" + server.port + "/LoginServer"), "Test", "ksmith", "kpass");
		RemoteLoginDialog d = dialog(false, "ksmith", "wrong");
		// Taken once the dialog shows, so the silent login's failure is not mistaken for this one.
		StringBuffer log = captureLog("");
		ok(d);
		waitUntil(() -> log.toString().contains("The Login or Password is incorrect"));
		assertTrue(d.isShowing());
		edt(() -> d.setPassword("kpass"));
		ok(d);
		// One failed attempt came before this login, so its success reports one unsuccessful
		// attempt.
		assertEquals("There have been 1 unsuccessful login attempts since your last login", closeMessage());
		// A bounded wait; the state checks below fail if login has not returned by then.
		loginThread.join(20000);
		assertEquals(ServerLoginState.LOGGED_IN, factory.getInstance().getState());
		assertEquals("ksmith", factory.getInstance().getUserProfile().getUserName());
		assertEquals("ksmith", LoginPreferences.getLastUser());
		// The stored last server URL parses back to the test server's port.
		assertEquals(server.port, new RemoteServerEntry(LoginPreferences.getLastLoginServerUrl()).getPort());
		assertTrue(log.toString().contains("LOGGED IN: User: ksmith Server: Test"), log.toString());

		// Log-off sets the state to NOT_LOGGED_IN and logs a LOGGED OUT line naming the server.
		LoginPreferences.logoff("Test");
		assertEquals(ServerLoginState.NOT_LOGGED_IN, factory.getInstance().getState());
		assertTrue(log.toString().contains("LOGGED OUT: User: ksmith Server: Test "), log.toString());
	}

	@Test
	void cacLoginUsesKeyFromKeyService() throws Exception
	{
		// CAC login takes no user or password and logs in as jdoe, the user the key stores from
		// start() identify.
		RemoteLoginDialog d = dialog(true, null, "");
		ok(d);
		loginThread.join(20000);
		assertEquals(ServerLoginState.LOGGED_IN, factory.getInstance().getState());
		assertEquals("jdoe", factory.getInstance().getUserProfile().getUserName());
	}

	@Test
	void emptyUserNameRefusedAndCancelKeepsPreviousSuite() throws Exception
	{
		RemoteLoginDialog d = dialog(false, "", "");
		ok(d);
		// An empty name is refused with a message and the dialog stays; Cancel then ends login
		// with no suite.
		assertEquals("Please enter a username!", closeMessage());
		assertTrue(d.isShowing());
		JButton cancel = find(d, JButton.class, b -> "Cancel".equals(b.getText()));
		edt(() -> cancel.doClick());
		loginThread.join(20000);
		assertNull(factory.getInstance());
	}

	@Test
	void silentLoginAsOsUserThenFallbackToLocal() throws Exception
	{
		System.setProperty("user.name", "osuser");
		// A silent login as osuser succeeds; as nobody it falls back to a local server entry in
		// the LOCAL state.
		factory.login("Test", entry(), null, true, true, false);
		assertEquals(ServerLoginState.LOGGED_IN, factory.getInstance().getState());

		System.setProperty("user.name", "nobody");
		factory.login("Test", entry(), null, true, true, false);
		assertEquals(ServerLoginState.LOCAL, factory.getInstance().getState());
		assertTrue(factory.getInstance().getServer() instanceof LocalServerEntry);
	}

	@Test
	void profileLoggerFormatsElapsedTimeAndNoLastLogin()
	{
		StringBuffer log = captureLog("hec.login.notify.LogoutNotifier");
		UserProfile up = new UserProfile("jdoe", "", "SWT", new ApplicationPermissionCollection[0]);
		ZonedDateTime now = ZonedDateTime.now();
		// No last login time yet, so server, database and start time all print as N/A.
		new UserProfileLogger(up).logLoginWithElapsed(now, "Test", "jdoe");
		// 1 day, 2 hours and 5 minutes before now formats as "1d 02:05:00".
		up.setLastLoginTime(now.minusDays(1).minusHours(2).minusMinutes(5));
		new UserProfileLogger(up).logLoginWithElapsed(now, "Test", "jdoe");
		String[] lines = log.toString().split("\n");
		assertEquals("INFO LOGGED OUT: User: jdoe Server: N/A Database: N/A Logged In Since: N/A", lines[0]);
		assertTrue(lines[1].endsWith(" (1d 02:05:00)"), lines[1]);
	}
}
