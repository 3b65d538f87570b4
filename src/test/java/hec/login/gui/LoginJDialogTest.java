/*
 * Drives LoginJDialog end to end against one server shared by all tests: network login, a wrong
 * password, the standalone entry with and without permission to use it, a missing run permission,
 * a retry on another server, the setup dialog feeding its edited list back to the combo, and setup
 * on display. Login.hasPassword is set before the server starts, and a new AppSecurityManager is
 * built before each test, whose permissions are later read through getSecurityManager.
 */
package hec.login.gui;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.login.TestSupport;
import hec.security.AppSecurityManager;
import hec.security.UserProfile;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JButton;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginJDialogTest
{
	static TestSupport.Server server;

	@BeforeAll
	static void start() throws Exception
	{
		System.setProperty("Login.hasPassword", "true");
		server = startServer(ALL_NAMES);
	}

	@AfterAll
	static void stop() throws Exception { server.close(); }

	@BeforeEach
	void freshPermissions() { new AppSecurityManager(null); }

	/** Opens the dialog on the test server (or the local entry) and fills it in. */
	private LoginJDialog open(boolean local, String user, String password) throws Exception
	{
		// In the combo, index 0 is the standalone entry and index 1 the test server, as the local
		// and remote tests rely on.
		return open(new String[] {"Test|//127.0.0.1:" + server.port + "/CaviServer"}, local ? 0 : 1, user, password);
	}

	private LoginJDialog open(String[] servers, int selected, String user, String password) throws Exception
	{
		LoginJDialog d = edt(() -> new LoginJDialog("Viewer Login"));
		edt(() -> {
			d.setServers(servers);
			// With CAC login off, the typed user name and password are what the login uses.
			d.jcacLogin.setSelected(false);
			d.jComboBoxServer.setSelectedIndex(selected);
			d.jTextFieldUsername.setText(user);
			d.jPasswordField.setText(password);
		});
		// The dialog is modal, so it is shown from a thread of its own.
		async(() -> d.setVisible(true));
		waitUntil(d::isShowing);
		return d;
	}

	@Test
	void logsInOverTheNetworkAndCloses() throws Exception
	{
		LoginJDialog d = open(false, "jdoe", "secret");
		// A successful login closes the dialog without any message box, so the click can block the
		// test thread.
		edt(() -> d.jButtonLogin.doClick());
		waitUntil(() -> !d.isShowing());
		UserProfile up = d.getUserProfile();
		assertEquals("jdoe", up.getUserName());
		assertFalse(d.isCanceled());
	}

	@Test
	void wrongPasswordShowsMessageAndStaysOpen() throws Exception
	{
		LoginJDialog d = open(false, "ksmith", "wrong");
		// The click opens a modal error message, so it runs off the test thread while closeMessage
		// answers it.
		async(() -> edt(() -> d.jButtonLogin.doClick()));
		assertTrue(closeMessage().startsWith("The Login or Password is incorrect"));
		assertTrue(d.isShowing());
		assertNull(d.getUserProfile());
		edt(() -> d.jButtonCancel.doClick());
		waitUntil(() -> !d.isShowing());
		assertTrue(d.isCanceled());
	}

	@Test
	void standaloneEntryGivesEveryPermissionWithoutServer() throws Exception
	{
		LoginJDialog d = open(true, "someone", "");
		// The standalone login grants every permission, so any permission name passes the check
		// below.
		d.setRunAppPermission("RunAnything");
		edt(() -> d.jButtonLogin.doClick());
		waitUntil(() -> !d.isShowing());
		assertEquals("someone", d.getUserProfile().getUserName());
		// No login server was contacted for the standalone entry.
		assertNull(d._loginServer);
		assertTrue(AppSecurityManager.getSecurityManager().checkPermission("RunAnything"));
	}

	@Test
	void standaloneRefusedWhenNotAllowed() throws Exception
	{
		LoginJDialog d = open(true, "someone", "");
		d.setStandAloneAllowed(false);
		async(() -> edt(() -> d.jButtonLogin.doClick()));
		assertTrue(closeMessage().startsWith("Standalone mode not allowed"));
		assertTrue(d.isShowing());
		edt(() -> d.dispose());
	}

	@Test
	void runPermissionMissingRefusesAndLogsOut() throws Exception
	{
		LoginJDialog d = open(false, "jdoe", "secret");
		d.setRunAppPermission("RunEditor");
		async(() -> edt(() -> d.jButtonLogin.doClick()));
		// The test user lacks RunEditor, and the refusal names the dialog's title.
		assertEquals("User not authorized to run Viewer Login", closeMessage());
		assertTrue(d.isShowing());
		edt(() -> d.dispose());
	}

	@Test
	void setupDialogPutsEditedListBackIntoCombo() throws Exception
	{
		LoginJDialog d = open(false, "", "");
		async(() -> edt(() -> d.jButtonLoginSetup.doClick()));
		ClientLoginSetup setup = waitFor(ClientLoginSetup.class, w -> true);
		assertEquals("Cache Mode", edt(() -> setup._table.getColumnName(3)));
		edt(() -> {
			setup.addRow();
			// The added row is row 2, after the two existing ones; a name and a host are enough
			// for OK to add a third combo item.
			setup._table.setValueAt("Second", 2, 0);
			setup._table.setValueAt("10.0.0.1", 2, 1);
			setup.okayButton();
		});
		waitUntil(() -> d.jComboBoxServer.getItemCount() == 3);
		assertEquals("Second", d.jComboBoxServer.getItemAt(2).toString());
		edt(() -> d.dispose());
	}

	@Test
	void setupOnDisplayOpensOnShowOnly() throws Exception
	{
		LoginJDialog d = edt(() -> new LoginJDialog("Viewer Login"));
		// Set before showing, so the setup dialog appears as the login dialog opens; the listener
		// added later counts any reopening.
		d.setShowAddServerDialogOnDisplay(true);
		async(() -> d.setVisible(true));
		ClientLoginSetup setup = waitFor(ClientLoginSetup.class, w -> true);
		edt(() -> setup.setVisible(false));
		waitUntil(d::isShowing);
		AtomicInteger shown = new AtomicInteger();
		setup.addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e) { shown.incrementAndGet(); }
		});
		edt(() -> d.jButtonCancel.doClick());
		// Flushes events queued by Cancel before the count is checked.
		edt(() -> { });
		assertFalse(d.isShowing());
		assertEquals(0, shown.get(), "cancel opened the setup dialog");
	}

	@Test
	void anotherServerIsAskedAfterAFailedLogin() throws Exception
	{
		TestSupport.Server first = startServer(ALL_NAMES);
		LoginJDialog d = open(new String[] {"First|//127.0.0.1:" + first.port + "/CaviServer",
				"Test|//127.0.0.1:" + server.port + "/CaviServer"}, 1, "jdoe", "wrong");
		async(() -> edt(() -> d.jButtonLogin.doClick()));
		assertTrue(closeMessage().startsWith("The Login or Password is incorrect"));
		// The first server is stopped after the failed try, so the second login can only succeed
		// through the shared server.
		first.close();
		edt(() -> {
			d.jComboBoxServer.setSelectedIndex(2);
			d.jPasswordField.setText("secret");
		});
		async(() -> edt(() -> d.jButtonLogin.doClick()));
		waitUntil(() -> !d.isShowing());
		assertEquals("jdoe", d.getUserProfile().getUserName());
	}

	@Test
	void setupKeepsLocalEntryInPlaceAndDeletesTheSortedSelection() throws Exception
	{
		// The standalone entry sits between two remote entries, and the combo has no item beyond
		// these three.
		LoginJDialog d = open(new String[] {"Zulu|//127.0.0.1:1/CaviServer", "Standalone", "Alpha|//127.0.0.1:2/CaviServer"}, 0, "", "");
		async(() -> edt(() -> d.jButtonLoginSetup.doClick()));
		ClientLoginSetup setup = waitFor(ClientLoginSetup.class, w -> true);
		edt(() -> {
			setup._table.setRowSelectionInterval(0, 0);
			setup.moveRowDown();
			setup._table.setRowSelectionInterval(1, 1);
			setup.moveRowUp();
			// After an ascending sort on the name column view row 0 is Alpha, and the combo ends
			// up holding Zulu then Standalone, so the deletion follows the sorted view while the
			// saved order keeps the first one.
			setup._table.getRowSorter().toggleSortOrder(0);
			setup._table.setRowSelectionInterval(0, 0);
			setup.deleteRows();
			setup.okayButton();
		});
		waitUntil(() -> d.jComboBoxServer.getItemCount() == 2);
		assertEquals("Zulu", d.jComboBoxServer.getItemAt(0).toString());
		assertEquals("Standalone", d.jComboBoxServer.getItemAt(1).toString());
		edt(() -> d.dispose());
	}
}
