/*
 * Refreshes the dialog's current-server tool tip on each item event, for selections and
 * deselections alike.
 */
package hec.login.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ServerSelectionListener implements ItemListener
{
	final AbstractLoginDialog dialog;

	ServerSelectionListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		dialog.setCurrentServerToolTip();
	}
}
