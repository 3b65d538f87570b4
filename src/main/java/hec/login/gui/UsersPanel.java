/*
 * Provides a Swing panel for administering login-server users, one office at a time. A top table
 * lists PasswordEntry rows for the office chosen in a combo. A tabbed pane below, filled by
 * plug-ins loaded at construction, shows and saves the details of the selected row. fillForm finds
 * an RMI login server, fills the office combo from the administrator's privilege groups, then
 * calls fillPanel to load the rows. Every server call goes through the inner ServerAdminServices,
 * which forwards to the RMI login object or, for CAC and Oracle authentication, pairs it with a
 * directly loaded database service. A shared _clearing flag suppresses selection and
 * modified-state handling while rows are rebuilt.
 */
package hec.login.gui;

import hec.csinterface.RmiLogin;
import hec.data.authorization.UserGroupList;
import hec.lang.UserManagementExceptionList;
import hec.rmi.Naming;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;
import hec.security.ServerAdminClientService;
import hec.security.ServerAdminServiceException;
import hec.security.UserProfile;
import hec.security.UserTypeEntry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import rma.lang.Modifiable;
import rma.services.GlobalServiceLoader;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectMultiListener;
import rma.swing.table.RmaTableModel;
import rma.util.PlugInLoader;
import rma.util.RMASort;

/**
 * Implements Modifiable so a container can ask isModified; the same state drives whether the Apply
 * and Undo buttons are enabled.
 */
public class UsersPanel extends javax.swing.JPanel implements Modifiable
{
    /** string constant 'No Access' */
    public final static String NO_ACCESS = "No Access";

    /** header of the message listing saved users */
    private static final String SAVED_MSG = "<html>The following user(s) were saved:<br>";

    /** header of the message listing users that failed to save */
    private static final String FAILED_MSG = "<html>The following user(s) <b>failed</b> to save:<br>";

    /** action listener for the office filter combo box. */
    private ActionListener officeFilterComboActionListener;

    /** holds the current office id for querying usernames/passwords */
    private String _currentOfficeId;

    /** flag indicating that the user has edited something since the data was loaded */
    private boolean _modified;

    /** copy of the passed in login object */
    private RmiLogin _login;

    /**
     * Wraps the most recent RmiLogin. It is rebuilt in fillPanel, setOfficeID, addUser and
     * createUser, so it always follows whichever login was last passed in rather than being
     * created once.
     */
    private ServerAdminServices _sas;

    /** a class logger */
    private Logger _logger;

    /** table model for user names column */
    private RmaTableModel userNamesHeader;

    /** undo button */
    private javax.swing.JButton undoButton;

    /** update button */
    private javax.swing.JButton updateButton;

    /** close button */
    private javax.swing.JButton closeButton;

    /** table panel to set layout */
    private javax.swing.JPanel tablePanel;

    /** other user information panel. */
    private UserInfoPanel defaultUserInfoPanel;

    /** Authentication service type */
    private AuthenticationType _authenticationType;

    /** Encryption type */
    private EncryptionType _encryptionType;

    /**
     * column item which contains a name of a usertype, a column name and a list of actions
     */
    public final class TableColItem
    {
	public String columnName;
	public String userTypeName;
	public Vector actions = new Vector();

	//return column name when tostring called.
	public String toString()
	{
	    // Only columnName is shown when a list, combo or renderer displays this item through
	    // toString.
	    return columnName;
	}
    }

    /** last row selected */
    private int _lastRow = -1;

    /** container for user information tabs. */
    private UserPanelTabbedPane userTabbedPane;

    /** flag to signify list of users add/delete during repopulation. */
    private boolean _clearing;

    /** user type list */
    List<UserTypeEntry> _userTypes = null;

    /**
     * Profile of the administrator passed to fillForm. setOfficeID reads its user name to fetch
     * privilege groups, so it must be stored before setOfficeID runs.
     */
    private UserProfile _userProfile;

    /**
     * server admin service that uses either the login server or a direct database service
     */
    public class ServerAdminServices implements ServerAdminClientService
    {
	/**
	 * Decided once in the constructor. When true, reads go only to _directDB and writes go to both
	 * backends in a fixed order. When _directDB could not be loaded, direct-mode calls fall
	 * through to null or -1.
	 */
	Boolean useDirectDBConnection = false; // make false by default in case we do not get the Authentication service 
	RmiLogin _rl;
	ServerAdminClientService _directDB;

	/**
	 * uses a direct database service for CAC and Oracle authentication
	 * @param rl
	 */
	ServerAdminServices( RmiLogin rl )
	{
	    _rl = rl;
	    try
	    {
		// The service type is queried remotely twice. Either CAC or Oracle authentication switches
		// to direct mode; any other type leaves every call on the login server.
		if ( rl.getAuthenticationServiceType() == AuthenticationType.CACAuthentication
			|| rl.getAuthenticationServiceType() == AuthenticationType.OracleAuthentication )
		{
		    useDirectDBConnection = true;
		    // A fresh iterator is taken for the check and again for the fetch, so both see the
		    // first registered provider. With no provider, _directDB stays null even though direct
		    // mode is on.
		    ServiceLoader<ServerAdminClientService> serviceLoader = GlobalServiceLoader.getInstance().getServiceLoader( ServerAdminClientService.class );
		    if ( serviceLoader != null && serviceLoader.iterator().hasNext() )
			_directDB = serviceLoader.iterator().next();
		}
	    }
	    catch ( RemoteException e )
	    {
		// Both getAuthenticationServiceType calls run before the flag is set, so a RemoteException
		// here always leaves the object in login-server mode.
		_logger.severe( "Error initializing serveradmin service: " + e.getMessage() );
	    }

	}

