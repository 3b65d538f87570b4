/*
 * Checks RemoteLoginDialog's status pane and controls: records logged to an unrelated logger show
 * in the pane while the dialog is open, warnings in bold red and info plain, and stop after
 * dispose. It also checks that a server with no registry is reported there, that a dialog built
 * for a null suite logs in locally, that Escape cancels, and that the server combo's tooltip
 * follows the selected server.
 */
package hec.login.gui;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.login.data.RemoteLoginDialog;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import org.junit.jupiter.api.Test;

class LoginDialogStatusTest
{
	private RemoteLoginDialog open() throws Exception
	{
		// The dialog gets the first ServerSuiteFactory found through ServiceLoader.
		return show(edt(() -> new RemoteLoginDialog(null, ServiceLoader.load(ServerSuiteFactory.class).findFirst().get())));
	}

	private static RemoteLoginDialog show(RemoteLoginDialog d) throws Exception
	{
		List<ServerInfo> servers = new ArrayList<>();
		servers.add(new LocalServerEntry("Local"));
		// Index 1 is the remote entry whose failed look-up
		// serverWithoutRegistryIsReportedInStatusPane expects.
		servers.add(new RemoteServerEntry("127.0.0.1:1"));
		edt(() -> d.setServers(servers, null));
		async(() -> d.setVisible(true));
		waitUntil(d::isShowing);
		return d;
	}

	@Test
	void logRecordsShowInStatusPaneWhileOpen() throws Exception
	{
		RemoteLoginDialog d = open();
		Logger logger = Logger.getLogger("some.component");
		logger.info("Connecting to server");
		logger.warning("Server not answering");
		JTextPane pane = AbstractLoginDialog.getStatusPane(d);
		// A record with no message and only a throwable; the wait below shows its exception text
		// still reaches the pane.
		logger.log(Level.WARNING, null, new java.io.IOException("Connection refused"));
		waitUntil(() -> d.getStatus().contains("Connection refused"));
		StyledDocument doc = pane.getStyledDocument();
		// The character element at the text's position carries the style used for that record.
		AttributeSet info = doc.getCharacterElement(d.getStatus().indexOf("Connecting")).getAttributes();
		AttributeSet warning = doc.getCharacterElement(d.getStatus().indexOf("Server not")).getAttributes();
		assertFalse(StyleConstants.isBold(info));
		assertTrue(StyleConstants.isBold(warning));
		assertEquals(Color.RED, StyleConstants.getForeground(warning));

		edt(() -> d.dispose());
		// Empty event-thread calls let the work queued by dispose and by the log record run before
		// the check.
		edt(() -> { });
		logger.info("After closing");
		edt(() -> { });
		assertFalse(d.getStatus().contains("After closing"));
	}

	@Test
	void serverWithoutRegistryIsReportedInStatusPane() throws Exception
	{
		RemoteLoginDialog d = open();
		edt(() -> {
			d.jComboBoxServer.setSelectedIndex(1);
			d.jcacLogin.setSelected(false);
			d.jTextFieldUsername.setText("jdoe");
			d.jButtonLogin.doClick();
		});
		// The message names the host, the port and LoginServer of the selected entry, and the
		// dialog stays open.
		waitUntil(() -> d.getStatus().contains("Can't locate login server: //127.0.0.1:1/LoginServer"));
		assertTrue(d.isShowing());
		edt(() -> d.dispose());
	}

	@Test
	void dialogBuiltForASuiteLogsInLocally() throws Exception
	{
		// With a null suite, logging in with the default selection closes the dialog without a
		// cancel.
		RemoteLoginDialog d = show(edt(() -> new RemoteLoginDialog(null, (ServerSuite) null)));
		edt(() -> {
			d.jTextFieldUsername.setText("jdoe");
			d.jButtonLogin.doClick();
		});
		waitUntil(() -> !d.isShowing());
		assertFalse(d.isCanceled());
	}

	@Test
	void escapeCancelsAndComboTooltipFollowsSelection() throws Exception
	{
		RemoteLoginDialog d = open();
		edt(() -> d.jComboBoxServer.setSelectedIndex(1));
		assertEquals(d.getSelectedServer().getTooltip(), d.jComboBoxServer.getToolTipText());
		// The Escape binding registered for key release on jPanel1 is invoked directly.
		edt(() -> d.jPanel1.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true)).actionPerformed(null));
		waitUntil(() -> !d.isShowing());
		assertTrue(d.isCanceled());
	}
}
