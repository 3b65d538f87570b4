// Stand-in for the outside library class rma.swing.table.RmaTableModel (not part of this project).
package rma.swing.table;

import java.util.Arrays;
import java.util.Vector;
import javax.swing.table.AbstractTableModel;

/** Rows of Vectors under named columns, with per-column editable flags. */
public class RmaTableModel extends AbstractTableModel
{
	protected Vector rows = new Vector();
	private final String[] columnNames;
	private final boolean[] editable;

	public RmaTableModel(String[] columnNames, Object[][] data, boolean[] editable)
	{
		this.columnNames = columnNames;
		this.editable = editable;
		for(Object[] row : data) rows.add(new Vector(Arrays.asList(row)));
	}

	public void addRow(Vector row)
	{
		rows.add(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void deleteRow(int row)
	{
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void clearAll()
	{
		rows.clear();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() { return rows.size(); }

	@Override
	public int getColumnCount() { return columnNames.length; }

	@Override
	public String getColumnName(int column) { return columnNames[column]; }

	@Override
	public Object getValueAt(int row, int column)
	{
		Vector r = (Vector) rows.get(row);
		return column < r.size() ? r.get(column) : null;
	}

	@Override
	public boolean isCellEditable(int row, int column) { return column < editable.length && editable[column]; }
}
