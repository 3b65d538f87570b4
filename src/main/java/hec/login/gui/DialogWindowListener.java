package hec.login.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Handler;

/**
 * Shows log records in the dialog's status pane while the dialog is open, and passes closing
 * events on to the dialog.
 */
class DialogWindowListener extends WindowAdapter
{
	final AbstractLoginDialog dialog;
	private Handler handler;

	DialogWindowListener(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
		if(handler == null)
		{
			handler = AbstractLoginDialog.newLogHandler(dialog);
		}
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.windowClosing(e);
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
		if(handler != null)
		{
			dialog.removeHandler(handler);
			handler = null;
		}
		dialog.windowClosed(e);
	}
}
