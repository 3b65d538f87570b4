/*
 * Drives the user-administration panel end to end against a login server, checking what the server
 * holds after each GUI action. open() starts the server, logs in as admin over RMI, builds the
 * panel on the event thread and fills it with the server's host, port and admin profile. close()
 * disposes the frame and stops the server after each test, so every test must call open() first.
 * Helpers find widgets by type and text, read the user table and press buttons off the test
 * thread, and onServer() reads entries back from the server to confirm what the panel saved.
 */
package hec.login.gui;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.csinterface.RmiLogin;
import hec.login.TestSupport;
import hec.security.AuthenticationType;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import rma.swing.RmaJTable;

class UsersPanelTest
{
	/**
	 * Set by open() and released in close(); JUnit makes a new test object for each method, so
	 * tests never share these.
	 */
	TestSupport.Server server;
	RmiLogin login;
	UsersPanel panel;
	JFrame frame;

	private void open(AuthenticationType auth) throws Exception
	{
		server = startServer("stubs/users.txt", auth, ALL_NAMES);
		login = (RmiLogin) java.rmi.Naming.lookup("//127.0.0.1:" + server.port + "/LoginServer");
		UserProfile admin = ClientLoginDialog.doLogin(login, "Users", "admin", "admin123");
		edt(() -> {
			frame = new JFrame("Users");
			panel = new UsersPanel();
			frame.getContentPane().add(panel);
			frame.setSize(700, 600);
			frame.setVisible(true);
			panel.fillForm("127.0.0.1", server.port, admin);
		});
	}

	@AfterEach
	void close() throws Exception
	{
		// Swing teardown stays on the event thread; the server is closed afterwards from the test
		// thread.
		edt(() -> frame.dispose());
		server.close();
	}

	/**
	 * Picks the user table by its column count of three; names() reads the login name from column
	 * 0.
	 */
	private JTable users() { return find(panel, RmaJTable.class, t -> t.getColumnCount() == 3); }

	private List<String> names() throws Exception
	{
		JTable t = users();
		// Read in one event-thread task, so the row count and the values come from the same table
		// state.
		return edt(() -> {
			String[] n = new String[t.getRowCount()];
			for(int i = 0; i < n.length; i++) n[i] = t.getValueAt(i, 0).toString();
			return Arrays.asList(n);
		});
	}

	private void select(String user) throws Exception
	{
		// The user must be listed: an index of -1 makes setRowSelectionInterval throw.
		int row = names().indexOf(user);
		edt(() -> users().setRowSelectionInterval(row, row));
	}

	private void press(java.awt.Container c, String text) throws Exception
	{
		JButton b = find(c, JButton.class, x -> text.equals(x.getText()));
		// The click runs on its own thread that hops to the event thread, so a modal dialog the
		// button opens blocks that thread and not the test, which then handles it with waitFor or
		// closeMessage.
		async(() -> edt(() -> b.doClick()));
	}

	private PasswordEntry onServer(String office, String user) throws Exception
	{
		// Linear search of the office's entries; null when the user is absent, which the ghost
		// check relies on.
		for(PasswordEntry pe : login.getPaswordEntries(office))
			if(pe.getUserName().equals(user)) return pe;
		return null;
	}

	@Test
	void fillsOfficesAndUsersAddsAndAppliesEdits() throws Exception
	{
		open(AuthenticationType.LoginServerAuthentication);
		JComboBox<?> offices = find(panel, JComboBox.class, c -> true);
		// The office combo box holds two offices; the first lists only ksmith and SWT lists admin
		// and jdoe.
		assertEquals(2, offices.getItemCount());
		assertEquals(Arrays.asList("ksmith"), names());
		edt(() -> offices.setSelectedItem("SWT"));
		assertEquals(Arrays.asList("admin", "jdoe"), names());

		// Add opens a list of two people; the filter text "nan" narrows it to one row, and OK adds
		// that person to SWT.
		press(panel, "Add");
		AddUserJDialog add = waitFor(AddUserJDialog.class, d -> true);
		JTable list = find(add, JTable.class, t -> true);
		assertEquals(2, list.getRowCount());
		edt(() -> AddUserJDialog.getFilterField(add).setText("nan"));
		assertEquals(1, list.getRowCount());
		edt(() -> list.setRowSelectionInterval(0, 0));
		press(add, "OK");
		// Adding finishes asynchronously, so the table is polled; the server entry then has the
		// full name and a positive EDIPI.
		waitUntil(() -> names().contains("nancy"));
		assertEquals("Nancy Noel", onServer("SWT", "nancy").getUserFullName());
		assertTrue(onServer("SWT", "nancy").getEdipi() > 0);

		select("jdoe");
		// Found by its current text, so jdoe must be selected first for John Doe to be loaded.
		JTextField fullName = find(panel, JTextField.class, f -> "John Doe".equals(f.getText()));
		JButton apply = find(panel, JButton.class, b -> "Apply".equals(b.getText()));
		edt(() -> fullName.setText("Johnny Doe"));
		// An edit enables Apply; Undo brings back the loaded text and disables Apply again.
		assertTrue(apply.isEnabled());
		press(panel, "Undo");
		waitUntil(() -> "John Doe".equals(fullName.getText()) && !apply.isEnabled());

		edt(() -> fullName.setText("Johnny Doe"));
		press(panel, "Apply");
		// Apply reports the saved users in an HTML message naming jdoe, and the server holds the
		// new name.
		assertTrue(closeMessage().contains("The following user(s) were saved:<br>jdoe"));
		assertEquals("Johnny Doe", onServer("SWT", "jdoe").getUserFullName());

		// Apply with no row selected saves nothing and fails nowhere.
		StringBuffer log = captureLog("rma.swing.event.ReflectMultiListener");
		edt(() -> {
			users().clearSelection();
			fullName.setText("Nobody");
		});
		assertTrue(apply.isEnabled());
		// Clicked synchronously rather than through press(), so the handler has finished before
		// the log is read.
		edt(() -> apply.doClick());
		// An empty listener log means the Apply handler threw nothing, and jdoe keeps the name
		// saved earlier.
		assertEquals("", log.toString());
		assertEquals("Johnny Doe", onServer("SWT", "jdoe").getUserFullName());
	}

