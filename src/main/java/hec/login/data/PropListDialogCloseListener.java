/*
 * Hides the property list dialog when the button panel reports event id 256. Every other id is
 * ignored, so the dialog stays open.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropListDialogCloseListener implements ButtonCmdPanelListener
{
	final ServerPropertiesDlg.ServerPropertiesPanel.PropListDialog	dialog;

	PropListDialogCloseListener(ServerPropertiesDlg.ServerPropertiesPanel.PropListDialog parent)
	{
		dialog = parent;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
			case 256:
				dialog.setVisible(false);
				break;
		}
	}
}
