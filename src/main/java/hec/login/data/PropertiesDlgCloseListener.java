/*
 * Hides the server properties dialog on button-panel event id 256 and ignores every other id.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropertiesDlgCloseListener implements ButtonCmdPanelListener
{
	final ServerPropertiesDlg	dlg;

	PropertiesDlgCloseListener(ServerPropertiesDlg parent)
	{
		dlg = parent;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
			case 256:
				dlg.setVisible(false);
				break;
		}
	}
}
