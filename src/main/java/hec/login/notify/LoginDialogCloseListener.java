/*
 * Timer callback that hides a login dialog when its delay expires, unless the notifier's shown
 * flag has been set by then. It then stops the timer so the check runs once.
 */
package hec.login.notify;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

class LoginDialogCloseListener implements ActionListener {

    final JDialog dialog;

    final LoginDialogTask task;

    LoginDialogCloseListener(LoginDialogTask task, JDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        if(!LoginNotifier.isDialogShown(task.notifier)){
            dialog.setVisible(false);
        }

        if(event.getSource() instanceof Timer){
            ((Timer)event.getSource()).stop();
        }
    }
}
