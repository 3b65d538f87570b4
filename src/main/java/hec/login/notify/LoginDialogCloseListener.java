package hec.login.notify;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

class LoginDialogCloseListener implements ActionListener {

    final JDialog dialog;

    final LoginDialogTask task;

    LoginDialogCloseListener(LoginDialogTask logindialogtask, JDialog jdialog) {
        task = logindialogtask;
        dialog = jdialog;
    }

    /**
     * Fires once. The dialog is hidden unless the notifier's flag was set meanwhile, and the timer
     * is stopped so it does not repeat.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if(!LoginNotifier.isDialogShown(task.notifier)){
            dialog.setVisible(false);
        }

        if(actionevent.getSource() instanceof Timer){
            ((Timer)actionevent.getSource()).stop();
        }
    }
}
