package hec.login.gui;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * Appends one message to the status pane, on the event thread, and scrolls to it.
 */
class AppendStatusTask implements Runnable
{
	final AbstractLoginDialog dialog;
	final String message;
	final SimpleAttributeSet attributes;

	AppendStatusTask(AbstractLoginDialog dialog, String message, SimpleAttributeSet attributes)
	{
		this.dialog = dialog;
		this.message = message;
		this.attributes = attributes;
	}

	public void run()
	{
		JTextPane pane = AbstractLoginDialog.getStatusPane(dialog);
		StyledDocument doc = pane.getStyledDocument();
		try
		{
			doc.insertString(doc.getLength(), message, attributes);
			pane.setCaretPosition(doc.getLength());
		}
		catch(BadLocationException e)
		{
			// the end of the document is always a valid place
			throw new IllegalStateException(e);
		}
	}
}
