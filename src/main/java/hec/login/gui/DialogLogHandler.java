/*
 * Sends java.util.logging records of INFO and above to the login dialog's status area and drops
 * lower levels. The text is the formatted message followed by the messages of the attached
 * throwable and each of its causes, one per line. Levels above INFO, such as WARNING and SEVERE,
 * are shown in bold red and INFO as plain status. flush and close have no work to do, because
 * nothing is held between calls.
 */
package hec.login.gui;

import java.awt.Color;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class DialogLogHandler extends Handler {
    
    final AbstractLoginDialog dialog;
    
    DialogLogHandler(AbstractLoginDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void publish(LogRecord record) {
        if (record.getLevel().intValue() >= Level.INFO.intValue()) {
            // Formatted as other log handlers do: the message is a MessageFormat pattern only when
            // it has parameters, and a record without a message shows just its throwable.
            String message = Objects.toString(new SimpleFormatter().formatMessage(record), "");
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(message);
            
            Throwable t = record.getThrown();
            if (t!= null) {
                appendMessages(messageBuilder, t);
            }
            
            // Strictly above INFO, so INFO itself (800) goes to plain status while WARNING (900)
            // and SEVERE (1000) are styled as errors.
            if (record.getLevel().intValue() > Level.INFO.intValue()) {
                //log as error
                SimpleAttributeSet saset = new SimpleAttributeSet();
                StyleConstants.setForeground(saset, Color.RED);
                StyleConstants.setBold(saset, true);
                dialog.addStatus(messageBuilder.toString(), saset);
            } else {
                //log as plain status
                dialog.addStatus(messageBuilder.toString());
            }
        }
    }

    private void appendMessages(StringBuilder messageBuilder, Throwable t) {
        // A throwable with no message still adds a line, because string concatenation turns null
        // into the text "null".
        messageBuilder.append(t.getMessage() + "\n");

        Throwable cause = t.getCause();
        // Recursion follows getCause until it is null; the check against t stops a throwable that
        // names itself as its cause from looping forever.
        if (cause != null && cause != t) {
            appendMessages(messageBuilder, cause);
        }
    }
    
    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }
    
}
