/*
 * Builds and shows the non-modal logout dialog with the user, server, database and login time,
 * read from a LogoutNotifier through its static accessors; LogoutNotifier.showDialog schedules it
 * on the Swing event thread. It resets the notifier's shown flag, adds a mouse listener and, when
 * a runnable was given, a component listener. It then starts a five-second timer whose
 * LogoutDialogCloseListener hides the dialog while the flag stays false. Unlike the login dialog,
 * it is not set always on top.
 */
package hec.login.notify;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

class LogoutDialogTask implements Runnable {

    final LogoutNotifier notifier;

    final String productName;

    final Component component;

    final Runnable runnable;

    LogoutDialogTask(LogoutNotifier notifier, String productName, Component component, Runnable runnable) {
        this.notifier = notifier;
        this.productName = productName;
        this.component = component;
        this.runnable = runnable;
    }

    public void run()
    {
        // Title is "Logout", prefixed with the product name unless it already mentions logout
        String productName = "Logout";
        // The local productName shadows the field. Examples: "Viewer" gives "Viewer Logout", and
        // "Quick Logout" or "LOGOUT tool" gives plain "Logout" because the test ignores case. Null
        // also gives "Logout".
        if(this.productName != null)
            if(!this.productName.toLowerCase().contains("logout"))
                productName = this.productName + " " + productName;

        // Resetting the flag before the timer starts means the close listener hides the dialog
        // unless something sets the flag to true within the delay.
        LogoutNotifier.setDialogShown(notifier, false);
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        JLabel userKeyLabel = new JLabel("User:");
        Font font = userKeyLabel.getFont();
        // Bold copy of the default label font, reused for all four key labels in column 0.
        font = new Font(font.getName(), Font.BOLD, font.getSize());
        userKeyLabel.setFont(font);
        // Each row puts a key at gridx 0 and its value at gridx 1, left-aligned with 15 by 5
        // pixels of internal padding, with fresh constraints per cell.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(userKeyLabel, gbc);
        JLabel userValueLabel = new JLabel(LogoutNotifier.getUserName(notifier));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(userValueLabel, gbc);

        JLabel serverKeyLabel = new JLabel("Server:");
        serverKeyLabel.setFont(font);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(serverKeyLabel, gbc);
        JLabel serverValueLabel = new JLabel(LogoutNotifier.getServer(notifier));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(serverValueLabel, gbc);

        JLabel dbKeyLabel = new JLabel("Database:");
        dbKeyLabel.setFont(font);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(dbKeyLabel, gbc);
        JLabel dbValueLabel = new JLabel(LogoutNotifier.getDatabase(notifier));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(dbValueLabel, gbc);

        JLabel loginKeyLabel = new JLabel("Logged In Since:");
        loginKeyLabel.setFont(font);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(loginKeyLabel, gbc);
        JLabel loginValueLabel = new JLabel(LogoutNotifier.getLoginTime(notifier));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(loginValueLabel, gbc);
        JOptionPane pane = new JOptionPane(tablePanel, JOptionPane.INFORMATION_MESSAGE);
        JDialog d = pane.createDialog(component, productName);
        // The component listener is added only when a runnable is present. The task is handed over
        // so the listener can reach it.
        if(runnable != null){
            d.addComponentListener(new LogoutDialogComponentListener(this));
        }

        // Non-modal, so setVisible returns at once and the mouse listener and timer below are set
        // up while the dialog is showing.
        d.setModal(false);
        d.setVisible(true);

        pane.addMouseListener(new LogoutDialogMouseListener(this));
        int timeout = 5;
        // 5 seconds become 5000 ms. A Swing Timer repeats by default, and the close listener stops
        // it after its first firing.
        Timer timer = new Timer(timeout * 1000, new LogoutDialogCloseListener(this, d));
        timer.start();

    }
}
