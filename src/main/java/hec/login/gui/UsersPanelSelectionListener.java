/*
 * Reacts to a settled selection change by reading the panel's selected row and passing it to
 * UsersPanel.rowSelected.
 */
package hec.login.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("rawtypes")
class UsersPanelSelectionListener implements ListSelectionListener
{
	final UsersPanel panel;

	UsersPanelSelectionListener( UsersPanel panel )
	{
		this.panel = panel;
	}

	public void valueChanged( ListSelectionEvent lse )
	{
		// Intermediate events during a drag are skipped, so rowSelected runs once per final
		// selection.
		if( lse.getValueIsAdjusting() )
			return;
		else
		{
			int row = UsersPanel.getSelectedRow( panel );
			UsersPanel.rowSelected( panel, row );
			return;
		}
	}
}
