package hec.login.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("rawtypes")
class UsersPanelSelectionListener implements ListSelectionListener
{
	final UsersPanel panel;

	UsersPanelSelectionListener( UsersPanel u1 )
	{
		panel = u1;
	}

	public void valueChanged( ListSelectionEvent lse )
	{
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
