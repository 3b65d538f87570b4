/*
 * On each action, creates the messages dialog if none exists yet, then fills it with a read-only
 * copy of the login dialog's current status text and shows it. The dialog is reused on later
 * clicks, so its size and position are set only once.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows every status message of the login dialog in a dialog of its own, created on first use.
 */
class TextMessagesListener implements ActionListener
{
	final AbstractLoginDialog dialog;
	JDialog messagesDialog;

	TextMessagesListener(AbstractLoginDialog dialog, JDialog messagesDialog)
	{
		this.dialog = dialog;
		this.messagesDialog = messagesDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		if(messagesDialog == null)
		{
			messagesDialog = new JDialog(dialog, "Messages");
			messagesDialog.setSize(500, 300);
			messagesDialog.setLocationRelativeTo(dialog);
		}
		JTextArea text = new JTextArea(dialog.getStatus());
		text.setEditable(false);
		// The content is rebuilt on every click; without removeAll the text areas from earlier
		// clicks would pile up.
		messagesDialog.getContentPane().removeAll();
		messagesDialog.getContentPane().add(new JScrollPane(text));
		messagesDialog.setVisible(true);
	}
}
