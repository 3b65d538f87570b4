/*
 * Extends the server-list editor with a Cache Mode column when caching is allowed.
 * DefaultLoginSetup.fillForm calls configureTableModel after adding the three base widths, so the
 * new column takes the last index of _colWidthsList. fillForm calls configureTableRendering after
 * the model is set on the table, and that same last index selects the column that gets a combo-box
 * editor.
 */
package hec.login.gui;

import hec.client.ClientCache;

import java.awt.Component;
import java.awt.Window;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableColumn;

/**
 * class ClientLoginSetup
 * Edit table for the names, hosts, and ports the local system knows about,
 * with an optional cache mode column.
 */

public class ClientLoginSetup extends DefaultLoginSetup {
	protected JComboBox _cacheComboBox;
	private boolean _allowCaching;

	public ClientLoginSetup(Window parent, ServerInfoDelegate provider, String title, boolean allowCaching) {
		super(parent, provider, title);
		// Read only by the configure hooks that fillForm runs, never during construction.
		_allowCaching = allowCaching;
	}
	
	protected void configureTableModel() {
		if (_allowCaching) {
			_colWidthsList.add(new Integer(180));
			// The column index is derived from the width list; with the three base widths it is 3.
			_tableModel.putColumnInfo(_colWidthsList.size() - 1, new ColumnInfo("Cache Mode", String.class));
			_tableModel.putColumnGetterSetter(_colWidthsList.size() - 1, new CacheModeColumnAccessor(this));	
		}
	}

	protected void configureTableRendering() {
		if (_allowCaching) {
			// The editor offers every CacheMode value and starts on NORMAL_CACHED.
			_cacheComboBox = new JComboBox(ClientCache.CacheMode.values());
			_cacheComboBox.setSelectedItem(ClientCache.CacheMode.NORMAL_CACHED);
			_cacheComboBox.setRenderer(new BasicComboBoxRenderer() {

				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					// While an in-range list item is highlighted, the popup list shows that mode's
					// tooltip. An index of -1, used for the closed combo's own display, clears the
					// tooltip.
					if (isSelected) {
						if (index >= 0 && index < ClientCache.CacheMode.values().length) {
							list.setToolTipText(ClientCache.CacheMode.values()[index].getTooltip());
						} else {
							list.setToolTipText(null);
						}
					}

					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			});

			// This relies on the cache column being the last entry in the width list, as set up in
			// configureTableModel.
			int column = _colWidthsList.size() - 1;
			TableColumn tableColumn = _table.getColumnModel().getColumn(column);
			_cacheComboBox.setEditable(false);
			tableColumn.setCellEditor(new DefaultCellEditor(_cacheComboBox));
		}
	}

}
