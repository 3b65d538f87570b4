/*
 * Drives ServerInfoPanel against a server started without ValidateTransform. After a silent login
 * it checks the current login url label, the url looked up for each bound name once the saved
 * server is picked, the Not Found label for the missing name, and a property edit that reaches the
 * file manager's saved server properties before the table grows to four rows.
 */
package hec.login.data;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.login.TestSupport;
import hec.security.AuthenticationType;
import hec.serversuite.LoginPreferences;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.data.RemoteServerEntry;
import java.nio.file.Path;
import java.util.Collections;
import java.util.ServiceLoader;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerInfoPanelTest
{
	/**
	 * Clicks from a separate thread through edt, so a modal dialog opened by the click blocks that
	 * thread and not the test.
	 */
	private static void press(java.awt.Container c, String text) throws Exception
	{
		JButton b = find(c, JButton.class, x -> text.equals(x.getText()) && x.isShowing());
		async(() -> edt(() -> b.doClick()));
	}

	@Test
	void showsLookedUpUrlsAndServerProperties(@TempDir Path dir) throws Exception
	{
		clearPrefs();
		try(TestSupport.Server server = startServer(usersWithOsUser(dir), AuthenticationType.LoginServerAuthentication,
				"LoginServer", "FileManager", "DssFileManager", "DbiHandler", "RmiScheduler"))
		{
			String url = "//127.0.0.1:" + server.port;
			// Saves one entry named Test pointing at this server.
			LoginPreferences.setLastLoginServerUrls(Collections.singletonList(new RemoteServerEntry("Test|" + url)));
			// The login below runs as the OS user that usersWithOsUser added with an empty
			// password.
			System.setProperty("user.name", "osuser");
			ServiceLoader.load(ServerSuiteFactory.class).findFirst().get().login("Info", new RemoteServerEntry(url), null, true, false, false);

			JDialog dialog = edt(() -> new JDialog((JDialog) null, "Server Info", true));
			ServerInfoPanel panel = edt(() -> new ServerInfoPanel());
			edt(() -> {
				dialog.getContentPane().add(panel);
				dialog.setSize(600, 400);
			});
			// Shown from another thread because the dialog is modal.
			async(() -> dialog.setVisible(true));
			waitUntil(dialog::isShowing);
			assertNotNull(find(panel, JLabel.class, l -> url.equals(l.getText())), "current login url");

			JComboBox<?> servers = find(panel, JComboBox.class, c -> true);
			edt(() -> servers.setSelectedIndex(1));
			// The look-up after a selection may finish later, so the test polls for the
			// LoginServer url label instead of asserting at once.
			waitUntil(() -> find(panel, JLabel.class, l -> (url + "/LoginServer").equals(l.getText())) != null);
			assertNotNull(find(panel, JLabel.class, l -> (url + "/RmiScheduler").equals(l.getText())));
			assertEquals(url + "/FileManager", panel.getFileManagerUrl());
			// ValidateTransform was left out of the server's names above, so its row shows Not
			// Found.
			assertNotNull(find(panel, JLabel.class, l -> "Not Found".equals(l.getText())), "Validate Transform is not bound");

			press(panel, "Properties");
			ServerPropertiesDlg props = waitFor(ServerPropertiesDlg.class, d -> true);
			JTable table = find(props, JTable.class, t -> t.isShowing());
			// Row 1 of the property table holds server.name with the value FileManager.
			assertEquals("server.name=FileManager", edt(() -> table.getValueAt(1, 0) + "=" + table.getValueAt(1, 1)));
			press(props, "Edit ...");
			JDialog edit = waitFor(JDialog.class, d -> "Property".equals(d.getTitle()));
			edt(() -> {
				find(edit, JTextField.class, f -> true).setText("cache.size");
				// Once the first field holds text, the first empty field is the next one, so the
				// name goes into field one and 42 into field two.
				find(edit, JTextField.class, f -> f.getText().isEmpty()).setText("42");
			});
			press(edit, "OK");
			// Polled because the saved value appears only after the OK click has been handled on
			// the event thread.
			waitUntil(() -> "42".equals(LoginPreferences.getFileManager().getServerProperties().getProperty("cache.size")));
			waitUntil(() -> table.getRowCount() == 4);
			press(props, "Close");
			waitUntil(() -> !props.isShowing());
			edt(() -> panel.setVisible(false));
			assertFalse(panel.isVisible());
			edt(() -> dialog.dispose());
		}
	}
}
