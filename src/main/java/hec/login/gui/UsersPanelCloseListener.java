/*
 * On any action, hides the window that contains the panel, without disposing it.
 */
package hec.login.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

@SuppressWarnings("rawtypes")
class UsersPanelCloseListener implements ActionListener
{
	final UsersPanel panel;

	UsersPanelCloseListener( UsersPanel panel )
	{
		this.panel = panel;
	}

	public void actionPerformed( ActionEvent ae )
	{
		// windowForComponent returns the nearest window ancestor of the panel, handled here as
		// either a Dialog or a Frame.
		Window w = SwingUtilities.windowForComponent( panel );
		if( w instanceof Dialog )
			((Dialog)w).setVisible( false );
		else
			((Frame)w).setVisible( false );
	}
}
