/*
 * Shows remote server entries in an editable table with a command panel; local entries are
 * filtered out before the table is filled. Each added row gets the server name passed to the
 * constructor, and OK/Apply saves the table's entries as the last login servers. The status column
 * (3) and the get-servers column (4) hold buttons. Pressing either one looks up the running
 * servers for the selected row and stores the name list in column 3. The renderer and tooltip turn
 * that list into a colored ball and up/not running text. Closing the window goes through cancel.
 */
package hec.login.data;

import hec.login.gui.ColumnInfo;
import hec.login.gui.DefaultLoginSetup;
import hec.login.gui.LoginSetupTableModel;
import hec.login.gui.ServerInfoDelegate;
import hec.login.impl.ServerSuiteImpl;
import hec.serversuite.LoginPreferences;
import hec.serversuite.RemoteServerEnum;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaImage;
import rma.swing.RmaJTable;

/**
 * Dialog used to set up and edit server configurations.
 */
public class ServerSetupDialog extends DefaultLoginSetup
{
	/**
	 * Minimum dialog size in pixels, applied in the constructor.
	 */
	private static final int	WINDOW_WIDTH	= 600;
	private static final int	WINDOW_HEIGHT	= 300;
	/**
	 * Copied onto every row added through the table model and read by the package helpers through
	 * getServerName.
	 */
	private String	_serverName;
	
