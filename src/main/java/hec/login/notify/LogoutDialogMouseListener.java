package hec.login.notify;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the notification marks it as wanted, so the close timer leaves it open.
 */
class LogoutDialogMouseListener extends MouseAdapter {
    final LogoutDialogTask task;

    LogoutDialogMouseListener(LogoutDialogTask task) {
        this.task = task;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        LogoutNotifier.setDialogShown(task.notifier, true);
    }
}