	@Override
	public List<PasswordEntry> getPaswordEntries( String officeId ) throws ServerAdminServiceException
	{
	    // In login-server mode a null login gives null, and RemoteException is wrapped so callers
	    // only handle ServerAdminServiceException.
	    if ( !useDirectDBConnection )
	    {

		try
		{
		    if ( _rl == null )
			return null;
		    return _rl.getPaswordEntries( officeId );
		}
		catch ( RemoteException e )
		{
		    throw new ServerAdminServiceException( e );
		}
	    }
	    else if ( _directDB != null )// useDirectDBConnection
	    {
		return _directDB.getPaswordEntries( officeId );
	    }
	    return null;
	}

	@Override
	public int addPasswordEntry( PasswordEntry pe, String profile, String officeID ) throws ServerAdminServiceException, UserManagementExceptionList
	{

	    // In direct mode the database is written first, and the login server is called only when
	    // the database returns 0. Any other database status becomes -1 and the login server is not
	    // touched; for example, a database status of 2 returns -1. A null entry returns 1 without
	    // contacting either side. UserManagementExceptionList is rethrown unchanged so callers can
	    // show its message.
	    try
	    {
		if ( useDirectDBConnection )
		{
		    if ( _directDB != null )
		    {
			if ( pe == null )
			    return 1;
			int stat = _directDB.addPasswordEntry( pe, profile, officeID );
			if ( stat == 0 )
			{
			    return _rl.addPasswordEntry( pe, profile, officeID );
			}
			else
			{
			    //something wrong with user credential
			    return -1;
			}
		    }
		}
		else
		{
		    if ( _rl != null )
			return _rl.addPasswordEntry( pe, profile, officeID );
		    return -1;
		}
	    }
	    catch ( UserManagementExceptionList e )
	    {
		throw e;
	    }
	    catch ( RemoteException e )
	    {
		throw new ServerAdminServiceException( e );
	    }
	    // Reached only in direct mode when _directDB is null.
	    return -1;
	}

	@Override
	public int deletePasswordEntry( PasswordEntry pe ) throws ServerAdminServiceException, UserManagementExceptionList
	{
	    // Deletion runs in the opposite order to add and update. The login server goes first, and
	    // the database row is removed only when the login server returned 0. In direct mode any
	    // non-zero login-server status, including 5, is returned to the caller as -1.
	    int stat;
	    try
	    {
		if ( useDirectDBConnection )
		{
		    if ( _directDB != null )
		    {
			if ( pe == null )
			    return 1;
			// delete from the login server first
			stat = _rl.deletePasswordEntry( pe );
			if ( stat == 0 )
			    return _directDB.deletePasswordEntry( pe );

			else
			    return -1;
		    }
		}
		else
		{
		    if ( _rl != null )
			return _rl.deletePasswordEntry( pe );
		    return -1;
		}
	    }
	    catch ( UserManagementExceptionList e )
	    {
		throw e;
	    }
	    catch ( RemoteException e )
	    {
		throw new ServerAdminServiceException( e );
	    }
	    return -1;
	}

	@Override
	public UserGroupList getUserPrivilegeGroups( String userName ) throws ServerAdminServiceException
	{
	    // In direct mode database exceptions pass through unchanged. In login-server mode both
	    // RemoteException and UserManagementExceptionList are wrapped into
	    // ServerAdminServiceException.
	    if ( useDirectDBConnection )
	    {
		if ( _directDB != null )
		{
		    return _directDB.getUserPrivilegeGroups( userName );
		}
	    }
	    else
	    {
		if ( _rl != null )
		{
		    try
		    {
			return _rl.getUserPrivilegeGroups( userName );
		    }
		    catch ( RemoteException | UserManagementExceptionList e )
		    {
			throw new ServerAdminServiceException( e );
		    }
		}
	    }
	    return null;
	}

	@Override
	public int updatePasswordEntry( PasswordEntry pe, String officeID ) throws ServerAdminServiceException, UserManagementExceptionList
	{
	    int stat;
	    // Uses the same database-then-login-server order as addPasswordEntry. In direct mode a
	    // UserManagementExceptionList from the login server is rethrown as is. In login-server
	    // mode the same exception is wrapped into ServerAdminServiceException, so callers see a
	    // different type depending on the mode.
	    if ( useDirectDBConnection )
	    {
		if ( _directDB != null )
		{
		    if ( pe == null )
			return 1;

		    stat = _directDB.updatePasswordEntry( pe, officeID );
		    if ( stat == 0 )
		    {

			try
			{
			    return _rl.updatePasswordEntry( pe, officeID );
			}
			catch ( RemoteException e )
			{
			    throw new ServerAdminServiceException( e );
			}
			catch ( UserManagementExceptionList eu )
			{
			    throw eu;
			}
		    }
		    else
		    {
			//something wrong with user credential
			return -1;
		    }
		}
	    }
	    else
	    {
		if ( _rl != null )
		{
		    try
		    {
			return _rl.updatePasswordEntry( pe, officeID );
		    }
		    catch ( RemoteException | UserManagementExceptionList e )
		    {
			throw new ServerAdminServiceException( e );
		    }
		}
	    }
	    return -1;
	}

	@Override
	public Vector getAvailableAuthenticationServiceLogins( String officeID ) throws ServerAdminServiceException
	{
	    // Returns the vector from whichever backend the mode selects, or null when that backend is
	    // absent.
	    if ( useDirectDBConnection )
	    {
		if ( _directDB != null )
		{
		    return _directDB.getAvailableAuthenticationServiceLogins( officeID );
		}
	    }
	    else
	    {
		if ( _rl != null )
		{
		    try
		    {
			return _rl.getAvailableAuthenticationServiceLogins( officeID );
		    }
		    catch ( RemoteException e )
		    {
			throw new ServerAdminServiceException( e );
		    }
		}
	    }
	    return null;
	}

    }

    /**
     * constructor
     */
    public UsersPanel()
    {
	super();
	// buildControls must run first. It creates userTabbedPane, which addTab uses when plug-ins
	// register their tabs during buildUserTabs.
	buildControls();
	defaultUserInfoPanel = new UserInfoPanel( this );
	addTab( defaultUserInfoPanel );
	buildUserTabs();
	_logger = Logger.getLogger( UsersPanel.class.getName() );
    }

