/*
 * Modal dialog with one tab per server name: the name "DssFileManager" gets the DSS manager and
 * any other name the file manager. Each tab's panel loads that server's properties, sorted by
 * name, into a read-only table through refresh. Its List button shows them as name=value text, and
 * its Edit button opens PropDialog, sends the entered property to the server unless the dialog was
 * canceled, then reloads. Close commands from the button panels go to separate listeners.
 */
package hec.login.data;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import rma.swing.ButtonCmdPanel;

/**
 * Shows the properties of the file manager and the DSS file manager of the logged-in server, one
 * tab each, and sets one property at a time on the server.
 */
public class ServerPropertiesDlg extends JDialog
{
	public ServerPropertiesDlg(Window owner, String[] serverNames, RmiFileManager fileManager, DSSManager dssManager)
	{
		super(owner, "Server Properties", ModalityType.APPLICATION_MODAL);
		JTabbedPane tabs = new JTabbedPane();
		for(String name : serverNames)
		{
			// The literal comes first in equals, so a null name does not throw and maps to the
			// file manager.
			Remote server = "DssFileManager".equals(name) ? dssManager : fileManager;
			tabs.addTab(name, new ServerPropertiesPanel(name, server));
		}
		getContentPane().add(tabs, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(256);
		cmdPanel.addCmdPanelListener(new PropertiesDlgCloseListener(this));
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		setSize(500, 400);
		setLocationRelativeTo(owner);
	}

	/**
	 * The properties of one remote server in a table, with a list view and an editor.
	 */
	static class ServerPropertiesPanel extends JPanel
	{
		final String _serverName;
		final Remote _server;
		/**
		 * No cell can be edited in place; properties change only through PropDialog and the
		 * server.
		 */
		final DefaultTableModel _model = new DefaultTableModel(new Object[] {"Name", "Value"}, 0)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		final JTable _table = new JTable(_model);
		/**
		 * A single space keeps the label one line tall before any status text is set.
		 */
		final JLabel _status = new JLabel(" ");

		ServerPropertiesPanel(String serverName, Remote server)
		{
			super(new BorderLayout());
			_serverName = serverName;
			_server = server;
			// Single selection matches editProperty, which reads just one selected row.
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			add(_status, BorderLayout.NORTH);
			add(new JScrollPane(_table), BorderLayout.CENTER);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JButton listButton = new JButton("List ...");
			listButton.addActionListener(e -> new PropListDialog(this).setVisible(true));
			JButton editButton = new JButton("Edit ...");
			editButton.addActionListener(e -> editProperty());
			buttons.add(listButton);
			buttons.add(editButton);
			add(buttons, BorderLayout.SOUTH);
			refresh();
		}

		/** Reads the properties from the server again. */
		void refresh()
		{
			// Rows are cleared first, so a null server or a remote error leaves an empty table
			// rather than stale values.
			_model.setRowCount(0);
			if(_server == null)
			{
				_status.setText(_serverName + " is not connected");
				return;
			}
			try
			{
				// Any server that is not a DSSManager is cast to RmiFileManager, so a different
				// Remote type would throw ClassCastException.
				Properties props = _server instanceof DSSManager ? ((DSSManager) _server).getServerProperties()
						: ((RmiFileManager) _server).getServerProperties();
				// The TreeSet sorts names alphabetically, so rows appear in the same order on
				// every refresh.
				for(String name : new TreeSet<>(props.stringPropertyNames()))
				{
					_model.addRow(new Object[] {name, props.getProperty(name)});
				}
				_status.setText(_serverName + ": " + props.size() + " properties");
			}
			catch(RemoteException e)
			{
				_status.setText("Error reading " + _serverName + " properties: " + e.getMessage());
			}
		}

		/** Opens the selected property, or an empty one, and sends it to the server on OK. */
		void editProperty()
		{
			// getSelectedRow returns -1 when nothing is selected, which opens the dialog with
			// empty name and value for a new property.
			int row = _table.getSelectedRow();
			PropDialog dialog = new PropDialog(this, row < 0 ? "" : (String) _model.getValueAt(row, 0),
					row < 0 ? "" : (String) _model.getValueAt(row, 1));
			dialog.setVisible(true);
			// _canceled starts true and changes only through setCanceled, so closing the dialog
			// any other way sends nothing; a blank name is also ignored.
			if(dialog._canceled || _server == null || dialog._nameField.getText().trim().isEmpty())
			{
				return;
			}
			// The name is trimmed but the value is not, so leading and trailing spaces in a value
			// reach the server.
			String name = dialog._nameField.getText().trim();
			String value = dialog._valueField.getText();
			try
			{
				if(_server instanceof DSSManager)
				{
					((DSSManager) _server).setServerProperty(name, value);
				}
				else
				{
					((RmiFileManager) _server).setServerProperty(name, value);
				}
				Logger.getLogger(ServerPropertiesDlg.class.getName()).info("Set " + name + " on " + _serverName);
			}
			catch(RemoteException e)
			{
				_status.setText("Error setting " + name + ": " + e.getMessage());
				// Returning skips refresh, which would overwrite this error message in the status
				// label.
				return;
			}
			// Reloading shows the values the server now reports instead of the text that was
			// typed.
			refresh();
		}

		/**
		 * All properties of the server as "name=value" lines.
		 */
		static class PropListDialog extends JDialog
		{
			PropListDialog(ServerPropertiesPanel panel)
			{
				super(javax.swing.SwingUtilities.getWindowAncestor(panel), panel._serverName + " Properties", ModalityType.APPLICATION_MODAL);
				StringBuilder text = new StringBuilder();
				// The text is built from the table model, so it reflects the last refresh rather
				// than a fresh server read.
				for(int i = 0; i < panel._model.getRowCount(); i++)
				{
					text.append(panel._model.getValueAt(i, 0)).append('=').append(panel._model.getValueAt(i, 1)).append('\n');
				}
				JTextArea area = new JTextArea(text.toString(), 15, 40);
				area.setEditable(false);
				getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
				ButtonCmdPanel cmdPanel = new ButtonCmdPanel(256);
				cmdPanel.addCmdPanelListener(new PropListDialogCloseListener(this));
				getContentPane().add(cmdPanel, BorderLayout.SOUTH);
				pack();
				setLocationRelativeTo(panel);
			}
		}

		/**
		 * Name and value of one property.
		 */
		static class PropDialog extends JDialog
		{
			final JTextField _nameField;
			final JTextField _valueField;
			/**
			 * Starts as canceled so that closing the window without a button leaves nothing to
			 * send.
			 */
			boolean _canceled = true;

			PropDialog(ServerPropertiesPanel panel, String name, String value)
			{
				super(javax.swing.SwingUtilities.getWindowAncestor(panel), "Property", ModalityType.APPLICATION_MODAL);
				_nameField = new JTextField(name, 25);
				_valueField = new JTextField(value, 25);
				JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
				fields.add(new JLabel("Name:"));
				fields.add(_nameField);
				fields.add(new JLabel("Value:"));
				fields.add(_valueField);
				getContentPane().add(fields, BorderLayout.CENTER);
				ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
				cmdPanel.addCmdPanelListener(new PropDialogButtonListener(this, panel));
				getContentPane().add(cmdPanel, BorderLayout.SOUTH);
				pack();
				setLocationRelativeTo(panel);
			}

			/**
			 * Static setter through which code outside the dialog records whether OK or Cancel was
			 * chosen.
			 */
			static void setCanceled(PropDialog dialog, boolean canceled)
			{
				dialog._canceled = canceled;
			}
		}
	}
}
