/*
 * A grid form for one user's entry with a read-only login name, the full name and an
 * account-disabled check box, plus Unlock and Reset Password buttons that call the users panel.
 * fillPanel loads an entry and keeps it with its office id. Edits to the full name or check box
 * mark the users panel modified unless _clearing shows the change came from code. savePanel writes
 * the fields back to that same entry and sends it to the server admin services. The fields stay
 * read-only until setEditable(true).
 */
package hec.login.gui;

import hec.lang.UserManagementExceptionList;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;
import hec.security.ServerAdminServiceException;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import rma.swing.RmaInsets;

/**
 * The default tab of the users panel: login name, full name and whether the account is disabled.
 */
public class UserInfoPanel extends AbstractUserPanel
{
	private final JTextField _loginNameField = new JTextField(20);
	private final JTextField _fullNameField = new JTextField(20);
	private final JCheckBox _disabledCheckBox = new JCheckBox("Account Disabled");
	/**
	 * The entry last filled; savePanel acts only on an entry equal to it.
	 */
	private PasswordEntry _entry;
	private String _officeId;

	public UserInfoPanel(UsersPanel usersPanel)
	{
		super(usersPanel);
		setLayout(new GridBagLayout());
		_loginNameField.setEditable(false);
		addRow(this, 0, "Login Name:", _loginNameField);
		addRow(this, 1, "Full Name:", _fullNameField);
		// The check box sits in the field column of row 2, with no label beside it.
		GridBagConstraints gbc = constraints(1, 2);
		add(_disabledCheckBox, gbc);
		JButton unlockButton = new JButton("Unlock");
		unlockButton.addActionListener(e -> getUsersPanel().unlockUser());
		add(unlockButton, constraints(0, 3));
		JButton resetButton = new JButton("Reset Password ...");
		resetButton.addActionListener(e -> getUsersPanel().resetPasswd());
		gbc = constraints(1, 3);
		// Giving the last row all the vertical weight sends extra height below the rows, and the
		// NORTHWEST anchor keeps the form at the top.
		gbc.weighty = 1d;
		add(resetButton, gbc);
		_fullNameField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e) { edited(); }
			public void removeUpdate(DocumentEvent e) { edited(); }
			public void changedUpdate(DocumentEvent e) { edited(); }
		});
		_disabledCheckBox.addItemListener(e -> edited());
		// The panel opens read-only until a user is loaded and made editable.
		setEditable(false);
	}

	private static GridBagConstraints constraints(int x, int y)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		return gbc;
	}

	/**
	 * Adds a label and its field, one line high, as row y of a GridBagLayout panel.
	 */
	static void addRow(JPanel panel, int y, String label, JTextField field)
	{
		panel.add(new JLabel(label), constraints(0, y));
		GridBagConstraints gbc = constraints(1, y);
		// The field stretches across the extra width while its label keeps its preferred size.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1d;
		panel.add(field, gbc);
	}

	private void edited()
	{
		// Changes made by fillPanel, clear or setAccountDisabled run with _clearing set, so they
		// do not mark the users panel modified.
		if(!_clearing)
		{
			getUsersPanel().setModified(true);
		}
	}

	public String getLoginName()
	{
		return _loginNameField.getText();
	}

	@Override
	public void fillPanel(PasswordEntry entry, String lockName)
	{
		// Set before the setText calls because they fire document events at once, which would
		// otherwise call edited.
		_clearing = true;
		_entry = entry;
		_officeId = lockName;
		_loginNameField.setText(entry.getUserName());
		_fullNameField.setText(entry.getUserFullName());
		// setSelected fires the item listener as well, which is still covered by _clearing.
		_disabledCheckBox.setSelected(entry.isLocked());
		_clearing = false;
	}

	/**
	 * Stores the edit on the entry and on the server, for the office the entry was filled with.
	 */
	@Override
	public void savePanel(PasswordEntry entry)
	{
		// An entry other than the one filled is ignored, so these fields are never written onto a
		// different user.
		if(_entry == null || !_entry.equals(entry))
		{
			return;
		}
		// The entry is changed in place before the server call; if the call fails, the entry keeps
		// the edits and the error is only logged.
		entry.setUserFullName(_fullNameField.getText());
		entry.setLocked(_disabledCheckBox.isSelected());
		try
		{
			getUsersPanel().getServerAdminServices().updatePasswordEntry(entry, _officeId);
		}
		catch(ServerAdminServiceException | UserManagementExceptionList e)
		{
			Logger.getLogger(UserInfoPanel.class.getName()).log(Level.WARNING, "Error saving user " + entry.getUserName(), e);
		}
	}

	@Override
	public void clear()
	{
		_clearing = true;
		_entry = null;
		_loginNameField.setText("");
		_fullNameField.setText("");
		_disabledCheckBox.setSelected(false);
		_clearing = false;
		// After clearing, nothing can be edited until a caller enables the fields again.
		setEditable(false);
	}

	@Override
	public void setAuthenticationControls(AuthenticationType type, EncryptionType encryptionType)
	{
		// The border title joins both values with a comma, such as the authentication type
		// followed by ", VERSION_KEY".
		setBorder(BorderFactory.createTitledBorder(type + ", " + encryptionType));
	}

	@Override
	public void setEditable(boolean state)
	{
		// Only the full name and the check box change; the login name stays read-only at all
		// times.
		_fullNameField.setEditable(state);
		_disabledCheckBox.setEnabled(state);
	}

	@Override
	public String getTitle()
	{
		return "User Info";
	}

	@Override
	public void setAccountDisabled(boolean state)
	{
		// The change comes from code, so _clearing keeps it from marking the users panel modified.
		_clearing = true;
		_disabledCheckBox.setSelected(state);
		_clearing = false;
	}

	@Override
	public void undo(PasswordEntry pe)
	{
		// Refills the fields from the given entry, which also becomes the entry savePanel accepts,
		// and keeps the current office id.
		fillPanel(pe, _officeId);
	}
}