    private void buildUserTabs()
    {
	Object[] args =
	{
	    this
	};
	// Passes this panel as the only argument, so every loaded plug-in gets a reference to the
	// panel.
	PlugInLoader.loadPlugIns( "userspanel-plugin", args );
    }

    /**
     * add a panel to the container.
     *
     * @param panel
     */
    public void addTab( AbstractUserPanel panel )
    {
	// Adds the plug-in's panel to the lower tabbed pane; call order decides tab order.
	userTabbedPane.addUserPanel( panel );
    }

    private javax.swing.JSplitPane splitPane;
    private RmaJComboBox officeFilterCombo;
    private ListSelectionListener rowHeaderListSelectionListener;

    private void buildControls()
    {
	// Row 0 holds a split pane that takes all extra space, with the user table on top and the tabs
	// below. Row 1 holds the Apply, Undo and Close buttons anchored to the south-east. The user
	// table itself is added later by buildTableColumns into column 0 of tablePanel.
	this.setLayout( new java.awt.GridBagLayout() );

// Panel for split pane.
	splitPane = new javax.swing.JSplitPane( javax.swing.JSplitPane.VERTICAL_SPLIT );
	java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.insets( 0, 0, 0, 0 );
	gbc.weightx = 1d;
	gbc.weighty = 1d;
	this.add( splitPane, gbc );

// Panel for table.
	tablePanel = new javax.swing.JPanel( new java.awt.GridBagLayout() );
	splitPane.add( tablePanel, "top" );

	javax.swing.JPanel officeIdPanel = new javax.swing.JPanel( new java.awt.GridBagLayout() );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	tablePanel.add( officeIdPanel, gbc );

	javax.swing.JLabel label = new javax.swing.JLabel( "Office ID:" );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	officeIdPanel.add( label, gbc );

	officeFilterCombo = new RmaJComboBox();
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	gbc.weightx = 1d;
	officeIdPanel.add( officeFilterCombo, gbc );

	javax.swing.JPanel editButtonPanel = new javax.swing.JPanel( new java.awt.GridBagLayout() );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	tablePanel.add( editButtonPanel, gbc );

// Add Button.
	javax.swing.JButton addButton = new javax.swing.JButton( "Add" );
	addButton.setMnemonic( 'A' );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	gbc.weightx = 1d;
	editButtonPanel.add( addButton, gbc );

// Delete Button.
	javax.swing.JButton deleteButton = new javax.swing.JButton( "Delete" );
	deleteButton.setMnemonic( 'D' );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	gbc.weightx = 1d;
	editButtonPanel.add( deleteButton, gbc );

// Create Button.
	javax.swing.JButton createButton = new javax.swing.JButton( "Create" );
	createButton.setMnemonic( 'C' );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 4;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	gbc.weightx = 1d;
	editButtonPanel.add( createButton, gbc );

// User information tabs.
	userTabbedPane = new UserPanelTabbedPane();
	splitPane.add( userTabbedPane, "bottom" );

// Panel for buttons.
	javax.swing.JPanel buttonPanel = new javax.swing.JPanel( new java.awt.GridBagLayout() );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.anchor = java.awt.GridBagConstraints.SOUTHEAST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = RmaInsets.insets( 0, 0, 0, 0 );
	gbc.weightx = 1d;
	this.add( buttonPanel, gbc );

// Update Button.
	updateButton = new javax.swing.JButton( "Apply" );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	buttonPanel.add( updateButton, gbc );

// Undo Button.
	undoButton = new javax.swing.JButton( "Undo" );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	buttonPanel.add( undoButton, gbc );

// Close Button.
	closeButton = new javax.swing.JButton( "Close" );
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	gbc.weighty = 1d;
	buttonPanel.add( closeButton, gbc );

// Add action listeners.
	ReflectMultiListener rml = new ReflectMultiListener();
	addButton.addActionListener( rml.add( this, addButton, "addUser" ) );
	deleteButton.addActionListener( rml.add( this, deleteButton, "deleteUser" ) );
	createButton.addActionListener( rml.add( this, createButton, "createUser" ) );
	updateButton.addActionListener( rml.add( this, updateButton, "saveUsers" ) );
	closeButton.addActionListener( new java.awt.event.ActionListener()
	{
	    public void actionPerformed( ActionEvent e )
	    {
		// Hides the enclosing window rather than disposing it. Any window that is not a Dialog is
		// cast to Frame.
		java.awt.Window w = javax.swing.SwingUtilities.windowForComponent( UsersPanel.this );
		if ( w instanceof java.awt.Dialog )
		{
		    ((java.awt.Dialog) w).setVisible( false );
		}
		else
		{
		    ((java.awt.Frame) w).setVisible( false );
		}


	    }
	} );
	undoButton.addActionListener( rml.add( this, undoButton, "undo" ) );

	// Fires on every selection change, including the programmatic setSelectedIndex in setOfficeID,
	// and reloads the table for the newly chosen office.
	officeFilterComboActionListener = new ActionListener()
	{
	    @Override
	    public void actionPerformed( ActionEvent e )
	    {
		officeFilterChanged();
	    }
	};
	officeFilterCombo.addActionListener( officeFilterComboActionListener );
    }

