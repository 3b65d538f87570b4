/*
 * Holds the details of one login, writes them to the log and schedules the login dialog on the
 * Swing event thread. The fields are package-visible, so LoginDialogTask reads them directly. The
 * dialogShown flag is reached through static accessors used by the task and its close listener.
 */
package hec.login.notify;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class LoginNotifier {
    private static final Logger logger = Logger.getLogger(LoginNotifier.class.getName());

    public static Logger getLogger(){return logger;}
    String userName;
    String server;
    String database;
    String lastLogin;

    private boolean dialogShown = false;

    public LoginNotifier(String userName, String server, String database, String lastLogin){
        this.userName = userName;
        this.server = server;
        this.database = database;
        this.lastLogin = lastLogin;
    }

    public void logIt() {
        // Index 0 holds this notifier and is not referenced by the pattern, so {1} to {4} take the
        // user, server, database and last login.
        logger.log(Level.INFO, "LOGGED IN: User: {1} Server: {2} Database: {3} Last Login: {4}",
                new Object[]{this, userName, server, database, lastLogin});
    }

    public void showDialog(Component component, String productName, final Runnable runnable){
        SwingUtilities.invokeLater(new LoginDialogTask(this, component, productName, runnable));
    }

    static boolean setDialogShown(LoginNotifier notifier, boolean shown) {
        notifier.dialogShown = shown;
        return shown;
    }

    static boolean isDialogShown(LoginNotifier notifier) {
        return notifier.dialogShown;
    }

}
