package hec.login.notify;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Runs the task's runnable once the notification dialog is hidden.
 */
class LoginDialogComponentListener extends ComponentAdapter {
    final LoginDialogTask task;

    LoginDialogComponentListener(LoginDialogTask task) {
        this.task = task;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        task.runnable.run();
    }
}
