package hec.login.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes the dialog's focus on to the user name field.
 */
class DialogFocusListener extends FocusAdapter
{
	final AbstractLoginDialog dialog;

	DialogFocusListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		dialog.jTextFieldUsername.requestFocusInWindow();
	}
}
