package hec.login.gui;

import javax.swing.JPasswordField;

/**
 * The password field of the login dialog.
 */
class AbstractLoginDialog$1 extends JPasswordField
{
	final AbstractLoginDialog dialog;

	AbstractLoginDialog$1(AbstractLoginDialog dialog, int columns)
	{
		super(columns);
		this.dialog = dialog;
	}
}
