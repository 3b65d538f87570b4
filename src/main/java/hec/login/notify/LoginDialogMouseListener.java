package hec.login.notify;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the notification marks it as wanted, so the close timer leaves it open.
 */
class LoginDialogMouseListener extends MouseAdapter {
    final LoginDialogTask task;

    LoginDialogMouseListener(LoginDialogTask task) {
        this.task = task;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        LoginNotifier.setDialogShown(task.notifier, true);
    }
}
