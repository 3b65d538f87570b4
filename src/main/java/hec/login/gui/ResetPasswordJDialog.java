/*
 * Takes a new password twice and, in saveForm, sends it to the login server for one user. It is
 * encrypted with the server version when the server reports VERSION_KEY, and is otherwise sent as
 * the plain string's bytes. A successful save records a Base64 copy of the bytes sent and sets the
 * updated flag. Closing the window clears both fields and the flag. Button commands go to the
 * command panel's listener.
 */
package hec.login.gui;

import hec.csinterface.RmiLogin;
import hec.security.EncryptionType;
import hec.security.PasswordEncryptor;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Base64;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import rma.swing.ButtonCmdPanel;

/**
 * Sets a new password for one user on the login server, encrypted as the login encrypts it.
 */
public class ResetPasswordJDialog extends JDialog
{
	private final String _userName;
	private final RmiLogin _login;
	private final JPasswordField _passwordField = new JPasswordField(15);
	private final JPasswordField _confirmField = new JPasswordField(15);
	/**
	 * False until saveForm succeeds, and set back to false when the window is closed.
	 */
	private boolean _passwordUpdated;
	/**
	 * Null until a save succeeds.
	 */
	private String _encryptedPassword;

	public ResetPasswordJDialog(Dialog owner, boolean modal, String userName, RmiLogin login)
	{
		super(owner, "Reset Password for " + userName, modal);
		_userName = userName;
		_login = login;
		buildComponents();
	}

	public ResetPasswordJDialog(Frame owner, boolean modal, String userName, RmiLogin login)
	{
		super(owner, "Reset Password for " + userName, modal);
		_userName = userName;
		_login = login;
		buildComponents();
	}

	private void buildComponents()
	{
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("New Password:"));
		fields.add(_passwordField);
		fields.add(new JLabel("Confirm Password:"));
		fields.add(_confirmField);
		getContentPane().add(fields, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		cmdPanel.addCmdPanelListener(new ResetPasswordButtonListener(this));
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		// Hiding instead of disposing keeps the dialog, so the caller can still read the updated
		// flag and the encrypted password after it closes.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				ResetPasswordJDialog.this.windowClosing();
			}
		});
	}

	/**
	 * @return whether the password was set; an empty or unmatched one is refused with a message
	 */
	public boolean saveForm()
	{
		String password = new String(_passwordField.getPassword());
		if(password.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please enter a password", getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The comparison is exact, so the entries must match including case and spaces.
		if(!password.equals(new String(_confirmField.getPassword())))
		{
			JOptionPane.showMessageDialog(this, "The passwords do not match", getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			// Without VERSION_KEY the bytes are the password in the platform's default charset.
			byte[] encrypted = password.getBytes();
			// getEncryptionType is a remote call; a RemoteException from it or from setPassword
			// ends in the catch below.
			if(_login.getEncryptionType() == EncryptionType.VERSION_KEY)
			{
				encrypted = PasswordEncryptor.getEncryptedPassword(password, ClientLoginDialog.getServerVersion(_login));
			}
			// A false result means the server refused the password, so neither the flag nor the
			// stored password changes.
			if(!_login.setPassword(_userName, encrypted))
			{
				JOptionPane.showMessageDialog(this, "Failed to set the password of " + _userName, getTitle(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Stores the exact bytes sent as Base64; for example, the bytes of "abc" become
			// "YWJj".
			_encryptedPassword = Base64.getEncoder().encodeToString(encrypted);
			_passwordUpdated = true;
			return true;
		}
		catch(RemoteException e)
		{
			JOptionPane.showMessageDialog(this, "Error communicating with the login server: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Closing without OK leaves the password as it was.
	 */
	public void windowClosing()
	{
		// Clears the fields so a reopened dialog starts empty; any earlier successful save is no
		// longer reported as updated.
		_passwordUpdated = false;
		_passwordField.setText("");
		_confirmField.setText("");
	}

	public boolean getPasswordUpdated()
	{
		return _passwordUpdated;
	}

	public String getEncryptedPassword()
	{
		return _encryptedPassword;
	}
}
