/*
 * Shows a server chooser for logging in, plus the URLs of six remote services for the chosen
 * server. The combo starts with a local entry followed by one remote entry per URL saved in
 * LoginPreferences. Picking an entry marks the panel modified, sets the six URL labels to a
 * loading state and starts a ServerInfoWorker with a map from remote service names to those
 * labels. fillForm, the ServerInfoDelegate callback, replaces the list, keeps a local entry and
 * rebuilds the combo while keeping the selection. Hiding the panel or choosing another server
 * cancels the running worker.
 */
package hec.login.data;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.login.gui.ServerInfoDelegate;
import hec.serversuite.LoginPreferences;
import hec.serversuite.RemoteServerEnum;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * This panel can be embedded in any form, but its primary function is related to the operation of logging in to the application server.
 * Additionally, it holds functions which interface with the LoginPreferences class
 */

public class ServerInfoPanel extends RmaJPanel implements ServerInfoDelegate {
    /**
     * Label text that getFileManagerUrl, getDbiUrl and getDssManagerUrl report as an empty string
     * instead of returning it.
     */
    private static String NOT_FOUND = "Not Found";
    private javax.swing.JLabel _jLabelServer;
    private javax.swing.JComboBox<ServerInfo> _jComboBoxServer;
    private javax.swing.JButton _jButtonLoginSetup;
    /**
     * Setup dialog, created by the first actionPerformedSetup call and reused on every later call.
     */
    private ServerSetupDialog _loginSetup;
    private javax.swing.JLabel _dbiUrlLabel;
    private javax.swing.JLabel _dssFileManagerUrlLabel;
    private javax.swing.JLabel _fileManagerUrlLabel;
    private javax.swing.JLabel _loginManagerUrlLabel;
    private javax.swing.JLabel _schedulerUrlLabel;
    private javax.swing.JLabel _vtUrlLabel;
    private javax.swing.JLabel jLabelConnected;
    /**
     * Backing list for the combo. At construction it holds a local entry followed by the saved
     * remote URLs; after that it holds whatever list fillForm adopts. setSelectedServer can add
     * combo items that are not in it.
     */
    private List<ServerInfo> _serverInfoList;
    private boolean _errorDialogOpen;
    private javax.swing.JLabel _currentUrlLabel;
    private JPanel _serverUrlPanel;
    private JButton _serverPropsBtn;
    /**
     * Worker started for the latest selection. It stays null until the first selection and is
     * cancelled when another server is chosen or the panel is hidden.
     */
    private SwingWorker _worker;

    /**
     * Maps each RemoteServerEnum remote name to the label showing that service's URL. buildUi
     * fills it and every ServerInfoWorker receives it.
     */
    private Map<String, JLabel> _labelMap = new HashMap<>();

    /**
     * Constructs new instance of ServerInfoPanel
     */
    public ServerInfoPanel() {
        // buildUi has to run first because it creates and fills the combo. bindListeners then
        // attaches the item listener and sets the current URL line.
        buildUi();
        bindListeners();
    }

    private void buildUi() {
        // Rows are built with RELATIVE positions: each component goes right of the previous one,
        // and a REMAINDER gridwidth ends the row. This top row is the caption, the combo (which
        // takes spare width through weightx 1) and the setup button.
        setLayout(new java.awt.GridBagLayout());
        GridBagConstraints gridBagConstraints;

        _jLabelServer = new javax.swing.JLabel();
        _jLabelServer.setText("Server:");
        _jLabelServer.setDisplayedMnemonic('S');

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_jLabelServer, gridBagConstraints);

        _jComboBoxServer = new javax.swing.JComboBox<>();
        _jLabelServer.setLabelFor(_jComboBoxServer);
        _jComboBoxServer.setEditable(false);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = RmaInsets.insets(2, 2, 0, 2);
        add(_jComboBoxServer, gridBagConstraints);

        _jButtonLoginSetup = new javax.swing.JButton();
        _jButtonLoginSetup.setText("Login Server Setup ...");
        _jButtonLoginSetup.setMnemonic('L');
        _jButtonLoginSetup.setActionCommand("LoginSetup");

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = RmaInsets.insets(2, 2, 0, 2);
        add(_jButtonLoginSetup, gridBagConstraints);

