package hec.login.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the setup window is the same as its Cancel button.
 */
class WindowCloseListener extends WindowAdapter
{
	final DefaultLoginSetup setup;

	WindowCloseListener(DefaultLoginSetup setup)
	{
		this.setup = setup;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		setup.cancelButton();
	}
}