    /**
     * method that pulls the list of usernames/password from the database by filtering by the given office id
     * and loads it in the user panel
     */
    private void officeFilterChanged()
    {
	// Does nothing until fillPanel has stored a login, and ignores selections that are not String
	// office IDs.
	if ( _login == null )
	    return;
	Object selectedItem = officeFilterCombo.getSelectedItem();
	if ( selectedItem instanceof String )
	{
	    String officeID = (String) selectedItem;
	    List<PasswordEntry> users = null;
	    // The office is recorded before the query, so even a failed load changes the office that
	    // later add and create calls use.
	    _currentOfficeId = officeID;
	    try
	    {
		users = _sas.getPaswordEntries( officeID );
	    }
	    catch ( ServerAdminServiceException re )
	    {
		System.out.println( "fillPanel: RMI error getting list of users and/or userTypes from login server " + re );
		// On failure both views are emptied so rows from the previous office cannot stay visible.
		// The finally clause resets _clearing even on this early return.
		_clearing = true;
		userTabbedPane.clear();
		userNamesHeader.clearAll();
		return;
	    }
	    finally
	    {
		_clearing = false;
	    }

	    // The flag stops selection events fired by the clearing from refilling the tabs. Unlike
	    // fillPanel, rows are appended in server order without sorting.
	    _clearing = true;
	    userTabbedPane.clear();
	    userNamesHeader.clearAll();
	    _clearing = false;
	    // A null list, as from direct mode without a database service, leaves the table empty.
	    if ( users == null )
		return;
	    for ( PasswordEntry user : users )
	    {
		Vector row = new Vector( 1 );
		row.add( user );
		userNamesHeader.addRow( row );
	    }
	}
    }

    public RmiLogin getRmiLogin()
    {
	return _login;
    }

    /**
     * populates the panel with the list of users from the login server for the given office id.
     *
     * @param login RmiLogin object to use for server communication
     * @param officeID the office Id to use to filter the list of usernames/password
     *
     */
    public void fillPanel( RmiLogin login, String officeID )
    {
	// A null login is ignored and leaves the previous state untouched.
	if ( login == null )
	{
	    return;
	}
	_login = login;
	_sas = new ServerAdminServices( _login );
	List<PasswordEntry> users = null;	//users from login server
	try
	{
	    users = _sas.getPaswordEntries( officeID );
	    // The encryption and authentication types are read in the same try, so any failure aborts
	    // before the table is built.
	    _encryptionType = _login.getEncryptionType();
	    _authenticationType = _login.getAuthenticationServiceType();
	}
	catch ( RemoteException | ServerAdminServiceException re )
	{
	    System.out.println( "fillPanel: RMI error getting list of users and/or userTypes from login server " + re );
	    return;
	}

	//set the autenticationType/encryption parameters.
	userTabbedPane.setAuthenticationControls( _authenticationType, _encryptionType );

	// Replaces userNamesHeader and rowHeaderTable with new instances, so rows from an earlier fill
	// go away with the old model.
	buildTableColumns();

	// Relayout is needed because buildTableColumns has just added a new scroll pane to tablePanel.
	invalidate();
	validate();
	repaint();

	if ( users != null )
	{
	    // The list is sorted in place before its rows are added, so the table shows entries in
	    // sorted order.
	    RMASort.quickSort( users );
	    int size = users.size();
	    for ( int i = 0; i < size; i++ )
	    {
		Object obj = users.get( i );
		if ( obj instanceof PasswordEntry )
		{
		    PasswordEntry pe = (PasswordEntry) obj;
		    Vector headerRow = new Vector( 1 );
		    headerRow.add( pe );
		    userNamesHeader.addRow( headerRow );
		}
	    }
	}

	// Disables Apply and Undo after a fresh load, unless a clear is in progress.
	setModified( false );
    }

    private RmaJTable rowHeaderTable;

    /**
     * internal method that builds/initializes the "username\full name\edipi" table model before its filled with data.
     */
    private void buildTableColumns()
    {
	// A later fill replaces the table, so the old one's scroll pane leaves tablePanel.
	if ( rowHeaderTable != null )
	    tablePanel.remove( rowHeaderTable.getScrollPane() );
	// The editable array has one entry, but HeaderTableModel.isCellEditable always returns false
	// anyway.
	userNamesHeader = new HeaderTableModel(
		new String[]
	{
	    "Username",
	    "Full Name",
	    "EDIPI"
	},
		new Object[][]
	{
	},
		new boolean[]
	{
	    false
	} );

	rowHeaderTable = new RmaJTable( userNamesHeader )
	{
	    public java.awt.Dimension getPreferredScrollableViewportSize()
	    {
		// Width comes from the superclass, but height is fixed to ten rows plus the header. For
		// example, a row height of 16 and a header of 20 give 16*10+20 = 180 pixels.
		java.awt.Dimension d = super.getPreferredScrollableViewportSize();
		int displayRows = 10;
		int headerHeight = getTableHeader().getHeight();
		int rowsAndHeaderHeight = getRowHeight() * displayRows + headerHeight;

		d.height = rowsAndHeaderHeight;
		return d;
	    }

	};
	rowHeaderTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	rowHeaderTable.setRowSelectionAllowed( true );
	rowHeaderListSelectionListener = new javax.swing.event.ListSelectionListener()
	{
	    public void valueChanged( javax.swing.event.ListSelectionEvent e )
	    {
		// Skips intermediate events while a selection is still changing, so one click fills the
		// tabs once.
		if ( e.getValueIsAdjusting() )
		{
		    return;
		}
		tableRowSelected( rowHeaderTable );
	    }
	};
	rowHeaderTable.getSelectionModel().addListSelectionListener( rowHeaderListSelectionListener );

	java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridheight = 5;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.insets( 5, 5, 0, 0 );
	gbc.weightx = 3d;
	gbc.weighty = 3d;
	tablePanel.add( rowHeaderTable.getScrollPane(), gbc );
    }

    @Override
    public boolean isModified()
    {
	return _modified;
    }

    /**
     * sets the modified flag and the enabled state of the update button
     *
     * @param b
     */
    @Override
    public void setModified( boolean b )
    {
	// Calls made during a clear are dropped entirely, so neither the buttons nor _modified change
	// when rows are removed in code.
	if ( _clearing || userTabbedPane.isClearing() )
	{
	    return;
	}
	updateButton.setEnabled( b );
	undoButton.setEnabled( b );
	_modified = b;
    }

