/*
 * Tests ServerSetupDialog with three shared servers: one binding every name, one binding only
 * LoginServer and FileManager, and one binding only FileManager, expected to show green, yellow
 * and red status icons in rows 0, 1 and 2. OK must save all three rows to the login preferences in
 * order and pass them to the delegate. Cancel after adding a row must ask whether to save, and a
 * No answer must save nothing and leave the delegate unused. The servers are started once and
 * stopped after both tests.
 */
package hec.login.data;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.login.TestSupport;
import hec.login.gui.ServerInfoDelegate;
import hec.serversuite.LoginPreferences;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerSetupDialogTest
{
	static TestSupport.Server green, yellow, red;
	/**
	 * JUnit builds a new test instance per test, so this list starts empty in each one; the
	 * delegate's fillForm appends whatever the dialog hands it.
	 */
	final List<ServerInfo> delegated = new ArrayList<>();
	final ServerInfoDelegate delegate = new ServerInfoDelegate()
	{
		public void fillForm(List<ServerInfo> list) { delegated.addAll(list); }
		public void setSelectedServer(ServerInfo s) {}
	};

	@BeforeAll
	static void start() throws Exception
	{
		// The second test clears again because OK in the first test saves three urls.
		clearPrefs();
		green = startServer(ALL_NAMES);
		yellow = startServer("LoginServer", "FileManager");
		red = startServer("FileManager");
	}

	@AfterAll
	static void stop() throws Exception
	{
		green.close();
		yellow.close();
		red.close();
	}

	private ServerSetupDialog open() throws Exception
	{
		// The last argument names DssFileManager, the name the yellow server lacks and the status
		// message reports as not running.
		ServerSetupDialog d = edt(() -> new ServerSetupDialog(null, delegate, "Login Server Setup", "DssFileManager"));
		List<ServerInfo> rows = new ArrayList<>();
		for(TestSupport.Server s : new TestSupport.Server[] {green, yellow, red})
			rows.add(new RemoteServerEntry("127.0.0.1:" + s.port));
		edt(() -> d.fillForm(rows, RemoteServerEntry.class));
		// setVisible blocks in invokeAndWait until the modal dialog closes, so it runs on a thread
		// of its own.
		async(() -> edt(() -> d.setVisible(true)));
		waitUntil(d::isShowing);
		return d;
	}

	private static JTable table(ServerSetupDialog d)
	{
		return find(d, JTable.class, t -> true);
	}

	private static void press(ServerSetupDialog d, String text) throws Exception
	{
		JButton b = find(d, JButton.class, x -> text.equals(x.getText()));
		edt(() -> b.doClick());
	}

	/**
	 * Selects the row, runs the look-up, renders column 3 and keeps the part of the icon
	 * description after the last slash, for example a description ending in /green-ball.gif gives
	 * green-ball.gif.
	 */
	private String statusIcon(ServerSetupDialog d, int row) throws Exception
	{
		JTable t = table(d);
		return edt(() -> {
			t.setRowSelectionInterval(row, row);
			d.lookupLoginServers();
			JButton b = (JButton) t.prepareRenderer(t.getCellRenderer(row, 3), row, 3);
			String url = ((ImageIcon) b.getIcon()).getDescription();
			return url.substring(url.lastIndexOf('/') + 1);
		});
	}

	@Test
	void getServersSetsStatusAndOkSavesRows() throws Exception
	{
		ServerSetupDialog d = open();
		JTable t = table(d);
		// Before any look-up the status button shows a question mark.
		assertEquals("?", edt(() -> ((JButton) t.prepareRenderer(t.getCellRenderer(0, 3), 0, 3)).getText()));
		assertEquals("green-ball.gif", statusIcon(d, 0));
		assertEquals("yellow-ball.gif", statusIcon(d, 1));
		assertEquals("red-ball.gif", statusIcon(d, 2));

		edt(() -> {
			t.setRowSelectionInterval(1, 1);
			// Editing the status cell makes its button the table's editor component, which the
			// test then clicks.
			t.editCellAt(1, 3);
		});
		JButton status = (JButton) t.getEditorComponent();
		assertNotNull(status.getIcon());
		// The click opens a modal message box, so it runs off the test thread while closeMessage
		// answers it.
		async(() -> edt(() -> status.doClick()));
		String msg = closeMessage();
		assertTrue(msg.contains("Login Manager is up"), msg);
		assertTrue(msg.contains("Dss File Manager is not running"), msg);

		// Called straight through edt since OK opens no dialog when nothing is left unsaved.
		press(d, "OK");
		assertFalse(d.isShowing());
		assertEquals(3, LoginPreferences.getLastLoginServerUrls().length);
		// The first saved url keeps the green server's port, so rows are saved in table order.
		assertEquals(green.port, new RemoteServerEntry(LoginPreferences.getLastLoginServerUrls()[0]).getPort());
		assertEquals(3, delegated.size());
	}

	@Test
	void cancelWithChangesAsksWhetherToSave() throws Exception
	{
		clearPrefs();
		ServerSetupDialog d = open();
		edt(() -> d.addRow());
		// Cancel opens a modal question, so it is pressed off the test thread while answerMessage
		// replies No.
		async(() -> press(d, "Cancel"));
		assertTrue(answerMessage(JOptionPane.NO_OPTION).contains("Do you want to save it?"));
		waitUntil(() -> !d.isShowing());
		assertEquals(0, LoginPreferences.getLastLoginServerUrls().length);
		assertTrue(delegated.isEmpty());
	}
}
