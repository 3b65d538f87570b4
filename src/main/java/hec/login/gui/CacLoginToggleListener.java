/*
 * Calls the dialog's cacCheckboxAction on every item event, selection and deselection alike,
 * without looking at the event.
 */
package hec.login.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CacLoginToggleListener implements ItemListener
{
	final AbstractLoginDialog dialog;

	CacLoginToggleListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		dialog.cacCheckboxAction();
	}
}
