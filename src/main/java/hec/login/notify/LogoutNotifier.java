/*
 * Holds the details of one session at logout, logs them and schedules the logout dialog on the
 * Swing event thread. Its fields are private. LogoutDialogTask and its close listener reach them
 * through static package-level accessors that take the notifier as an argument. These include the
 * dialogShown flag that decides whether the timer hides the dialog.
 */
package hec.login.notify;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class LogoutNotifier {
    private static final Logger logger = Logger.getLogger(LogoutNotifier.class.getName());
    public static Logger getLogger(){return logger;}
    private String userName;
    private String server;
    private String database;
    private String loginTime;

    private boolean dialogShown = false;

    public LogoutNotifier(String userName, String server, String database, String loginTime){
        this.userName = userName;
        this.server = server;
        this.database = database;
        this.loginTime = loginTime;
    }

    public void logIt() {
        // Index 0 holds this notifier and is not referenced by the pattern, so {1} to {4} take the
        // user, server, database and login time.
        logger.log(Level.INFO, "LOGGED OUT: User: {1} Server: {2} Database: {3} Logged In Since: {4}",
                new Object[]{this, userName, server, database, loginTime});
    }

    public void showDialog(Component component, String productName){
        // Delegates with a null runnable, so the dialog gets no component listener.
        this.showDialog(component, productName, null);
    }

    public void showDialog(Component component, String productName, Runnable runnable) {

        // Returns at once; the dialog is built later on the event thread, after pending events.
        SwingUtilities.invokeLater(new LogoutDialogTask(this, productName, component, runnable));

    }

    static boolean setDialogShown(LogoutNotifier notifier, boolean shown) {
        notifier.dialogShown = shown;
        return shown;
    }

    static String getUserName(LogoutNotifier notifier) {
        return notifier.userName;
    }

    static String getServer(LogoutNotifier notifier) {
        return notifier.server;
    }

    static String getDatabase(LogoutNotifier notifier) {
        return notifier.database;
    }

    static String getLoginTime(LogoutNotifier notifier) {
        return notifier.loginTime;
    }

    static boolean isDialogShown(LogoutNotifier notifier) {
        return notifier.dialogShown;
    }

}
