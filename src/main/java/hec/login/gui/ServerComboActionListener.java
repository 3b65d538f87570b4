package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new server choice may enable or disable the password field (the local entry has none).
 */
class ServerComboActionListener implements ActionListener
{
	final AbstractLoginDialog dialog;

	ServerComboActionListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.cacCheckboxAction();
	}
}
