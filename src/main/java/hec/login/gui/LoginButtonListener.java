/*
 * Hands every action event to the dialog's actionPerformedLogin; the listener keeps no state
 * beyond its dialog.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginButtonListener implements ActionListener
{
	final AbstractLoginDialog dialog;

	LoginButtonListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.actionPerformedLogin(e);
	}
}
