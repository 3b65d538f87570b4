/*
 * Collects a new user's login, full name, password and profile, and callers read them through
 * isCanceled, getPasswordEntry and getProfile once the command panel hides the dialog. When
 * setLoginServer gets services, the office's available logins are read into the list model, and
 * the hidden list panel is shown and the dialog repacked. Each stored entry is split on "|", so
 * the list shows the first part and a selected row fills login and full name. The filter field's
 * document listener is given the table's sorter, and the sorter narrows the rows the selection
 * listener sees.
 */
package hec.login.gui;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEntry;
import hec.security.ServerAdminClientService;
import hec.security.ServerAdminServiceException;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;

/**
 * Asks for a new user: login, full name, password and profile. With the services given, the
 * office's available logins are listed, filtered by what they start with, and a chosen one fills
 * login and full name.
 */
public class AddUserJDialog extends JDialog
{
	private final JTextField _filterField = new JTextField(15);
	private final JTextField _loginField = new JTextField(15);
	private final JTextField _fullNameField = new JTextField(15);
	private final JPasswordField _passwordField = new JPasswordField(15);
	private final JTextField _profileField = new JTextField(15);
	private final OsUserListTableModel _listModel = new OsUserListTableModel(this);
	private final OsUserListTable _listTable = new OsUserListTable(this);
	private final JPanel _listPanel = new JPanel(new BorderLayout());
	/**
	 * Starts true, so hiding the dialog any way other than the accepting command leaves it
	 * canceled.
	 */
	private boolean _canceled = true;

	public AddUserJDialog(Dialog owner, boolean modal)
	{
		super(owner, "Add User", modal);
		buildComponents();
	}

	public AddUserJDialog(Frame owner, boolean modal)
	{
		super(owner, "Add User", modal);
		buildComponents();
	}

	private void buildComponents()
	{
		_listTable.setModel(_listModel);
		_listTable.setTableHeader(null);
		_listTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableRowSorter<OsUserListTableModel> sorter = new TableRowSorter<>(_listModel);
		_listTable.setRowSorter(sorter);
		_filterField.getDocument().addDocumentListener(new FilterDocumentListener(this, sorter));
		_listTable.getSelectionModel().addListSelectionListener(e -> listRowSelected());
		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(new JLabel("Starts with: "), BorderLayout.WEST);
		filterPanel.add(_filterField, BorderLayout.CENTER);
		_listPanel.add(filterPanel, BorderLayout.NORTH);
		_listPanel.add(new JScrollPane(_listTable), BorderLayout.CENTER);
		// Stays hidden unless setLoginServer reads the logins without an exception, so the dialog
		// then shows only the fields.
		_listPanel.setVisible(false);

		JPanel fields = new JPanel(new GridBagLayout());
		UserInfoPanel.addRow(fields, 0, "Login:", _loginField);
		UserInfoPanel.addRow(fields, 1, "Full Name:", _fullNameField);
		UserInfoPanel.addRow(fields, 2, "Password:", _passwordField);
		UserInfoPanel.addRow(fields, 3, "Profile:", _profileField);
		// the rows stay at the top beside the taller list
		JPanel fieldsTop = new JPanel(new BorderLayout());
		fieldsTop.add(fields, BorderLayout.NORTH);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		cmdPanel.addCmdPanelListener(e -> {
			// Only the command whose id is 8 clears the flag; every other command leaves the
			// dialog canceled, and every command hides it.
			_canceled = e.getID() != 8;
			setVisible(false);
		});
		getContentPane().add(_listPanel, BorderLayout.WEST);
		getContentPane().add(fieldsTop, BorderLayout.CENTER);
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Lists the available logins of the office when services are given.
	 */
	public void setLoginServer(RmiLogin login, ServerAdminClientService services, String officeId)
	{
		// Without services nothing is read and the list panel stays hidden.
		if(services == null)
		{
			return;
		}
		try
		{
			Vector logins = services.getAvailableAuthenticationServiceLogins(officeId);
			if(logins != null)
			{
				// addAll appends, so a second call adds the same logins again instead of replacing
				// them.
				_listModel.addAll(logins);
				_listModel.fireTableDataChanged();
			}
			// A null result still shows the panel, with an empty list.
			_listPanel.setVisible(true);
			pack();
		}
		catch(ServerAdminServiceException e)
		{
			JOptionPane.showMessageDialog(this, "Can't read the available logins: " + e.getMessage(), "Add User", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void listRowSelected()
	{
		int row = _listTable.getSelectedRow();
		if(row < 0)
		{
			return;
		}
		// The selected row is a view index; with a filter hiding rows, view row 0 may be model row
		// 5, so it is converted before reading the model.
		String[] names = _listModel.getNames(_listTable.convertRowIndexToModel(row));
		_loginField.setText(names[0]);
		// "jdoe|Jane Doe" fills jdoe and Jane Doe, while an entry without "|" such as "jdoe"
		// clears the full name.
		_fullNameField.setText(names.length > 1 ? names[1] : "");
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public PasswordEntry getPasswordEntry()
	{
		// The typed password is turned into a String for the entry.
		return new PasswordEntry(_loginField.getText(), _fullNameField.getText(), new String(_passwordField.getPassword()));
	}

	public String getProfile()
	{
		return _profileField.getText();
	}

	static JTextField getFilterField(AddUserJDialog dialog)
	{
		return dialog._filterField;
	}

	/**
	 * Rows whose login starts with the text, in the same case.
	 */
	static RowFilter<Object, Object> returnStartsWithFilter(String text)
	{
		// Quoting makes typed characters literal, so "j.d" matches "j.doe" but not "jxdoe", and
		// "^" anchors the match at the start of column 0; empty text matches every row.
		return RowFilter.regexFilter("^" + Pattern.quote(text), 0);
	}

	/**
	 * The list of available logins.
	 */
	static class OsUserListTable extends RmaJTable
	{
		final AddUserJDialog dialog;

		OsUserListTable(AddUserJDialog dialog)
		{
			super();
			this.dialog = dialog;
		}

		@Override
		public Dimension getPreferredScrollableViewportSize()
		{
			Dimension dimension = super.getPreferredScrollableViewportSize();
			// The list keeps a fixed width of 200, whatever the width the table itself would
			// prefer.
			dimension.width = 200;
			return dimension;
		}
	}

	static class OsUserListTableModel extends AbstractTableModel
	{
		private ArrayList<String> _data;
		final AddUserJDialog dialog;

		OsUserListTableModel(AddUserJDialog dialog)
		{
			super();
			_data = new ArrayList<>();
			this.dialog = dialog;
		}

		public void addAll(Vector logins)
		{
			for (Object o : logins)
			{
				_data.add((String) o);
			}
		}

		@Override
		public int getRowCount()
		{
			return _data.size();
		}

		@Override
		public int getColumnCount()
		{
			return 1;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			// Only the part before the first "|" is shown and filtered, which is the login.
			return _data.get(row).split("\\|")[0];
		}

		public String[] getNames(int row)
		{
			return _data.get(row).split("\\|");
		}
	}
}