	@Test
	void duplicateRefusedLoggedInDeleteRefusedResetPasswordAndUnlock() throws Exception
	{
		open(AuthenticationType.LoginServerAuthentication);
		// One good login leaves jdoe logged in for the delete check; the three failures are what
		// Unlock later clears.
		ClientLoginDialog.doLogin(login, "Viewer", "jdoe", "secret");
		for(int i = 0; i < 3; i++) ClientLoginDialog.doLogin(login, "Viewer", "jdoe", "wrong");
		JComboBox<?> offices = find(panel, JComboBox.class, c -> true);
		edt(() -> offices.setSelectedItem("SWT"));

		press(panel, "Create");
		AddUserJDialog create = waitFor(AddUserJDialog.class, d -> true);
		// The Create dialog shows one visible text field, for the login name; jdoe already exists,
		// so OK is refused.
		edt(() -> find(create, JTextField.class, f -> f.isShowing()).setText("jdoe"));
		press(create, "OK");
		assertEquals("Duplicate login name jdoe", closeMessage());

		select("jdoe");
		press(panel, "Delete");
		// Confirms the deletion prompt; the server refuses because jdoe is logged in, and the row
		// stays.
		answerMessage(JOptionPane.YES_OPTION);
		assertEquals("User jdoe is currently logged in to the system", closeMessage());
		assertTrue(names().contains("jdoe"));

		press(panel, "Reset Password ...");
		ResetPasswordJDialog reset = waitFor(ResetPasswordJDialog.class, d -> true);
		// The first password field, then the first one that differs from it, gives the two fields
		// in find's order.
		List<JPasswordField> fields = Arrays.asList(find(reset, JPasswordField.class, f -> true),
				find(reset, JPasswordField.class, f -> f != find(reset, JPasswordField.class, x -> true)));
		edt(() -> { fields.get(0).setText("new1"); fields.get(1).setText("new2"); });
		press(reset, "OK");
		// Mismatched passwords keep the dialog open; matching ones close it and set the password
		// the last login uses.
		assertEquals("The passwords do not match", closeMessage());
		assertTrue(reset.isShowing());
		edt(() -> fields.get(1).setText("new1"));
		press(reset, "OK");
		waitUntil(() -> !reset.isShowing());

		JTextField fullName = find(panel, JTextField.class, f -> "John Doe".equals(f.getText()));
		press(panel, "Unlock");
		edt(() -> fullName.setText("Johnny Doe"));
		press(panel, "Apply");
		closeMessage();
		// After Unlock and Apply the server entry is no longer locked and the full-name field
		// turns read-only.
		assertFalse(onServer("SWT", "jdoe").isLocked());
		waitUntil(() -> !fullName.isEditable());
		// The reset password logs in, showing it reached the server.
		assertEquals("jdoe", ClientLoginDialog.doLogin(login, "Viewer", "jdoe", "new1").getUserName());
	}

	@Test
	void directDatabaseModeWritesDatabaseFirstAndDeletesServerFirst(@TempDir Path dir) throws Exception
	{
		Path db = dir.resolve("db.txt");
		// Rows are office|user|full name|number; ghost is in the file, and its add below is
		// expected to fail.
		Files.write(db, Arrays.asList("SWT|admin|Ada Admin|1000000001", "SWT|jdoe|John Doe|1000000002", "SWT|ghost|In DB only|0"));
		// Set before open(), so the file is named before the server and panel start.
		System.setProperty("standin.directdb.file", db.toString());
		open(AuthenticationType.CACAuthentication);
		// An inner-class instance bound to this panel, called directly to read return codes
		// without dialogs.
		UsersPanel.ServerAdminServices sas = panel.new ServerAdminServices(login);

		// 0 means success: the row is in the database file and the entry is on the server.
		assertEquals(0, sas.addPasswordEntry(new PasswordEntry("newbie", "New Bie", ""), "", "SWT"));
		assertTrue(Files.readString(db).contains("SWT|newbie|New Bie"));
		assertNotNull(onServer("SWT", "newbie"));

		// A name already in the database gives -1, and no server entry is made.
		assertEquals(-1, sas.addPasswordEntry(new PasswordEntry("ghost", "Ghost", ""), "", "SWT"));
		assertNull(onServer("SWT", "ghost"));

		ClientLoginDialog.doLogin(login, "Viewer", "jdoe", "secret");
		// A logged-in user's delete fails with -1 and its database row stays; deleting newbie
		// gives 0 and drops its row.
		assertEquals(-1, sas.deletePasswordEntry(new PasswordEntry("jdoe", "", "")));
		assertTrue(Files.readString(db).contains("SWT|jdoe|"));
		assertEquals(0, sas.deletePasswordEntry(new PasswordEntry("newbie", "", "")));
		assertFalse(Files.readString(db).contains("newbie"));
	}
}
