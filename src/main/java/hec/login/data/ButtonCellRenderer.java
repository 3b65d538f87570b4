/*
 * Renders a table cell as a button, reusing this one component for every cell: the label is the
 * value's text, and the button is enabled only when the cell is editable.
 */
package hec.login.data;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ButtonCellRenderer extends JButton implements TableCellRenderer
{
	public ButtonCellRenderer()
	{
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		final boolean isEditable = table.isCellEditable(row, column);
		if (! isSelected)
		{
			setForeground(table.getForeground());
		}
		setEnabled(isEditable);
		// A null value gives an empty label.
		setText(value != null ? value.toString() : "");
		return this;
	}    
}
