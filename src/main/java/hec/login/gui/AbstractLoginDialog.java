package hec.login.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import hec.init.task.RunOnceTask;
import hec.serversuite.data.ServerInfo;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * Server login dialog.
 */
public abstract class AbstractLoginDialog extends RmaJDialog implements ServerInfoDelegate
{
	/**
	 * Static, so the startup task in runOnceActions runs at most once per loaded class, shared by
	 * every login dialog.
	 */
	private static boolean _needToRunOnce = true;
	/**
	 * Static and read only while the components are built, so it must be set before a dialog is
	 * constructed to change that dialog's layout.
	 */
	private static boolean _hasPasswordField = false;

    protected JPanel jPanel3;
    protected JLabel jLabelHec;
    protected JPanel jPanel1;
    protected JLabel jLabelUsername;
    protected JTextField jTextFieldUsername;
    protected JButton jButtonLogin;
    protected JLabel jLabelPassword;
    protected JPasswordField jPasswordField;
    protected JButton jButtonCancel;
    protected JPanel jPanel2;
    protected JLabel jLabelServer;
    protected JComboBox jComboBoxServer;
    protected JButton jButtonLoginSetup;
	protected JCheckBox jcacLogin;

    protected java.util.List<ServerInfo> _serverInfoList = new ArrayList<ServerInfo>();
    protected boolean _errorDialogOpen = false;

    protected DefaultLoginSetup _loginSetup = null;
    protected boolean _canceled;

	/**
	 * Text Pane to show errors
	 */
	private JTextPane jTextStatus;
	/**
	 * Messages button
	 */
	private JButton textMessagesButton;
	/**
	 * Panel that holds the Status messages
	 */
	private JPanel jPanelStatus;

    private boolean _showAddServerDialog = false;
    
    /**
     * {@inheritDoc}
     */
    public AbstractLoginDialog(Window owner)
    {
        super(owner);
        this.initComponents();
    }

    /**
     * {@inheritDoc}
     */
    public AbstractLoginDialog()
    {
        this.initComponents();
    }

