/*
 * Forwards an Edit menu action to the dialog's moveRowDown, which does nothing when the selected
 * row cannot move down.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("rawtypes")
class MoveRowDownListener implements ActionListener
{
	final DefaultLoginSetup setup;

	MoveRowDownListener( DefaultLoginSetup setup )
	{
		this.setup = setup;
	}

	public void actionPerformed( ActionEvent ae )
	{
		setup.moveRowDown();
	}
}
