/*
 * Handles a properties dialog's command buttons. Event id 4 hides the dialog marked canceled and
 * id 8 hides it marked not canceled, the ids ServerSetupDialog treats as cancel and OK. Other ids
 * are ignored.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropDialogButtonListener implements ButtonCmdPanelListener
{
	final ServerPropertiesDlg.ServerPropertiesPanel.PropDialog	dialog;
	final ServerPropertiesDlg.ServerPropertiesPanel panel;

	PropDialogButtonListener(ServerPropertiesDlg.ServerPropertiesPanel.PropDialog prop, ServerPropertiesDlg.ServerPropertiesPanel parent)
	{
		dialog = prop;
		panel = parent;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent actionEvent)
	{
		switch(actionEvent.getID())
		{
			case(4):
			{
				ServerPropertiesDlg.ServerPropertiesPanel.PropDialog.setCanceled(dialog, true);
				dialog.setVisible(false);
				break;
			}
			case(8):
			{
				ServerPropertiesDlg.ServerPropertiesPanel.PropDialog.setCanceled(dialog, false);
				// No break is needed because this is the last case.
				dialog.setVisible(false);
			}
		}
	}
}
