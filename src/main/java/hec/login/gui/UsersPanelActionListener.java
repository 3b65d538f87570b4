package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("rawtypes")
class UsersPanelActionListener implements ActionListener
{
	final UsersPanel panel;

	UsersPanelActionListener( UsersPanel u1 )
	{
		panel = u1;
	}

	public void actionPerformed( ActionEvent ae )
	{
		UsersPanel.handleAction( panel );
	}
}
