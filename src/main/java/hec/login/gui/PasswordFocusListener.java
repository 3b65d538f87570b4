package hec.login.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the whole password when the field gains the focus, so typing replaces it.
 */
class PasswordFocusListener extends FocusAdapter
{
	final AbstractLoginDialog dialog;

	PasswordFocusListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		dialog.jPasswordField.selectAll();
	}
}
