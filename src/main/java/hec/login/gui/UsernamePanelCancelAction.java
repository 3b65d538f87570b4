/*
 * Forwards a cancel action event, unchanged, to the login dialog given at construction, which
 * handles the cancel.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the login dialog.
 */
class UsernamePanelCancelAction implements ActionListener
{
	final AbstractLoginDialog dialog;

	UsernamePanelCancelAction(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.actionPerformedCancel(e);
	}
}
