/*
 * Re-filters a table whenever the dialog's filter text changes: each document event runs filter(),
 * which reads the field and installs either no filter or a starts-with filter on the sorter.
 */
package hec.login.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableRowSorter;

class FilterDocumentListener implements DocumentListener {
	final TableRowSorter sorter; final AddUserJDialog dialog;
	FilterDocumentListener(AddUserJDialog dialog, TableRowSorter sorter) {
		this.dialog = dialog;
		this.sorter = sorter;
	}
	public void changedUpdate(DocumentEvent e) {
		filter();
	}
	public void removeUpdate(DocumentEvent e) {
		filter();
	}
	public void insertUpdate(DocumentEvent e) {
		filter();
	}
	public void filter() {
		String expression = AddUserJDialog.getFilterField(dialog).getText();
		// Empty text removes the row filter so that every row shows again.
		if (expression.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			sorter.setRowFilter(AddUserJDialog.returnStartsWithFilter(expression));
		}
	}

}
