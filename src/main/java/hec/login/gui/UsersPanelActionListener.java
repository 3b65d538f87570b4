/*
 * Forwards every action event to the static UsersPanel.handleAction for the panel given at
 * construction.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("rawtypes")
class UsersPanelActionListener implements ActionListener
{
	final UsersPanel panel;

	UsersPanelActionListener( UsersPanel panel )
	{
		this.panel = panel;
	}

	public void actionPerformed( ActionEvent ae )
	{
		UsersPanel.handleAction( panel );
	}
}
