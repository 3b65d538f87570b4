// Stand-in for the outside library class rma.swing.RmaJTable (not part of this project).
package rma.swing;

import java.awt.Component;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import rma.swing.table.RmaTableModel;

/**
 * A table that can be made read only, whose disabled columns write no edits to the model, with
 * button columns and an optional "Select All" popup.
 */
public class RmaJTable extends JTable
{
	private boolean editable = true;
	private final Set<Integer> disabledColumns = new HashSet<>();
	private JScrollPane scrollPane;

	public RmaJTable() {}

	public RmaJTable(Window parent) {}

	public RmaJTable(TableModel model) { super(model); }

	public void setPopupMenuEnabled(boolean enabled)
	{
		JPopupMenu menu = null;
		if(enabled)
		{
			menu = new JPopupMenu();
			JMenuItem all = new JMenuItem("Select All");
			all.addActionListener(e -> selectAll());
			menu.add(all);
		}
		setComponentPopupMenu(menu);
	}

	public void setEditable(boolean b) { editable = b; }

	@Override
	public boolean isCellEditable(int row, int column) { return editable && super.isCellEditable(row, column); }

	public void setColumnEnabled(boolean enabled, int column)
	{
		if(enabled) disabledColumns.remove(column);
		else disabledColumns.add(column);
	}

	/** Values edited in a disabled column (e.g. a button column) are not written to the model. */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if(!disabledColumns.contains(convertColumnIndexToModel(column))) super.setValueAt(value, row, column);
	}

	/** Makes the column a column of buttons showing the cell values; the button is returned for its listeners. */
	public JButton setButtonCellEditor(int column)
	{
		JButton button = new JButton();
		class ButtonEditor extends AbstractCellEditor implements TableCellEditor
		{
			@Override
			public Object getCellEditorValue() { return button.getText(); }

			@Override
			public Component getTableCellEditorComponent(JTable t, Object value, boolean sel, int row, int col)
			{
				return button;
			}
		}
		getColumnModel().getColumn(column).setCellEditor(new ButtonEditor());
		getColumnModel().getColumn(column).setCellRenderer((t, value, sel, focus, row, col) -> {
			JButton b = new JButton(value == null ? "" : value.toString());
			b.setEnabled(t.isCellEditable(row, col));
			return b;
		});
		button.addActionListener(e -> {
			if(getCellEditor() != null) getCellEditor().stopCellEditing();
		});
		return button;
	}

	/** Removes the selected row from an RmaTableModel. */
	public void deleteRow()
	{
		int row = getSelectedRow();
		if(row >= 0 && getModel() instanceof RmaTableModel)
			((RmaTableModel) getModel()).deleteRow(convertRowIndexToModel(row));
	}

	public JScrollPane getScrollPane()
	{
		if(scrollPane == null) scrollPane = new JScrollPane(this);
		return scrollPane;
	}
}
