/*
 * Forwards an Edit menu action to the dialog's moveRowUp, which does nothing when no movable row
 * is selected.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("rawtypes")
class MoveRowUpListener implements ActionListener
{
	final DefaultLoginSetup setup;

	MoveRowUpListener( DefaultLoginSetup setup )
	{
		this.setup = setup;
	}

	public void actionPerformed( ActionEvent ae )
	{
		setup.moveRowUp();
	}
}
