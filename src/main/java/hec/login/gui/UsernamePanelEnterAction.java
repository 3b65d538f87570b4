/*
 * Answers an action event by calling the login dialog's enterPressed; the event itself is not
 * passed on.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter key: the dialog's default action.
 */
class UsernamePanelEnterAction implements ActionListener
{
	final AbstractLoginDialog dialog;

	UsernamePanelEnterAction(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.enterPressed();
	}
}
