/*
 * Cell editor whose component is always the one button it was given, with its icon set from the
 * cell value. The icon comes from ServerSetupDialog only when the value is a non-empty list and
 * the table's window is such a dialog. The cell value is stored unchanged and returned as the
 * editor value.
 */
package hec.login.data;

import java.awt.Component;
import java.util.List;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits the Status column with a button that shows the row's status icon, none before a lookup.
 */
class MyRmaCellEditor extends AbstractCellEditor implements TableCellEditor
{
	final JButton button;
	private Object value;

	MyRmaCellEditor(JButton button)
	{
		this.button = button;
	}

	@Override
	public Object getCellEditorValue()
	{
		return value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object cellValue, boolean isSelected, int row, int column)
	{
		value = cellValue;
		// The same button serves every row, so the icon is cleared first; otherwise a previous
		// row's icon would remain on a row with no list.
		button.setIcon(null);
		if(cellValue instanceof List<?> && !((List<?>) cellValue).isEmpty()
				&& SwingUtilities.getWindowAncestor(table) instanceof ServerSetupDialog)
		{
			ServerSetupDialog dialog = (ServerSetupDialog) SwingUtilities.getWindowAncestor(table);
			button.setIcon(ServerSetupDialog.getStatusIconFor(dialog, (List<String>) cellValue));
		}
		return button;
	}
}
