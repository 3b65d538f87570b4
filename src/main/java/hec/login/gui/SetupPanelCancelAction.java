/*
 * Routes each action event to actionPerformedCancel, the same dialog method CancelButtonListener
 * calls.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the login dialog.
 */
class SetupPanelCancelAction implements ActionListener
{
	final AbstractLoginDialog dialog;

	SetupPanelCancelAction(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.actionPerformedCancel(e);
	}
}