	public ServerSetupDialog(Window parent, ServerInfoDelegate sid, String title, String serverName)
	{
		super(parent, sid, title);
		_serverName = serverName;
		// A null title falls back to a fixed default title.
		if(title == null)
		{
			setTitle("Network File Manager Setup");
		}
		else
		{
			setTitle(title);
		}
		setLocationRelativeTo(parent);
		setMinimumSize(new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT));
	}

	@Override
	protected void setDlgLocation() 
	{
		// Do nothing - centering done in the constructor
	}
	
	@Override
	protected void buildComponents()
	{
		getContentPane().setLayout(new GridBagLayout());
		// This table subclass adds the button-editor variant and the status tooltips used by
		// configureTableRendering.
		_table = new MyRmaJTable(this);
		_table.setRowHeight(20);
		_table.setPopupMenuEnabled(false);
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Every selection change calls the base class's cellChanged.
		_table.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
		
		// The table spans both grid columns and takes all spare space, so it grows with the
		// dialog.
		GridBagConstraints gbc=new GridBagConstraints(); 
		gbc.gridx=0; 
		gbc.gridy=0; 
		gbc.weightx=1.; 
		gbc.weighty=1.;
		gbc.gridwidth=2; 
		gbc.anchor=GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(new JScrollPane(_table), gbc);

		// add command panel
		_cmdPanel=new ButtonCmdPanel(12);
		_cmdPanel.setApplyAlwaysOn(true);
		// The command panel sits in grid row 1, column 1, and stretches horizontally only.
		GridBagConstraints gbcCmd=new GridBagConstraints();
		gbcCmd.gridwidth=GridBagConstraints.REMAINDER; 
		gbcCmd.weightx=1.0; 
		gbcCmd.gridx=1; 
		gbcCmd.gridy=1; 
		gbcCmd.fill=GridBagConstraints.HORIZONTAL; 
		gbcCmd.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_cmdPanel, gbcCmd);

		getContentPane().add(_cmdPanel);
		// onCmdPanelAction maps ids 4 and 8 to cancel and OK.
		_cmdPanel.addCmdPanelListener(this::onCmdPanelAction);

		// Together with DO_NOTHING_ON_CLOSE below, this makes closing the window run cancelButton
		// instead of hiding the dialog directly.
		addWindowListener(new CancelOnCloseAdapter(this));

		buildMenu();

		// disable default window close function
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Builds the table model for the servers.
	 * 
	 */
	@Override
	protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> nfmsClass)
	{
		// Anonymous subclass so each new row is stamped with this dialog's server name. The base
		// addRow result must be non-null for this to work.
		return new ServerLoginSetupTableModel(nfmsClass)
		{
			@Override
			public ServerInfo addRow(int row)
			{
				ServerInfo serverInfo = super.addRow(row);
				serverInfo.setServerName(_serverName);
				return serverInfo;
			}
		};
	}
	
	/**
	 * Builds a filtered copy and leaves the caller's list unchanged. A list holding only local
	 * entries fills an empty table.
	 */
	@Override
	public void fillForm(List<ServerInfo> serverInfoList, Class<? extends ServerInfo> nfmsClass)
	{
		// local server entries are not edited here
		List<ServerInfo> editableServers = new ArrayList<>();
		
		for(ServerInfo si : serverInfoList)
		{
			if(!(si instanceof LocalServerEntry))
			{
				editableServers.add(si);
			}
		}
		super.fillForm(editableServers, nfmsClass);
	}
	
	/**
	 * Performs the OK/Apply action and saves the servers as the last used login servers.
	 */
	@Override
	protected void apply()
	{
		// Base apply runs first, so the saved list reflects the model as the base apply leaves it.
		super.apply();
		LoginPreferences.setLastLoginServerUrls(_tableModel.getServerInfoList());
	}

	@Override
	protected void configureTableModel()
	{
		// The three arrays are parallel by column index; for example, index 2 is Port, an Integer
		// column 80 pixels wide.
		final String[] colNames = {"Display Name", "Host Address", "Port", "Status", "Get Servers"};
		final Class<?>[] colClasses = {String.class, String.class, Integer.class, Object.class, Object.class};
		final int[]  colWidths = {140, 140, 80, 40, 100};
		// Clearing first lets a repeat call replace the widths and columns instead of adding more.
		_colWidthsList.clear();
		for (int i = 0; i < colWidths.length; i++) 
		{
			_colWidthsList.add(colWidths[i]);
		}		

		_tableModel.clearColumnInfo();
		for (int i = 0; i < colNames.length; i++) 
		{
			_tableModel.putColumnInfo(i, new ColumnInfo(colNames[i], colClasses[i]));
		}

		// add methods to set/get values in a row.
		_tableModel.putColumnGetterSetter(4, new ServerColumnGetterSetter(this));
	}
	
	/**
	 * Picks the status ball. It is red when the login manager is missing from the list, or when
	 * the model is another type. It is green when the file manager, DSS file manager, DBI handler
	 * and RMI scheduler are also present, and yellow otherwise. For example, a list with only the
	 * login manager gives yellow.
	 */
	private ImageIcon getStatusIcon(List<String> serverList)
	{
		ImageIcon icon = RmaImage.getImageIcon("Images/red-ball.gif");

		TableModel tm = _table.getModel();
		
		if(tm instanceof ServerLoginSetupTableModel)
		{
			if(!serverList.contains(RemoteServerEnum.getLoginManager().getRemoteName()))
			{
				// cannot connect to server
				icon = RmaImage.getImageIcon("Images/red-ball.gif");
			}
			else if(serverList.contains(RemoteServerEnum.FILE_MANAGER.getRemoteName())
					&& serverList.contains(RemoteServerEnum.DSS_FILE_MANAGER.getRemoteName())
					&& serverList.contains(RemoteServerEnum.DBI_HANDLER.getRemoteName())
					&& serverList.contains(RemoteServerEnum.RMI_SCHEDULER.getRemoteName()))
			{
				// all the servers are up
				icon = RmaImage.getImageIcon("Images/green-ball.gif");
			}
			else
			{
				// not all the servers are up
				icon = RmaImage.getImageIcon("Images/yellow-ball.gif");
			}
		}
		return icon;		
	}
	
	/**
	 * Sets up the editors and renderers of the status and get-servers columns.
	 */
	@Override
	protected void configureTableRendering()
	{
		// Column 4's button runs the lookup under a wait cursor.
		JButton lookupButton =_table.setButtonCellEditor(4);
		lookupButton.setText("Get Server(s)");
		lookupButton.addActionListener(this::lookupServersWithWaitCursor);

		_table.setColumnEnabled(false, 4);

		// add listener to status column to popup a message window.
		JButton statusButton = ((MyRmaJTable)_table).setMyButtonCellEditor(3);
		// The status button looks up the servers only while it has no icon, then shows the status
		// message.
		statusButton.addActionListener(e -> onGetServersButton(statusButton, e));

		// This replaces the ButtonCellRenderer set by setMyButtonCellEditor, so column 3 draws a
		// status ball or a question-mark button.
		_table.getColumnModel().getColumn(3).setCellRenderer(new ServerStatusRenderer(this));
		_table.setColumnEnabled(false, 3);
	}

	/**
	 * Reports every RemoteServerEnum entry as up or not running, based on the names stored for the
	 * model row. If the stored value is not a List, for example before any lookup, no dialog
	 * appears.
	 */
	private void showServerStatus(int row)
	{
		Object o = ((ServerLoginSetupTableModel)_table.getModel()).getServers(row);
		if(o instanceof List<?>)
		{
			List<?> sl = (List<?>) o;
			StringBuilder result = new StringBuilder();
			
			for(RemoteServerEnum rs : RemoteServerEnum.values())
			{
				result.append(rs.getDisplayName());
				result.append(" is ");

				if(sl.contains(rs.getRemoteName()))
				{
					result.append("up\n");
				}
				else
				{
					result.append("not running\n");
				}
			}
			JOptionPane.showMessageDialog(this, result, "Server Status", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Look up the servers that are running for the given server entry.
	 * @param parent The window this is a child of
	 * @param serverInfo the server entry to look up
	 * @return the names of the servers found, or a single empty name if none was found.
	 */
	public List<String> lookupLoginServers(Component parent, ServerInfo serverInfo)
	{
		List<String> resultList;
		// Runs on the calling thread, which is the event thread when a button triggers it, so the
		// dialog waits until the lookup returns.
		Map<String, RemoteServerEntry> serverMap = ServerSuiteImpl.lookupServers(serverInfo);

		resultList = new ArrayList<>();
		
		for(String k : serverMap.keySet())
		{
			resultList.add(k);
		}
		// An empty map yields a list holding one empty name. The renderer then sees a non-empty
		// list without the login manager and shows red instead of the unchecked question mark. The
		// status message reports every server as not running.
		if(resultList.isEmpty())
		{
			resultList.add("");
		}

		return resultList;
	}

	/**
	 * Look up the servers of the selected row and store them in the status column.
	 */
	protected void lookupLoginServers()
	{
		int rowViewIndex = _table.getSelectedRow();
		// The selected view row is mapped to a model row, so sorting cannot make the lookup use a
		// different entry than the one selected.
		int rowModelIndex = _table.convertRowIndexToModel(rowViewIndex);
		List<String> resultList = lookupLoginServers(this, getServerInfo(rowModelIndex));
		// The status renderer and the tooltip read this stored list back from column 3.
		_tableModel.setValueAt(resultList, rowModelIndex, 3);
		_tableModel.fireTableCellUpdated(rowModelIndex, 3);
		TableCellEditor tce = _table.getCellEditor(rowModelIndex, 3);
		// Ending the status cell's edit lets the renderer redraw it with the new list.
		tce.stopCellEditing();
		_table.repaint();
	}

	/**
	 * Shows the server status of the selected row, looking the servers up first if not yet checked.
	 * @param b - the status button
	 * @param e - the action event
	 */
	private void onGetServersButton(JButton b, ActionEvent e)
	{
		// A null icon on the editor button is taken to mean the row has not been looked up yet.
		if(b.getIcon() == null)
		{
			// not yet checked
			Cursor cursor = getCursor();
			try
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				lookupLoginServers();
			}
			finally
			{
				// The previous cursor is restored even if the lookup throws.
				setCursor(cursor);
			}
		}
		// show the message dialog
		int rowViewIndex = _table.getSelectedRow();
		int rowModelIndex = _table.convertRowIndexToModel(rowViewIndex);
		showServerStatus(rowModelIndex);
	}
	
	private void lookupServersWithWaitCursor(ActionEvent e)
	{
		Cursor cursor = getCursor();
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			lookupLoginServers();
		}
		finally
		{
			setCursor(cursor);
		}
	}

	private void onCmdPanelAction(ActionEvent e)
	{
		switch(e.getID())
		{
			case 4:
				cancelButton();
				break;
			case 8:
				okayButton();
				break;
		}
	}

	private void onSelectionChanged(ListSelectionEvent e)
	{
		cellChanged();
	}
	
	/**
	 * These static accessors give the separate listener and renderer classes in this package
	 * access to a dialog's private members.
	 */
	static void cancelFromWindow(ServerSetupDialog dialog)
	{
		dialog.cancelButton();
	}
	
	static String getServerName(ServerSetupDialog dialog)
	{
		return dialog._serverName;
	}
	
	static ImageIcon getStatusIconFor(ServerSetupDialog dialog, List<String> sl)
	{
		return dialog.getStatusIcon(sl);
	}

	/**
	 * Adds a button editor backed by MyRmaCellEditor and tooltips that describe column 3's server
	 * list.
	 */
	class MyRmaJTable extends RmaJTable
	{
		public MyRmaJTable(ServerSetupDialog parent)
		{
			super(parent);
		}

		/**
		 * @param col column number, starting with 0
		 */
		public JButton setMyButtonCellEditor(int col)
		{
			// A new button is made on each call. The caller attaches listeners to it, and the
			// column gets a ButtonCellRenderer for display.
			JButton button = new JButton();
			button.setFocusPainted(false);
			final MyRmaCellEditor buttonCellEditor = new MyRmaCellEditor(button);
			getColumnModel().getColumn(col).setCellEditor(buttonCellEditor);
			getColumnModel().getColumn(col).setCellRenderer(new ButtonCellRenderer());
			return button;
		}

		@Override
		public String getToolTipText(MouseEvent e) 
		{
			// These are view indexes; JTable.getValueAt converts them to model indexes, so the tip
			// matches the row under the mouse.
			Point p = e.getPoint();
			int col = columnAtPoint(p);
			int row = rowAtPoint(p);
			
			String tip = super.getToolTipText(e);
			// Only column 3 gets a custom tip; other columns keep the default one.
			if(col == 3)
			{
				Object o = getValueAt(row, col);
				if(o instanceof String)
				{
					// A String value is used as the tip unchanged.
					tip = (String) o;
				}
				else if(o instanceof List<?>)
				{
					@SuppressWarnings("unchecked")
					List<String> sl = (List<String>) o;
					StringBuilder result = new StringBuilder();
					
					// Each server line ends with a four-character <br>, which is why exactly four
					// characters are removed after the loop.
					result.append("<html>");
					for(RemoteServerEnum rs : RemoteServerEnum.values())
					{
						result.append(rs.getDisplayName());
						result.append(" is ");

						if(sl.contains(rs.getRemoteName()))
						{
							// HTML rendering ignores the newline; the <br> added after it breaks
							// the lines.
							result.append("up\n");
						}
						else
						{
							result.append("not running\n");
						}
						result.append("<br>");
					}
					// drop the trailing <br>
					result.delete(result.length() - 4, result.length());
					result.append("</html>");
					tip = result.toString();
				}
			}

			return tip;
		}
	}
}