    /**
     * creates the host and port url used for naming lookups and calls the other fillForm with it.
     *
     * @param host
     * @param port
     */
    public void fillForm( String host, int port, UserProfile userProfile )
    {
	// For host "srv" and port 1099 the url becomes "//srv:1099". A null host or negative port does
	// nothing, while port 0 is accepted.
	if ( (host != null) && (port >= 0) )
	{
	    String url = "//" + host + ":" + port;
	    fillForm( url, userProfile );
	}
    }

    /**
     * set the current office ID
     *
     * @param li
     */
    private void setOfficeID( RmiLogin li )
    {
	UserGroupList userPrivilegeGroups = null;
	// Replaces _sas with a wrapper around the new login before fillPanel replaces it again, so the
	// privilege lookup already uses the new server.
	_sas = new ServerAdminServices( li );
	try
	{
	    userPrivilegeGroups = _sas.getUserPrivilegeGroups( _userProfile.getUserName() );
	}
	catch ( ServerAdminServiceException e )
	{
	    _logger.severe( "Error getting user privileges: " + e );
	    JOptionPane.showMessageDialog( this, "Error getting user privileges", "getUserPrivilegeGroups Failed", JOptionPane.ERROR_MESSAGE );
	    return;
	}

	// The combo is refilled only when groups come back with a root user. Otherwise the combo and
	// _currentOfficeId keep their earlier values, and fillPanel loads with the old office.
	if ( userPrivilegeGroups != null && userPrivilegeGroups.getRootUser() != null )
	{
	    Set<String> groupOfficeIdSet = userPrivilegeGroups.getGroupOfficeIdSet();
	    List<String> groupOfficeIdFilter = new ArrayList<>( groupOfficeIdSet.size() );
	    groupOfficeIdFilter.addAll( groupOfficeIdSet );
	    // Office IDs appear in the set's iteration order, not sorted.
	    ComboBoxModel officeFilterModel = new DefaultComboBoxModel( groupOfficeIdFilter.toArray() );
	    officeFilterCombo.setModel( officeFilterModel );
	    officeFilterCombo.setEnabled( true );
	    // This selection fires officeFilterChanged. On the first fill _login is still null, so
	    // that call returns and fillPanel loads the rows instead.
	    officeFilterCombo.setSelectedIndex( 0 );
	    _currentOfficeId = (String) officeFilterCombo.getSelectedItem();
	}
    }

    /**
     * looks up the login server at the given url and fills the panel from it
     */
    public void fillForm( String url, UserProfile userProfile )
    {
	// Stored first because setOfficeID reads it. The parent component must exist, since the wait
	// cursor is set on it.
	_userProfile = userProfile;
	getParent().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

	try
	{
	    // Lists every name bound at the url and uses only the first one containing "LoginServer".
	    // If no name matches, the panel stays as it was.
	    String[] names = Naming.list( url );
	    for ( int ii = 0; ii < names.length; ii++ )
	    {
		if ( names[ii].indexOf( "LoginServer" ) > -1 )
		{
		    RmiLogin rl = getServer( names[ii] );
		    setOfficeID( rl );
		    fillPanel( rl, _currentOfficeId );
		    break;
		}
	    }//end for(int ii

	}
	catch ( Exception e )
	{
	    System.out.println( "fillForm: Exception on Naming.lookup for " + url + " Error:" + e );
	    e.printStackTrace();
	}

	getParent().setCursor( Cursor.getDefaultCursor() );
    }

    public RmiLogin getServer( String url )
    {
	Remote remoteServer = null;
	// Returns null for an empty url, a failed lookup, or a bound object that is not an RmiLogin;
	// callers receive no exception.
	if ( (url == null) || (url.length() < 1) )
	    return null;

	try
	{
	    remoteServer = Naming.lookup( url );
	    if ( remoteServer == null )
	    {
		return null;
	    }

	    if ( !(remoteServer instanceof RmiLogin) )
		return null;

	    return (RmiLogin) remoteServer;
	}
	catch ( Exception e )
	{
	    System.out.println( "Can't find login server " + url + " error " + e );
	    return null;
	}
    }

    /**
     * Close button can be hidden or enabled with this call
     *
     */
    public void setCloseButtonVisible( boolean b )
    {
	closeButton.setVisible( b );
    }

    /**
     * Add user button callback
     */
    public void addUser()
    {
	if ( _login == null )
	    return;
	// A new service wrapper is built around _login before the dialog opens, so the dialog and the
	// add call share it.
	_sas = new ServerAdminServices( _login );
	// Cleared first so the tabs do not go on showing the previously selected user while a new one
	// is entered.
	userTabbedPane.clear();
	java.awt.Window w = javax.swing.SwingUtilities.windowForComponent( this );
	AddUserJDialog dialog;
	if ( w instanceof java.awt.Dialog )
	{
	    dialog = new AddUserJDialog( (java.awt.Dialog) w, true );
	}
	else
	{
	    dialog = new AddUserJDialog( (java.awt.Frame) w, true );
	}
	// Unlike createUser, the dialog receives the login and service objects as well as the current
	// office.
	dialog.setLoginServer( _login, _sas, _currentOfficeId );
	dialog.setVisible( true );

	// A cancelled dialog or a blank user name ends the add without contacting the server.
	if ( dialog.isCanceled() )
	    return;
	PasswordEntry pe = dialog.getPasswordEntry();

	if ( pe.getUserName().trim().equals( "" ) )
	    return;
	String profile = dialog.getProfile();

	// Check for duplicate name
	int size = userNamesHeader.getRowCount();
	for ( int i = 0; i < size; i++ )
	{
	    Object obj = userNamesHeader.getValueAt( i, 0 );
	    if ( obj instanceof PasswordEntry )
	    {
		PasswordEntry pei = (PasswordEntry) obj;
		if ( pei.equals( pe ) )
		{
		    JOptionPane.showMessageDialog( this, "Duplicate login name " + pe.getUserName(), "Add Failed", JOptionPane.ERROR_MESSAGE );
		    return;
		}
	    }
	}

	int added = -1;
	try
	{
	    pe.getPluginData();
	    added = _sas.addPasswordEntry( pe, profile, _currentOfficeId );
	    // Get this PasswordEntry back from login server for the edipi
	    List<PasswordEntry> pel = _sas.getPaswordEntries( _currentOfficeId );
	    if ( pel != null )
	    {
		for ( PasswordEntry newPe : pel )
		{
		    if ( newPe.getUserName().equals( pe.getUserName() ) )
		    {
			pe.setEdipi( newPe.getEdipi() );
		    }
		}
	    }
	}
	catch ( ServerAdminServiceException re )
	{
	    System.out.println( "addUser: RMI error with login server " + re );
	    JOptionPane.showMessageDialog( this, "Comunications error with login server", "Add User Failed", JOptionPane.ERROR_MESSAGE );
	    return;
	}
	catch ( UserManagementExceptionList e )
	{
	    System.out.println( "addUser: error with login server plugin " + e );
	    JOptionPane.showMessageDialog( this, e.getMessage(), "Add User Failed in Plugin", JOptionPane.ERROR_MESSAGE );
	    // After the plug-in message is shown, the status is forced to 0, so the entry is still
	    // appended to the table.
	    added = 0;
	}

	// Only status 0 appends a row, at the end of the table and without sorting. Any other status
	// shows a generic failure.
	if ( added == 0 )
	{
	    Vector row = new Vector( 1 );
	    row.add( pe );
	    userNamesHeader.addRow( row );
	}
	else
	{
	    JOptionPane.showMessageDialog( this, "Adding of user " + pe.getUserName() + " Failed", "Error", JOptionPane.ERROR_MESSAGE );
	}
    }

