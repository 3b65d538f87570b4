/*
 * Passes each action event unchanged to the dialog's actionPerformedCancel, so the cancel behavior
 * stays in the dialog itself.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the login dialog.
 */
class CancelButtonListener implements ActionListener
{
	final AbstractLoginDialog dialog;

	CancelButtonListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.actionPerformedCancel(e);
	}
}