    /**
     * Component initialization.
     */
    private void initComponents()
    {
		// True when either the Login.hasPassword system property is "true" (in any case) or
		// setHasPasswordField(true) was called.
		boolean hasPasswordField = Boolean.getBoolean("Login.hasPassword") | _hasPasswordField;

        // create some reusable objects
        Insets insets = new Insets( 4, 4, 4, 4);
        // Same margins as the other components, except a wider right margin of 82 beside the
        // server combo.
        Insets serverComboBoxInsets = new Insets(insets.top, insets.left, insets.bottom, 82);

        Insets statusPaneInsets = new Insets(2,2,2,2);

		// Login label Color --> new Color(102, 102, 153);
        Color labelColor = new Color(0x666699);

        // this
        setModal(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        // This runs the overridden setVisible; _showAddServerDialog is still false during
        // construction, so no setup dialog opens here.
        setVisible(false);
        // Only a starting size; setVisible(true) replaces it with the preferred size.
        this.setSize(420, 298);

        // jPanel3
        jPanel3 = new JPanel(new GridBagLayout());
        jPanel3.setBackground(getContentPane().getBackground());
        GridBagConstraints constraints = new GridBagConstraints();
        // Each of these panels ends its row, so the panels stack vertically.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = insets;
        this.getContentPane().add(jPanel3, constraints);

        // jLabelHec
        jLabelHec = new JLabel("CWMS Login");
        jLabelHec.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelHec.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelHec.setFont(new Font("Dialog", Font.BOLD, 48));
        jLabelHec.setForeground(labelColor);
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = insets;
        jPanel3.add(jLabelHec, constraints);


        // jPanel1 - username/password
        jPanel1 = new JPanel(new GridBagLayout());
        jPanel1.setBackground(getContentPane().getBackground());
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        this.getContentPane().add(jPanel1, constraints);


        // 1
        jLabelUsername = new JLabel("Username:    ");
        jLabelUsername.setDisplayedMnemonic('U');
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        jPanel1.add(jLabelUsername, constraints);


        // 2
        jTextFieldUsername = new JTextField(15);
        jLabelUsername.setLabelFor(jTextFieldUsername);
        jTextFieldUsername.setMargin(new Insets(0, 0, 0, 0));
        jTextFieldUsername.setMinimumSize(new Dimension(100,20));
        constraints = new GridBagConstraints();
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        jPanel1.add(jTextFieldUsername, constraints);


        // 3
        // Login Button
        jButtonLogin = new JButton("OK");
        jButtonLogin.setName("jButtonLogin");
        jButtonLogin.setActionCommand("Ok");
        jButtonLogin.setBackground(getContentPane().getBackground());
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        jPanel1.add(jButtonLogin, constraints);


        // 4
        jLabelPassword = new JLabel("Password:    ");
        jLabelPassword.setDisplayedMnemonic('P');
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        // Without a password field, empty placeholders fill the label and field cells so the
        // Cancel button still ends the second row.
        if(hasPasswordField)
        {
            jPanel1.add(jLabelPassword, constraints);
        }
        else
        {
            jPanel1.add(new JLabel(), constraints);
        }


        // 5
        jPasswordField = new LoginPasswordField(this, 15);

        jLabelPassword.setLabelFor(jPasswordField);
        jPasswordField.setMinimumSize(new Dimension(100,20));
        jPasswordField.setEchoChar('*');
        jTextFieldUsername.setNextFocusableComponent(jPasswordField);
        constraints = new GridBagConstraints();
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        if(hasPasswordField)
        {
            jPanel1.add(jPasswordField, constraints);
        }
        else
        {
            jPanel1.add(new JLabel("CAC Login Only"), constraints);
        }


        // 6
        // Cancel Button
        jButtonCancel = new JButton("Cancel");
        jButtonCancel.setActionCommand("Cancel");
        jButtonCancel.setBackground(getContentPane().getBackground());
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        jPanel1.add(jButtonCancel, constraints);


        // 7
        // CAC Login Checkbox
        jcacLogin = new JCheckBox("CAC Login");
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        // Without a password field the checkbox is never added and CAC login is forced on; it is
        // selected before its listener is attached.
        if(hasPasswordField) {
            jPanel1.add(jcacLogin, constraints);
        }else{
            jcacLogin.setSelected(true);
        }
        jcacLogin.addItemListener(new CacLoginToggleListener(this));

        // CAC login is selected by default.
        jcacLogin.setSelected(true);


        // jPanel2 - server
        jPanel2 = new JPanel(new GridBagLayout());
        jPanel2.setBackground(getContentPane().getBackground());
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        this.getContentPane().add(jPanel2, constraints);


        // 8
        // server labe/combo box
        jLabelServer = new JLabel("Server:           ");
        jLabelServer.setDisplayedMnemonic('S');
        jLabelServer.setHorizontalAlignment(SwingConstants.RIGHT);
        constraints = new GridBagConstraints();
        // Label and combo share row 5 and the setup button sits in row 7; the empty row between
        // them takes no space.
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
        jPanel2.add(jLabelServer, constraints);


        // 9
        jComboBoxServer = new JComboBox();
        jLabelServer.setLabelFor(jComboBoxServer);
        jComboBoxServer.setEditable(false);
        jComboBoxServer.setRenderer(new ToolTipComboBoxRenderer(this));
        constraints = new GridBagConstraints();
        constraints.gridy = 5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0d;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = serverComboBoxInsets;
        jPanel2.add(jComboBoxServer, constraints);


        // jButtonSetup
        jButtonLoginSetup = new JButton("Login Server Setup ...");
        jButtonLoginSetup.setMnemonic('L');
        jButtonLoginSetup.setActionCommand("LoginSetup");
        jButtonLoginSetup.setBackground(getContentPane().getBackground());
        constraints = new GridBagConstraints();
        constraints.gridy = 7;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0d;
        constraints.insets = new Insets( 8, 10, 4, 10);
        jPanel2.add(jButtonLoginSetup, constraints);

		
		jTextStatus = new JTextPane();
		Dimension preferredSize = jTextStatus.getPreferredSize();
        // Three times the default height leaves room for several status lines before scrolling
        // starts.
        preferredSize.height = preferredSize.height * 3;
		jTextStatus.setPreferredSize(preferredSize);
		jTextStatus.setEditable(false);
        jTextStatus.setBackground(getContentPane().getBackground());

        // jpanel for status
		jPanelStatus = new JPanel(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0d;
		constraints.gridheight = 1;
		constraints.weighty = 1.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = statusPaneInsets;
        this.getContentPane().add(jPanelStatus, constraints);

        // scroll pane for status text
        JScrollPane jScrollPane = new JScrollPane(jTextStatus);
        constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = statusPaneInsets;
        jPanelStatus.add(jScrollPane, constraints);

        textMessagesButton = new MessagesButton(this, "...", jScrollPane);

		textMessagesButton.addActionListener(new TextMessagesListener(this, null));
		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
        constraints.insets = statusPaneInsets;

		jPanelStatus.add(textMessagesButton, constraints);


        // *************************************************************************
        // Component action utils
        // *************************************************************************
        jPanel1.registerKeyboardAction(new UsernamePanelEnterAction(this),
                                                                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
                                                                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        jPanel2.registerKeyboardAction(new SetupPanelEnterAction(this),
                                                                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
                                                                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        jPanel1.registerKeyboardAction(new UsernamePanelCancelAction(this),
                                                                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                                                                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        jPanel2.registerKeyboardAction(new SetupPanelCancelAction(this),
                                                                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                                                                    JComponent.WHEN_IN_FOCUSED_WINDOW);


        // *************************************************************************
        // password on focus
        // *************************************************************************
        jPasswordField.addFocusListener(new PasswordFocusListener(this));

        getRootPane().setDefaultButton(this.jButtonLogin);

        this.addFocusListener(new DialogFocusListener(this));

        // *************************************************************************
        // Set tool tip when server selection is changed
        // *************************************************************************
        jComboBoxServer.addItemListener(new ServerSelectionListener(this));

        // *************************************************************************
        // Dialog windows listener
        // *************************************************************************
		addWindowListener(new DialogWindowListener(this));

        // *************************************************************************
        // Log In button listener
        // *************************************************************************
        jButtonLogin.addActionListener(new LoginButtonListener(this));

        // *************************************************************************
        // Cancel button listener
        // *************************************************************************
        jButtonCancel.addActionListener(new CancelButtonListener(this));

        // *************************************************************************
        // Login Setup button listener
        // *************************************************************************
        jButtonLoginSetup.addActionListener(new LoginSetupButtonListener(this));

		// *************************************************************************
		// Server combo listener
		// *************************************************************************
		jComboBoxServer.addActionListener(new ServerComboActionListener(this));

        // Needed because selecting an already selected checkbox fires no item event; this applies
        // the field states for the initial selection.
        cacCheckboxAction();
    }

    /** jcacLogin listener function
     * Called from JCheckbox jcacLogin.addItemListener
     *
     * Handles the enable/disabling of the jTextFieldUsername and jPasswordField
     * components depending on whether jcacLogin checkBox is selected.
     */
    protected void cacCheckboxAction() {
        // While CAC is selected the username field holds placeholder text and getUsername returns
        // it as is; unchecking leaves that text in place.
        if (jcacLogin.isSelected()) {
            jTextFieldUsername.setEditable(false);
            jPasswordField.setEnabled(false);
            jTextFieldUsername.setText("To be read from certificate");
        }else{
            jTextFieldUsername.setEditable(true);
            // Subclasses decide whether a non-CAC login may use the password field.
            boolean disableEditable = isPasswordFieldDisabled();
            jPasswordField.setEnabled(!disableEditable);
        }
    }

	/**
	 * Create our log handler, and add it to the root logger
	 */
	private Handler createLogHandler()
	{
		// The empty name is the root logger, so records from every logger that passes records to
		// its parents reach this dialog.
		Logger rootLogger = Logger.getLogger("");

		Handler handler = new DialogLogHandler(this);

		rootLogger.addHandler(handler);
		// Sets only the handler's own level; records must still pass each logger's level before
		// reaching it.
		handler.setLevel(Level.ALL);

		// The caller owns the returned handler and must pass it to removeHandler, or the root
		// logger keeps it and the dialog it refers to.
		return handler;
	}

	/**
	 * After disposing of the logging dialog, remove the handler.
	 *
	 * @param handler Handler
	 */
	protected void removeHandler(Handler handler)
	{
		Logger rootLogger = Logger.getLogger("");
		rootLogger.removeHandler(handler);
	}

    /**
     * @return whether the password field should be disabled
     */
    protected abstract boolean isPasswordFieldDisabled();

    /**
     * Close the dialog and indicate the login is being canceled.
     *
     * @param actionEvent  Action Event
     */
    protected abstract void actionPerformedCancel(ActionEvent actionEvent);

    /**
     * Hide and discard the Login Server Setup dialog box.
     */
    protected void loginSetupCanceled()
    {
        // Precondition: the setup dialog exists; a second call without reopening it throws
        // NullPointerException.
        _loginSetup.setVisible(false);
        _loginSetup = null;
        _errorDialogOpen = false;
    }

    /**
     * Handle the Enter key.  Implemented by subclasses.
     */
    protected abstract void enterPressed();

    /**
     * Retrieve and process values from dialog.  Implemented by subclasses.
     *
     * @param actionEvent  Action Event
     */
    protected abstract void actionPerformedLogin(ActionEvent actionEvent);

    /**
     * Open the login setup dialog box and populate it with the current server
     * information.
     *
     * @param actionEvent  Action Event
     */
    protected abstract void actionPerformedSetup(ActionEvent actionEvent);

    /**
     * Called when the dialog is closing.  Does nothing by default.
     *
     * @param windowEvent  Window Event  
     */
    protected void windowClosing(WindowEvent windowEvent)
    {
    }

    /**
     * Close the dialog and indicate the login is being canceled.
     */
    protected void cancelDialog()
    {
        this.setVisible(false);
        // This class only ever sets the flag to true, so isCanceled stays true after a cancel.
        _canceled = true;
    }

    /**
     * @return whether the dialog was canceled
     */
    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * When this screen (main login window) is completely closed
     *
     * @param windowEvent  Window Event
     */
    protected void windowClosed(WindowEvent windowEvent)
    {
    }

    public boolean getShowAddServerDialogOnDisplay()
    {
        return _showAddServerDialog;
    }

    public void setShowAddServerDialogOnDisplay(boolean showAddServerDialogOnDisplay)
    {
        this._showAddServerDialog = showAddServerDialogOnDisplay;
    }

    /**
     * Center the login dialog on the screen.
     */
    protected void setDlgLocation()
    {
        Toolkit    kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();

        Dimension loginSize = this.getSize();
        // Uses the size at call time; a 1920x1080 screen and a 420x298 dialog give (750, 391). A
        // dialog larger than the screen gets a negative origin.
        int xOrigin = (screenSize.width  - loginSize.width) / 2;
        int yOrigin = (screenSize.height - loginSize.height) / 2;
        this.setLocation(xOrigin, yOrigin);
    }


    /** {@inheritDoc} */
    @Override
    public void setVisible(boolean b)
    {
        if(b)
        {
            this.setSize(this.getPreferredSize());
            Dimension preferredSize = getPreferredSize();
            this.setDefaultSize(preferredSize.width + 10, preferredSize.height + 30);
            // Centering uses the size just applied.
            setDlgLocation();
        }

		// optionally show the add server dialog on display
		if(b && _showAddServerDialog)
		{
			// Only on show; the setup dialog opens before this one becomes visible, and it
			// receives a null event.
			actionPerformedSetup(null);
		}

        super.setVisible(b);
    }

    /**
     * Retrieve the user name.
     *
     * @return Current username entered.
     */
    public String getUsername()
    {
        return jTextFieldUsername.getText();
    }

    /**
     * Set the user name.
     *
     * @param value  Username
     */
    public void setUsername(String value)
    {
        // Ignored while CAC login is selected, so the placeholder text is never overwritten.
        if (!jcacLogin.isSelected())
            jTextFieldUsername.setText(value);
    }


    /**
     * Set the top label for the login dialog.
     *
     * @param value  Label
     */
    public void setLabel(String value)
    {
        jLabelHec.setText(value);
        this.setTitle(value);
    }


    /**
     * Retrieve the password.
     *
     * @return password entered in dialog.
     */
    public String getPassword()
    {
        return new String(jPasswordField.getPassword());
    }


    /**
     * Set the password.
     *
     * @param value password
     */
    public void setPassword(String value)
    {
        jPasswordField.setText(value);
    }


    /**
     * Retrieve the ServerInfo of the current server selection.
     *
     * @return ServerInfo
     */
    public ServerInfo getSelectedServer()
    {
        return (ServerInfo)jComboBoxServer.getSelectedItem();
    }


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSelectedServer(ServerInfo serverInfo)
    {
        // only set the selected server if it matches what we can choose from
        if(_serverInfoList.contains(serverInfo))
        {
            // Membership uses ServerInfo.equals; a server not in the current list is ignored and
            // the selection stays unchanged.
            jComboBoxServer.setSelectedItem(serverInfo);
        }
    }

	
	/**
	 * @return a copy of the list of servers
	 */
	public java.util.List<ServerInfo> getServers()
	{
		// A new list, so callers cannot change the dialog's list; the ServerInfo objects
		// themselves are shared.
		List<ServerInfo> servers = new ArrayList<ServerInfo>();
		servers.addAll(_serverInfoList);
		return servers;
	}
	
    /**
     * Add text to the Status TextPane
     *
     * @param message Simple String message to add
     */
    public void addStatus(String message)
    {
        addStatus(message, new SimpleAttributeSet());
    }

    /**
     * Appends a message to the status pane, ending it with a newline.
     *
     * @param message The string message i.e. the event.
     *
     * @param textAttributes The attributes associated with the string i.e. color.
     */
    public void addStatus(String message, SimpleAttributeSet textAttributes)
    {
        // Null or empty becomes a blank line; any other message gets one trailing newline if it
        // lacks one, so "Connected" becomes "Connected\n".
        if((message == null) || (message.length() == 0))
        {
            message = "\n";
        } else {
            if(message.charAt(message.length()-1) != '\n') {
                message += "\n";
            }
        }

        // The append runs later on the event thread, so this may be called from any thread, but
        // getStatus right after may not include it yet.
        SwingUtilities.invokeLater(new AppendStatusTask(this, message, textAttributes) );
    }

    public void clearStatus()
    {
    	// Runs immediately; appends already queued by addStatus still land after the clear.
    	jTextStatus.setText("");
    }

	public String getStatus()
	{
		return jTextStatus.getText();
	}

    protected void setCurrentServerToolTip()
    {
        ServerInfo serverInfo = (ServerInfo) jComboBoxServer.getSelectedItem();
        if (serverInfo != null) {
            jComboBoxServer.setToolTipText(serverInfo.getTooltip());
        }
    }


    @Override
    public void fillForm(java.util.List<ServerInfo> serverinfoList)
    {
        // A null list throws NullPointerException after the old list has already been cleared.
        _serverInfoList.clear();
        _serverInfoList.addAll(serverinfoList);

        // preserve the currently selected server in the combo
        Object selectedServer = jComboBoxServer.getSelectedItem();
        jComboBoxServer.setModel(new RmaListModel(false, _serverInfoList));
        // Compared with equals; when the new list is empty neither branch selects anything.
        if(_serverInfoList.contains(selectedServer))
        {
            // if it's still around, then reselect it
            jComboBoxServer.setSelectedItem(selectedServer);
        }
        else if(!_serverInfoList.isEmpty())
        {
            // it's no longer there, select the first one
            jComboBoxServer.setSelectedIndex(0);
        }
    }
    
    /**
     * Adds the message to the status pane and shows it in a message dialog.
     */
    protected void displayMsgDialog(String message, String title, int type)
    {
        displayMsgDialog(null, message, title, type);
    }

    /**
     * Adds the message to the status pane (bold red for errors) and shows it in a message dialog.
     */
    protected void displayMsgDialog(Throwable rte, String message, String title, int type)
    {
        // Stays true only while the modal message box blocks; showMessageDialog returns once the
        // user closes it.
        _errorDialogOpen = true;
        if (type == JOptionPane.ERROR_MESSAGE) {
			SimpleAttributeSet attributes = new SimpleAttributeSet();
			StyleConstants.setForeground(attributes, Color.RED);
			StyleConstants.setBold(attributes, true);
			// The status line is queued through addStatus, so it may appear after the message box
			// has opened.
			addStatus(message, attributes);
        }
        else {
            addStatus(message);
        }

        JOptionPane.showMessageDialog(this, message, title, type);
        _errorDialogOpen = false;
    }

    /**
	 * Shows or hides whether the cancel button will be available
	 * @param showCancelButton Boolean whether to show the cancel button or not.
	 */
	public void setCancelButtonVisible(boolean showCancelButton)
	{
		jButtonCancel.setVisible(showCancelButton);
	}

    public void setLoginButtonVisible(boolean isVisible)
    {
        jButtonLogin.setVisible(isVisible);
    }

    public void setLoginButtonText(String title)
    {
        jButtonLogin.setText(title);
    }

    public void setLoginSetupButtonVisible(boolean isVisible)
    {
        jButtonLoginSetup.setVisible(isVisible);
    }

    public void setLoginSetupButtonText(String title)
    {
        jButtonLoginSetup.setText(title);
    }

    public void turnOffCacLogin() {
        if (jcacLogin != null) {
            // Fires the checkbox's item listeners only when it was selected before.
            jcacLogin.setSelected(false);
            jcacLogin.setVisible(false);
        }
    }


	/**
	 * Runs the one-time startup task the first time it is called.
	 */
	protected void runOnceActions()
	{
    	if(_needToRunOnce)
    	{
            // Cleared before the task is created, so a task that throws is not run again.
            _needToRunOnce = false;
            new RunOnceTask();
        }
	}

	public boolean needToRunOnce()
	{
		return _needToRunOnce;
	}

	/**
	 * Sets whether or not the dialog has, or doesn't have a password field.  By default it does not.
	 * @param hasPasswordField Boolean.
	 */
	public static void setHasPasswordField(boolean hasPasswordField)
	{
		// Affects only dialogs constructed after the call; existing dialogs keep their layout.
		_hasPasswordField = hasPasswordField;
	}

	/**
	 * Gives the helper classes of this dialog access to the log handler creation.
	 */
	static Handler newLogHandler(AbstractLoginDialog dialog)
	{
		return dialog.createLogHandler();
	}

	/**
	 * Gives the helper classes of this dialog access to the status text pane.
	 */
	static JTextPane getStatusPane(AbstractLoginDialog dialog)
	{
		return dialog.jTextStatus;
	}

	/**
	 * The password field of the login dialog.
	 */
	static class LoginPasswordField extends JPasswordField
	{
		final AbstractLoginDialog dialog;

		LoginPasswordField(AbstractLoginDialog dialog, int columns)
		{
			super(columns);
			this.dialog = dialog;
		}
	}

	/**
	 * The "..." button beside the status pane; it opens all status messages.
	 */
	static class MessagesButton extends JButton
	{
		final AbstractLoginDialog dialog;
		final JScrollPane statusScrollPane;

		MessagesButton(AbstractLoginDialog dialog, String text, JScrollPane statusScrollPane)
		{
			super(text);
			this.dialog = dialog;
			this.statusScrollPane = statusScrollPane;
			setToolTipText("Show all messages");
		}
	}

	/**
	 * Server combo renderer; the highlighted server's tooltip shows on the list.
	 */
	static class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
	{
		final AbstractLoginDialog dialog;

		ToolTipComboBoxRenderer(AbstractLoginDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if(isSelected && value instanceof ServerInfo)
			{
				list.setToolTipText(((ServerInfo) value).getTooltip());
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
}