    /**
     * Create user button callback
     */
    public void createUser()
    {
	if ( _login == null )
	    return;
	_sas = new ServerAdminServices( _login );
	userTabbedPane.clear();
	java.awt.Window w = javax.swing.SwingUtilities.windowForComponent( this );
	AddUserJDialog dialog;
	if ( w instanceof java.awt.Dialog )
	{
	    dialog = new AddUserJDialog( (java.awt.Dialog) w, true );
	}
	else
	{
	    dialog = new AddUserJDialog( (java.awt.Frame) w, true );
	}
	// Differs from addUser in passing no login or service to the dialog and in never re-reading
	// the EDIPI after the add.
	dialog.setLoginServer( null, null, _currentOfficeId );
	dialog.setVisible( true );

	if ( dialog.isCanceled() )
	    return;
	PasswordEntry pe = dialog.getPasswordEntry();

	if ( pe.getUserName().trim().equals( "" ) )
	    return;
	String profile = dialog.getProfile();

	// Check for duplicate name
	int size = userNamesHeader.getRowCount();
	for ( int i = 0; i < size; i++ )
	{
	    Object obj = userNamesHeader.getValueAt( i, 0 );
	    if ( obj instanceof PasswordEntry )
	    {
		PasswordEntry pei = (PasswordEntry) obj;
		if ( pei.equals( pe ) )
		{
		    JOptionPane.showMessageDialog( this, "Duplicate login name " + pe.getUserName(), "Add Failed", JOptionPane.ERROR_MESSAGE );
		    return;
		}
	    }
	}

	int added = -1;
	try
	{
	    pe.getPluginData();
	    added = _sas.addPasswordEntry( pe, profile, _currentOfficeId );

	}
	catch ( ServerAdminServiceException re )
	{
	    System.out.println( "addUser: RMI error with login server " + re );
	    JOptionPane.showMessageDialog( this, "Comunications error with login server", "Add User Failed", JOptionPane.ERROR_MESSAGE );
	    return;
	}
	catch ( UserManagementExceptionList e )
	{
	    System.out.println( "addUser: error with login server plugin " + e );
	    JOptionPane.showMessageDialog( this, e.getMessage(), "Add User Failed in Plugin", JOptionPane.ERROR_MESSAGE );
	    added = 0;
	}

	if ( added == 0 )
	{
	    Vector row = new Vector( 1 );
	    row.add( pe );
	    userNamesHeader.addRow( row );
	}
	else
	{
	    JOptionPane.showMessageDialog( this, "Adding of user " + pe.getUserName() + " Failed", "Error", JOptionPane.ERROR_MESSAGE );
	}
    }

    /**
     * Delete user button callback
     */
    public void deleteUser()
    {
	if ( _login == null )
	{
	    System.out.println( "deleteUser: null reference to login server" );
	    return;
	}
	// The selected row index is used directly as a model index.
	int row = rowHeaderTable.getSelectedRow();
	if ( row < 0 )
	{
	    JOptionPane.showMessageDialog( this, "Please select a user to delete" );
	    return;
	}
	Object obj = userNamesHeader.getValueAt( row, 0 );
	if ( !(obj instanceof PasswordEntry) )
	{
	    System.out.println( "deleteUser: error unexpected object " + obj.getClass() + " at row " + row + " col 0" );
	    return;
	}
	PasswordEntry pe = (PasswordEntry) obj;


	int opt = JOptionPane.showConfirmDialog( this, "Are you sure you want to delete " + pe.getUserName() + " from the System?", "Confirm Delete", JOptionPane.YES_NO_OPTION );
	if ( opt != JOptionPane.YES_OPTION )
	    return;

	int deleted = -1;
	try
	{
	    // In direct mode this status reflects both backends; see deletePasswordEntry for the
	    // order.
	    deleted = _sas.deletePasswordEntry( pe );
	}
	catch ( ServerAdminServiceException re )
	{
	    System.out.println( "deleteUser: RMI error with login server " + re );
	    JOptionPane.showMessageDialog( this, "Comunications error with login server", "Delete User Failed", JOptionPane.ERROR_MESSAGE );
	    return;
	}
	catch ( UserManagementExceptionList e )
	{
	    System.out.println( "deleteUser: error with login server plugin " + e );
	    JOptionPane.showMessageDialog( this, e.getMessage(), "Delete User Failed in Plugin", JOptionPane.ERROR_MESSAGE );
	    // A plug-in error is shown, then treated as a successful delete, so the row is still
	    // removed.
	    deleted = 0;
	}

	// 5: user is currently logged in
	if ( deleted == 5 )
	{
	    JOptionPane.showMessageDialog( this, "User " + pe.getUserName() + " is currently logged in to the system", "Delete User Failed", JOptionPane.WARNING_MESSAGE );
	    return;
	}
	else if ( deleted == 0 )
	{
	    try
	    {
		// Suppresses the selection events caused by removing the row and clearing the tabs. The
		// finally clause resets the flag even if removal throws. Statuses other than 0 and 5 leave
		// the table unchanged with no message.
		_clearing = true;
		rowHeaderTable.deleteRow();
		userTabbedPane.clear();
	    }
	    finally
	    {
		_clearing = false;
	    }
	}
    }

