/*
 * Builds and shows a non-modal, always-on-top information dialog listing the user, server,
 * database and last login from a LoginNotifier; LoginNotifier.showDialog schedules it on the Swing
 * event thread. It clears the notifier's shown flag first. It then attaches a mouse listener and,
 * when a runnable was given, a component listener. Finally it starts a five-second timer whose
 * LoginDialogCloseListener hides the dialog if that flag is still false.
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

class LoginDialogTask implements Runnable {

    final LoginNotifier notifier;

    final Component component;

    final String productName;

    final Runnable runnable;

    LoginDialogTask(LoginNotifier notifier, Component component, String productName, Runnable runnable) {
        this.notifier = notifier;
        this.component = component;
        this.productName = productName;
        this.runnable = runnable;
    }

    public void run()
    {
        // Resetting the flag before the timer starts means the close listener hides the dialog
        // unless something sets the flag to true within the delay.
        LoginNotifier.setDialogShown(notifier, false);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());

        JLabel userKeyLabel = new JLabel("User:");
        Font font = userKeyLabel.getFont();
        // Bold copy of the default label font, reused for all four key labels in column 0.
        font = new Font(font.getName(), Font.BOLD, font.getSize());
        userKeyLabel.setFont(font);
        // Each row puts a key at gridx 0 and its value at gridx 1, left-aligned with 15 by 5
        // pixels of internal padding. A fresh constraints object is made for each cell.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(userKeyLabel, gbc);
        JLabel userValueLabel = new JLabel(notifier.userName);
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
        JLabel serverValueLabel = new JLabel(notifier.server);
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
        JLabel dbValueLabel = new JLabel(notifier.database);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(dbValueLabel, gbc);

        JLabel loginKeyLabel = new JLabel("Last Login:");
        loginKeyLabel.setFont(font);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.ipadx = 15;
        gbc.ipady = 5;
        gbc.anchor = GridBagConstraints.WEST;
        tablePanel.add(loginKeyLabel, gbc);
        JLabel loginValueLabel = new JLabel(notifier.lastLogin);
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
            d.addComponentListener(new LoginDialogComponentListener(this));
        }

        // Non-modal, so setVisible returns at once and the mouse listener and timer below are set
        // up while the dialog is already showing.
        d.setModal(false);
        d.setAlwaysOnTop(true);
        d.setVisible(true);

        pane.addMouseListener(new LoginDialogMouseListener(this));
        int timeout = 5;
        // 5 seconds become 5000 ms. A Swing Timer repeats by default, and the close listener stops
        // it after its first firing.
        Timer timer = new Timer(timeout * 1000, new LoginDialogCloseListener(this, d));
        timer.start();
    }
}
