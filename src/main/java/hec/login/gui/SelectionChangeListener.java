/*
 * Forwards every list selection event, including adjusting ones, to the login setup's cellChanged.
 */
package hec.login.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener
{
	final DefaultLoginSetup setup;
	SelectionChangeListener(DefaultLoginSetup setup){
		this.setup = setup;
	}
	public void valueChanged(ListSelectionEvent e)
	{
		setup.cellChanged();
	}
}