    /**
     * Apply button callback, saves the selected user
     */
    public void saveUsers()
    {
	if ( _login == null )
	{
	    System.out.println( "saveUsers: null reference to login server" );
	    return;
	}
	// Only the currently selected row is saved, despite the plural name.
	int selectedRow = rowHeaderTable.getSelectedRow();
	SaveStatus ss;
	String savedMsg = SAVED_MSG;
	String failedMsg = FAILED_MSG;

// Current row.
	ss = saveUser( selectedRow, true );
	// No selected user: nothing to save.
	if ( ss == null )
	    return;
	if ( ss.userSaved )
	{
	    savedMsg += ss.loginName + "<br>";
	}
	else
	{
	    failedMsg += ss.loginName + "<br>";
	}

// Show results.
	String finalMsg = "<html>";
	// A length change means a name was appended. For example, saving "jdoe" makes savedMsg
	// SAVED_MSG + "jdoe<br>", and the final text becomes that plus "</html>".
	if ( savedMsg.length() != SAVED_MSG.length() )
	{
	    finalMsg = savedMsg;
	}
	if ( failedMsg.length() != FAILED_MSG.length() )
	{
	    // Length 6 is the bare "<html>" start, meaning nothing was saved, so the failure text
	    // replaces it rather than being appended.
	    if ( finalMsg.length() == 6 )
	    {
		finalMsg = failedMsg;

	    }
	    else
	    {
		finalMsg += "<br>" + failedMsg;

	    }
	}
	finalMsg += "</html>";
	JOptionPane.showMessageDialog( this,
		finalMsg,
		"Results",
		JOptionPane.INFORMATION_MESSAGE );
	// The tabs are cleared after the result dialog, even though the row stays selected in the
	// table.
	userTabbedPane.clear();
    }

    /**
     * saves the given row. returns name of user and saved status
     *
     * @param row
     * @return
     */
    private SaveStatus saveUser( int row, boolean saveLowerPanel )
    {
	// A negative row, as when nothing is selected, returns null instead of a status.
	if ( row < 0 )
	    return null; // Empty row
	System.out.println( "saving row " + row );
	Object obj = userNamesHeader.getValueAt( row, 0 );
	if ( !(obj instanceof PasswordEntry) )
	{
	    System.out.println( "saveUser: error unexpected object " + obj.getClass() + " at row " + row + " col 0" );
	    return null;
	}
	PasswordEntry pe = (PasswordEntry) obj;
	System.out.println( "saving " + pe );
	if ( saveLowerPanel )
	{
	    // Writes the tab contents into the selected PasswordEntry; passing false skips this and
	    // only refreshes the table.
	    userTabbedPane.savePanel( pe );
	}
	// Refreshes every cell so the full name and EDIPI columns pick up values changed on the entry.
	userNamesHeader.fireTableDataChanged();
	// Reports success whenever an entry was found; savePanel gives back no status to check.
	return new SaveStatus( pe.getUserName(), true );
    }

    /**
     * unlocks the selected user
     */
    public void unlockUser()
    {
	if ( _login == null )
	{
	    System.out.println( "unlockUser: null reference to login server" );
	    return;
	}
	int row = rowHeaderTable.getSelectedRow();
	if ( row < 0 )
	{
	    JOptionPane.showMessageDialog( this, "Please select a user to Unlock" );
	    return;
	}
	Object obj = userNamesHeader.getValueAt( row, 0 );
	if ( !(obj instanceof PasswordEntry) )
	{
	    System.out.println( "unlockUser: error unexpected object " + obj.getClass() + " at row " + row + " col 0" );
	    return;
	}

	PasswordEntry pe = (PasswordEntry) obj;
	// The tab's login name must match the selected row, which guards against acting on a user
	// other than the one the tabs show. An empty name stops the unlock silently.
	String userName = defaultUserInfoPanel.getLoginName();
	if ( userName.length() < 1 )
	    return;
	if ( !userName.equals( pe.getUserName() ) )
	{
	    System.out.println( "internal error login name doesn't match table selection" );
	    return;
	}
	try
	{
	    // Only a true result resets the local failure count. A RemoteException is printed without
	    // any dialog.
	    if ( _login.resetUser( pe ) )
	    {
		pe.resetLoginFailureCnt();
		userTabbedPane.setAccountDisabled( pe.isLocked() );
	    }
	    else
	    {
		JOptionPane.showMessageDialog( this, "Failed to unlock user " + userName );
	    }
	}
	catch ( RemoteException re )
	{
	    System.out.println( "unlockUser: Communications error with Login Server " + re );

	}
    }

