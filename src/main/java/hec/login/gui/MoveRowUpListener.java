package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("rawtypes")
class MoveRowUpListener implements ActionListener
{
	final DefaultLoginSetup setup;

	MoveRowUpListener( DefaultLoginSetup dls1 )
	{
		setup = dls1;
	}

	public void actionPerformed( ActionEvent ae )
	{
		setup.moveRowUp();
	}
}
