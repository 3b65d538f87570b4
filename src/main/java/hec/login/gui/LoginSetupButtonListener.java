/*
 * Hands every action event to the dialog's actionPerformedSetup; the listener keeps no state
 * beyond its dialog.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginSetupButtonListener implements ActionListener
{
	final AbstractLoginDialog dialog;

	LoginSetupButtonListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.actionPerformedSetup(e);
	}
}