    /**
     * reset password method callback
     */
    public void resetPasswd()
    {
	if ( _login == null )
	{
	    System.out.println( "resetPasswd: null reference to login server" );
	    return;
	}
	int row = rowHeaderTable.getSelectedRow();
	if ( row < 0 )
	{
	    JOptionPane.showMessageDialog( this, "Please select a user to change password for" );
	    return;
	}
	Object obj = userNamesHeader.getValueAt( row, 0 );
	if ( !(obj instanceof PasswordEntry) )
	{
	    System.out.println( "resetPasswd: error unexpected object " + obj.getClass() + " at row " + row + " col 0" );
	    return;
	}

	PasswordEntry pe = (PasswordEntry) obj;
	// Uses the same name check as unlockUser before opening the dialog.
	String userName = defaultUserInfoPanel.getLoginName();
	if ( userName.length() < 1 )
	    return;
	if ( !userName.equals( pe.getUserName() ) )
	{
	    System.out.println( "internal error login name doesn't match table selection" );
	    return;
	}

	java.awt.Window w = javax.swing.SwingUtilities.windowForComponent( this );
	ResetPasswordJDialog dialog;
	if ( w instanceof java.awt.Dialog )
	{
	    // The dialog is modal, so the code below runs only after it closes.
	    dialog = new ResetPasswordJDialog( (java.awt.Dialog) w,
		    true, userName, _login );

	}
	else
	{
	    dialog = new ResetPasswordJDialog( (java.awt.Frame) w,
		    true, userName, _login );

	}

	dialog.pack();

	dialog.setVisible( true );

	// When the password changed, the encrypted value is stored on the entry and the
	// account-disabled control is synced with the entry's lock state.
	if ( dialog.getPasswordUpdated() )
	{
	    String password = dialog.getEncryptedPassword();
	    pe.setPassword( password );

	    boolean locked = pe.isLocked();
	    userTabbedPane.setAccountDisabled( locked );
	}
    }

    /**
     * fills the user tabs with the user of the selected row
     *
     * @param table
     */
    private void tableRowSelected( RmaJTable table )
    {
	// Don't do any of this if table is being cleared.
	if ( _clearing )
	{
	    return;
	}
	// Resets the modified state before loading, so switching rows disables Apply and Undo.
	setModified( false );
	int selectedRow = table.getSelectedRow();
	// A cleared selection gives row -1, for which getValueAt returns null, so the tabs are left
	// unchanged.
	Object obj = userNamesHeader.getValueAt( selectedRow, 0 );
	if ( obj instanceof PasswordEntry )
	{
	    PasswordEntry pfe = (PasswordEntry) obj;
	    // The tabs are made editable and filled with the entry and the current office.
	    userTabbedPane.setEditable( true );
	    userTabbedPane.fillPanel( pfe, _currentOfficeId );
	}
    }

    //------------------------------------------------------------
    // inner class HeaderTableModel
    //------------------------------------------------------------
    private class HeaderTableModel extends RmaTableModel
    {

	/**
	 * @param colnames
	 * @param data
	 * @param editable
	 */
	HeaderTableModel( String[] colnames, Object[][] data, boolean[] editable )
	{
	    super( colnames, data, editable );
	}

	/**
	 * method returns the model value at the row/col location passed in.
	 *
	 * 0: password entry object
	 * 1: password entry full name
	 * 2: password entry edipi
	 *
	 * @param rowIdx
	 * @param colIdx
	 * @return Object.obj from vector
	 */
	public Object getValueAt( int rowIdx, int colIdx )
	{
	    // A negative row gives null rather than throwing, which lets callers pass an empty
	    // selection straight in.
	    if ( rowIdx < 0 )
		return null;
	    Vector row = (Vector) super.rows.get( rowIdx );
	    if ( row == null )
		return null;
	    // Every row vector holds the PasswordEntry at index 0; the other two columns are derived
	    // from it on each call.
	    PasswordEntry pe = (PasswordEntry) row.get( 0 );

	    // Column 1: username.
	    if ( colIdx == 0 )
	    {
		// Returns the entry itself, so callers can cast column 0 and the renderer displays the
		// entry's toString.
		return pe;

	    }
	    else if ( colIdx == 1 )
	    {
		// Column 2: full name.
		return pe.getUserFullName();

	    }
	    else if ( colIdx == 2 )
	    {
		// Column 3: EDIPI.
		return pe.getEdipi() == 0 ? "" : Long.toString( pe.getEdipi() );
	    }

	    // Any column index above 2 gives null.
	    return null;
	}

	/**
	 * returns how many columns are in the header model table
	 *
	 * @return
	 */
	public int getColumnCount()
	{
	    // Fixed at three columns, matching the three column names given in buildTableColumns.
	    return 3;
	}

	/**
	 * read only table
	 *
	 * @param rowIdx
	 * @param colIdx
	 * @return
	 */
	public boolean isCellEditable( int rowIdx, int colIdx )
	{
	    // Always false, whatever editable flags were passed to the constructor.
	    return false;
	}
    }

    //------------------------------------------------------------
    // inner class SaveStatus
    //------------------------------------------------------------
    private class SaveStatus
    {
	/**
	 * Holds the user name and result returned by saveUser, which saveUsers uses to build its
	 * result message.
	 */
	String loginName;
	boolean userSaved;

	SaveStatus( String userName, boolean saved )
	{
	    loginName = userName;
	    userSaved = saved;
	}
    }

    public UserProfile getUserProfile()
    {
	return _userProfile;
    }

    /**
     * Undo button callback, refills the tabs from the selected user's entry
     */
    public void undo()
    {
	Object obj = userNamesHeader.getValueAt( rowHeaderTable.getSelectedRow(), 0 );
	if ( obj instanceof PasswordEntry )
	{
	    userTabbedPane.undo( (PasswordEntry) obj );
	}
	setModified( false );
    }

    /** the services the tabs save through */
    ServerAdminServices getServerAdminServices()
    {
	return _sas;
    }

    /** office combo action, for the listener classes of this package */
    static void handleAction( UsersPanel panel )
    {
	panel.officeFilterChanged();
    }

    static int getSelectedRow( UsersPanel panel )
    {
	return panel.rowHeaderTable.getSelectedRow();
    }

    static void rowSelected( UsersPanel panel, int row )
    {
	panel.tableRowSelected( panel.rowHeaderTable );
    }
}
