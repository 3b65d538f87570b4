/*
 * Draws the status column as a new button for each painted cell, based on the server names stored
 * for the model row. A missing or empty list gives a question-mark button, meaning not yet looked
 * up. Otherwise the button shows the dialog's red, yellow or green ball. A model other than
 * ServerLoginSetupTableModel gives a red ball.
 */
package hec.login.data;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import rma.swing.RmaImage;

class ServerStatusRenderer implements TableCellRenderer
{
	final ServerSetupDialog owner;
	
	ServerStatusRenderer(ServerSetupDialog dialog)
	{
		owner = dialog;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
												   int column)
	{
		ImageIcon icon = RmaImage.getImageIcon("Images/red-ball.gif");
		
		TableModel tm = table.getModel();
		if(tm instanceof ServerLoginSetupTableModel)
		{
			// getServers is indexed by model row, so the painted view row is converted first.
			Object o = ((ServerLoginSetupTableModel) tm).getServers(table.convertRowIndexToModel(row));
			if((o instanceof List<?>) && !((List<?>)o).isEmpty())
			{
				@SuppressWarnings("unchecked")
				List<String> serverList = (List<String>) o;
				icon = ServerSetupDialog.getStatusIconFor(owner, serverList);
					
			}
			else
			{
				// not yet looked up
				return new JButton("?");
			}
		}
		JButton button = new JButton();
		button.setIcon(icon);
		return button;
	}
}