        // Nested panel spanning the full width below the combo row. Weights of 1 and fill BOTH let
        // it take all extra space, and setServerUrlPanelVisible hides it as one unit.
        _serverUrlPanel = new JPanel(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = RmaInsets.INSETS0000;
        add(_serverUrlPanel, gridBagConstraints);

        // Each service row is a right-aligned caption with gridwidth 1 followed by a value label
        // with REMAINDER, so every caption/value pair forms its own row.
        JLabel jLabel = new JLabel("Login Manager URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _loginManagerUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_loginManagerUrlLabel, gridBagConstraints);
        // Registering the value label under the service's remote name puts it in the map the
        // worker receives. setAllLabelsStatus names the six labels directly, so a new service row
        // needs both a map entry here and a line there.
        _labelMap.put(RemoteServerEnum.LOGIN_SERVER.getRemoteName(), _loginManagerUrlLabel);


        jLabel = new JLabel("File Manager URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _fileManagerUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_fileManagerUrlLabel, gridBagConstraints);
        _labelMap.put(RemoteServerEnum.FILE_MANAGER.getRemoteName(), _fileManagerUrlLabel);

        jLabel = new JLabel("Dss File Manager URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _dssFileManagerUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_dssFileManagerUrlLabel, gridBagConstraints);
        _labelMap.put(RemoteServerEnum.DSS_FILE_MANAGER.getRemoteName(), _dssFileManagerUrlLabel);

        jLabel = new JLabel("DBI URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        // The DBI, scheduler, validate-transform and current-URL rows carry weighty 1.0 while the
        // first three rows carry none, so extra height is shared among those four rows only.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _dbiUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_dbiUrlLabel, gridBagConstraints);
        _labelMap.put(RemoteServerEnum.DBI_HANDLER.getRemoteName(), _dbiUrlLabel);

        jLabel = new JLabel("Scheduler URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _schedulerUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_schedulerUrlLabel, gridBagConstraints);
        _labelMap.put(RemoteServerEnum.RMI_SCHEDULER.getRemoteName(), _schedulerUrlLabel);

        jLabel = new JLabel("Validate Transform URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _vtUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_vtUrlLabel, gridBagConstraints);
        _labelMap.put(RemoteServerEnum.VT_SERVER.getRemoteName(), _vtUrlLabel);

        // Separator between the per-service URLs and the current login URL with its Properties
        // button.
        JSeparator sep = new JSeparator();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(sep, gridBagConstraints);

        jLabel = new JLabel("Current Login URL:", javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(jLabel, gridBagConstraints);

        _currentUrlLabel = new javax.swing.JLabel("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_currentUrlLabel, gridBagConstraints);

        // fill NONE keeps the button at its preferred size, alone on its own row.
        _serverPropsBtn = new JButton("Properties");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        _serverUrlPanel.add(_serverPropsBtn, gridBagConstraints);

        //Load the URLs from the last time the app was run.
        String[] lastLoginServerUrls = LoginPreferences.getLastLoginServerUrls();
        // A fresh list on each construction. If no URLs were saved, the combo holds only the local
        // entry.
        _serverInfoList = new ArrayList<>();

        //the local entry always comes first
        LocalServerEntry localEntry = new LocalServerEntry("Local");
        _serverInfoList.add(localEntry);
        //one remote entry for each saved URL
        for (String url : lastLoginServerUrls) {
            RemoteServerEntry remoteEntry = new RemoteServerEntry(url);
            _serverInfoList.add(remoteEntry);
        }

        /*
         * Add all the serverInfo instances to a combo box
         */
        for (ServerInfo serverInfo : _serverInfoList) {
            // These addItem calls run before bindListeners. The first call selects the local entry
            // automatically, but no listener is attached yet, so no worker starts and the URL
            // labels stay empty until the selection changes.
            _jComboBoxServer.addItem(serverInfo);
        }
    }

    private void bindListeners() {
        // The item listener must be attached only after buildUi has filled the combo; attached
        // earlier, the initial automatic selection would start a load.
        _jComboBoxServer.addItemListener(this::onServerItemStateChanged);
        _jButtonLoginSetup.addActionListener(this::actionPerformedSetup);
        _serverPropsBtn.addActionListener(this::onPropertiesClicked);


        // The current URL line shows the server stored in preferences, not the combo selection.
        // Null shows Local, and Properties is enabled only for a non-local entry. fillForm repeats
        // this block, so a change here must be mirrored there.
        ServerInfo server = LoginPreferences.getServer();
        if (server == null) {
            _currentUrlLabel.setText("Local");
            _serverPropsBtn.setEnabled(false);
        } else {
            _serverPropsBtn.setEnabled(!(server instanceof LocalServerEntry));
            _currentUrlLabel.setText(server.getUrl());
        }
    }

    /**
     * Covers the same six labels that buildUi put in _labelMap, but names them by field rather
     * than reading the map.
     */
    private void setAllLabelsStatus(String text, ImageIcon icon) {

        setLabelStatus(_dbiUrlLabel, text, icon);
        setLabelStatus(_dssFileManagerUrlLabel, text, icon);
        setLabelStatus(_fileManagerUrlLabel, text, icon);
        setLabelStatus(_loginManagerUrlLabel, text, icon);
        setLabelStatus(_schedulerUrlLabel, text, icon);
        setLabelStatus(_vtUrlLabel, text, icon);
    }


    private void setLabelStatus(JLabel label, String text, ImageIcon icon) {
        // JLabel is non-opaque by default; turning opacity on makes any background colour set on
        // the label paint.
        label.setOpaque(true);
        label.setIcon(icon);
        label.setText(text);
    }

    @Override
    public void setVisible(boolean b) {
        // Hiding the panel cancels an in-flight worker with interruption. Showing the panel again
        // does not restart one, so the labels keep their last text until the next selection.
        if (!b && _worker != null) {
            _worker.cancel(true);
        }
        super.setVisible(b);
    }

    /**
     * Pops up the Properties Dialog.
     */
    protected void serverPropertiesAction() {
        // The two server names passed to the properties dialog together with the file manager and
        // DSS manager read from LoginPreferences below.
        String[] serverNames = new String[2];
        serverNames[0] = "FileManager";
        serverNames[1] = "DssFileManager";

        RmiFileManager fileManager = LoginPreferences.getFileManager();
        DSSManager dssManager = LoginPreferences.getDssManager();

        // The dialog needs an owner window. When the panel is not inside a window,
        // windowForComponent returns null and the Properties button does nothing.
        Window owner = SwingUtilities.windowForComponent(this);
        if (owner != null) {
            ServerPropertiesDlg srvPropsDlg = new ServerPropertiesDlg(owner, serverNames, fileManager, dssManager);
            srvPropsDlg.setVisible(true);
        }
    }

    /**
     * Hides or shows the URL rows, the current login URL and the Properties button together,
     * because all of them live in _serverUrlPanel.
     */
    public void setServerUrlPanelVisible(boolean b) {
        _serverUrlPanel.setVisible(b);
    }

    public void setServerLabelVisible(boolean b) {
        _jLabelServer.setVisible(b);
    }

    protected void actionPerformedSetup(ActionEvent e) {
        // The dialog is built once, with this panel as its delegate and the DssFileManager name,
        // and reused on later clicks. Both branches refill it from _serverInfoList before showing
        // it, so it always starts from the panel's current list.
        if (_loginSetup == null) {
            Window w = SwingUtilities.windowForComponent(this);
            _loginSetup = new ServerSetupDialog(w, this, "Login Server Setup", "DssFileManager");

            LoginPreferences.getLastLoginServerUrls();
            _loginSetup.fillForm(_serverInfoList, RemoteServerEntry.class);
            // _errorDialogOpen is true only while setVisible runs and is cleared as soon as
            // setVisible returns.
            _errorDialogOpen = true;
            _loginSetup.setVisible(true);
            _errorDialogOpen = false;
        } else {
            _errorDialogOpen = true;
            _loginSetup.fillForm(_serverInfoList, RemoteServerEntry.class);

            _loginSetup.setVisible(true);
            // On reuse, toFront raises the dialog above other windows after setVisible.
            _loginSetup.toFront();

            _errorDialogOpen = false;
        }
    }

    @Override
    public void fillForm(List<ServerInfo> list) {
        // Modified-event forwarding is switched off and the modified flag saved, because
        // rebuilding the combo fires selection events whose handler calls setModified(true).
        // Restoring both at the end means a refill by itself does not leave the panel marked
        // modified.
        boolean forwardModEvents = forwardModifiedEvents();
        setFowardModifiedEvents(false);

        boolean modified = isModified();
        // The current URL line is refreshed on every call, including when list is null.
        ServerInfo server = LoginPreferences.getServer();
        if (server == null) {
            _currentUrlLabel.setText("Local");
            _serverPropsBtn.setEnabled(false);
        } else {
            _serverPropsBtn.setEnabled(!(server instanceof LocalServerEntry));
            _currentUrlLabel.setText(server.getUrl());
        }

        // A null list only refreshes the current URL line; the combo and _serverInfoList stay as
        // they were.
        if (list != null) {
            ServerInfo localServer = null;
            // Finds the panel's existing local entry; if there are several, the last one wins.
            for (ServerInfo serverInfo : _serverInfoList) {
                if (serverInfo instanceof LocalServerEntry) {
                    localServer = serverInfo;
                }
            }

            boolean foundLocal = false;
            for (ServerInfo serverInfo : list) {
                if (serverInfo instanceof LocalServerEntry) {
                    foundLocal = true;
                }
            }

            // Example: with a current list of [Local, A], an incoming [B, C] becomes [Local, B,
            // C], while an incoming [B, Local] is kept as it is, with the local entry second. The
            // insertion is made in the caller's list, which then becomes _serverInfoList, so both
            // names refer to the same list object.
            if (!foundLocal && localServer != null) {
                list.add(0, localServer);
            }

            _serverInfoList = list;
            // Rebuilding fires item events, so a worker starts for whatever item ends up selected.
            // The panel is also marked modified until setModified below restores the saved flag.
            refreshServerCombo();
        }

        setModified(modified);
        setFowardModifiedEvents(forwardModEvents);
    }

    private void refreshServerCombo() {
        // The selection is remembered first because removeAllItems clears it, and the first
        // addItem then selects item 0.
        ServerInfo si = getSelectedServer();

        _jComboBoxServer.removeAllItems();
        for (ServerInfo serverInfo : _serverInfoList) {
            _jComboBoxServer.addItem(serverInfo);
        }

        // Reselects by host and port rather than by identity, since the new list may hold
        // different objects for the same servers. If an item other than item 0 is chosen here, the
        // worker started for item 0 is cancelled by the item listener.
        setSelectedServer(si);
    }

    public ServerInfo getSelectedServer() {
        return (ServerInfo) _jComboBoxServer.getSelectedItem();
    }

    @Override
    public void setSelectedServer(ServerInfo serverInfo) {
        //iterate the items in the combo to find the one with matching host and port
        int selectedIndex = -1;
        // A local entry matches any LocalServerEntry, and a remote entry matches when host and
        // port are equal by equals. The first match ends the loop.
        for (int ii = 0; ii < _jComboBoxServer.getItemCount(); ii++) {
            ServerInfo si = _jComboBoxServer.getItemAt(ii);
            if (serverInfo instanceof LocalServerEntry && si instanceof LocalServerEntry) {
                selectedIndex = ii;
            } else if (serverInfo instanceof RemoteServerEntry && si instanceof RemoteServerEntry) {
                RemoteServerEntry selectedRSI = (RemoteServerEntry) serverInfo;
                RemoteServerEntry rsi = (RemoteServerEntry) si;
                // Example: with items [Local, host a port 1099, host b port 1099], a new entry
                // with host b and port 1099 selects index 2 even though it is a different object.
                // si.getHost and rsi.getPort read the same item.
                if (selectedRSI.getHost().equals(si.getHost()) && selectedRSI.getPort().equals(rsi.getPort())) {
                    selectedIndex = ii;
                }
            }
            if (selectedIndex > -1) {
                break;
            }
        }

        if (selectedIndex > -1) {
            _jComboBoxServer.setSelectedIndex(selectedIndex);
        } else {
            // With no match, the entry is appended to the combo only, not to _serverInfoList.
            // refreshServerCombo therefore rebuilds without it and then appends it again through
            // this branch while it is still selected. Selecting it fires the item listener, which
            // starts a worker.
            _jComboBoxServer.addItem(serverInfo);
            _jComboBoxServer.setSelectedItem(serverInfo);
        }
    }

    /**
     * Returns the label's current text, so it returns "loading" during a load and an empty string
     * before any selection. Only the NOT_FOUND text is mapped to an empty string.
     */
    public String getFileManagerUrl() {
        String filemgrStr = _fileManagerUrlLabel.getText();
        if (filemgrStr.equals(NOT_FOUND)) {
            filemgrStr = "";
        }
        return filemgrStr;
    }

    /**
     * Same mapping as getFileManagerUrl, applied to the DBI label.
     */
    public String getDbiUrl() {
        String dbiStr = _dbiUrlLabel.getText();
        if (dbiStr.equals(NOT_FOUND)) {
            dbiStr = "";
        }
        return dbiStr;
    }

    /**
     * Same mapping as getFileManagerUrl, applied to the DSS file manager label.
     */
    public String getDssManagerUrl() {
        String fileStr = _dssFileManagerUrlLabel.getText();
        if (fileStr.equals(NOT_FOUND)) {
            fileStr = "";
        }
        return fileStr;
    }

    private void onPropertiesClicked(ActionEvent event) {
        this.serverPropertiesAction();
    }

    private void onServerItemStateChanged(ItemEvent evt) {
        // The combo also fires DESELECTED for the previous item. Reacting only to SELECTED starts
        // exactly one worker per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // The older worker is asked to stop, with interruption, before the reference to it is
            // replaced, so _worker only ever refers to the latest selection's worker.
            if(_worker != null){
                _worker.cancel(true);
            }
            // Every selection marks the panel modified, including the ones fired while
            // refreshServerCombo rebuilds the list. fillForm undoes that by restoring its saved
            // flag.
            setModified(true);
            ServerInfo server = (ServerInfo) evt.getItem();
            // All six value labels get the loading text and icon first, and the URL getters return
            // "loading" while that text is showing.
            setAllLabelsStatus("loading", RmaImage.getImageIcon("Images/loading.gif"));
            // The worker receives the chosen server and the label map so it can reach each value
            // label by remote service name. SwingWorker.execute runs doInBackground on a
            // background thread, which keeps the event thread free during the lookup.
            _worker = new ServerInfoWorker(server, _labelMap);
            _worker.execute();
        }

    }

}
