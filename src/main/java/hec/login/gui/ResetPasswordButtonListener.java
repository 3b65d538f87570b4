/*
 * Routes button-panel clicks to a reset-password dialog by event ID. Cancel runs the dialog's
 * windowClosing and then hides it. OK hides it only when saveForm returns true. Other IDs are
 * ignored.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

@SuppressWarnings("rawtypes")
class ResetPasswordButtonListener implements ButtonCmdPanelListener
{
	final ResetPasswordJDialog dialog;

	ResetPasswordButtonListener( ResetPasswordJDialog dialog )
	{
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed( ActionEvent ae )
	{
		switch( ae.getID() )
		{
		case 4: // cancel
			dialog.windowClosing();
			dialog.setVisible( false );
			break;

		case 8: // OK
			if( dialog.saveForm() )
				dialog.setVisible( false );
			break;
		}
	}
}
