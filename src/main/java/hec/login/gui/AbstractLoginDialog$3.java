package hec.login.gui;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * The "..." button beside the status pane; it opens all status messages.
 */
class AbstractLoginDialog$3 extends JButton
{
	final AbstractLoginDialog dialog;
	final JScrollPane statusScrollPane;

	AbstractLoginDialog$3(AbstractLoginDialog dialog, String text, JScrollPane statusScrollPane)
	{
		super(text);
		this.dialog = dialog;
		this.statusScrollPane = statusScrollPane;
		setToolTipText("Show all messages");
	}
}
