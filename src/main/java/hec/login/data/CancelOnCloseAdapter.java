/*
 * Routes a window-close request to the setup dialog's cancel action, because that dialog disables
 * its default close operation.
 */
package hec.login.data;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancelOnCloseAdapter extends WindowAdapter
{
	final ServerSetupDialog	owner;

	CancelOnCloseAdapter(ServerSetupDialog dialog)
	{
		owner = dialog;
	}

	@Override
	public void windowClosing(WindowEvent we)
	{
		ServerSetupDialog.cancelFromWindow(owner);
	}    			
}
