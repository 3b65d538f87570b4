/*
 * Table model for the server setup editor, in which each row is a ServerInfo and each column index
 * maps to a ColumnInfo (name and type) and a ColumnGetterSetter that reads and writes cells.
 * setServerInfoList loads the rows, clears the modified flag and installs three default columns,
 * all served by one ServerInfoColumnAccessor. Callers may then add or replace columns and
 * accessors. Edits, additions, removals and moves set the modified flag. Local server entries and
 * rows marked disabled cannot be edited or moved.
 */
package hec.login.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

import hec.serversuite.data.ServerInfo;

public class LoginSetupTableModel extends AbstractTableModel {
	
	/**
	 * Protected so subclasses can reach it; getServerInfoList hands callers a copy instead.
	 */
	protected List<ServerInfo> _serverInfoList = new ArrayList<ServerInfo>();
	/**
	 * getColumnCount is the map size and getColumnName and getColumnClass look up by index, so
	 * keys are expected to run from 0 to size-1 without gaps.
	 */
	private NavigableMap<Integer,ColumnInfo> _columnInfoMap = new TreeMap<Integer,ColumnInfo>();
	private boolean _modified;
	/**
	 * addRow instantiates this class through its no-argument constructor.
	 */
	private Class<? extends ServerInfo> _serverInfoClass;
	private Map<Integer,ColumnGetterSetter> _columnGetterSetterMap = new HashMap<Integer,ColumnGetterSetter>();
	/**
	 * Holds row positions, not ServerInfo objects, so a disabled mark stays with its index when
	 * rows are added, removed or moved.
	 */
	private Set<Integer> _rowDisabledSet = new HashSet<Integer>();

	public LoginSetupTableModel(Class<? extends ServerInfo> serverInfoClass) {
		_serverInfoClass = serverInfoClass;
	}

	/**
	 * An accessor is also registered for index 3, but that column appears only once a caller adds
	 * ColumnInfo 3 through putColumnInfo.
	 */
	private void initColumns() {
		_columnInfoMap.clear();
		_columnInfoMap.put(0, new ColumnInfo("Display Name", String.class));
		_columnInfoMap.put(1, new ColumnInfo("Host Address", String.class));
		_columnInfoMap.put(2, new ColumnInfo("Port", Integer.class));		
		ServerInfoColumnAccessor serverInfoColumnAccessor = new ServerInfoColumnAccessor(this);
		_columnGetterSetterMap.put(0, serverInfoColumnAccessor);
		_columnGetterSetterMap.put(1, serverInfoColumnAccessor);
		_columnGetterSetterMap.put(2, serverInfoColumnAccessor);
		_columnGetterSetterMap.put(3, serverInfoColumnAccessor);
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows out of range and null entries both read as null.
		if (rowIndex >= 0 && rowIndex < _serverInfoList.size()) {
			ServerInfo serverInfo = _serverInfoList.get(rowIndex);
			if (serverInfo == null) return null;
			return getColumnValueAt(serverInfo, columnIndex);
		}
		return null;
	}

    /**
     * A column without a registered accessor reads as null, and writes to it are ignored.
     */
    public Object getColumnValueAt(ServerInfo serverInfo, int columnIndex) {
    	ColumnGetterSetter cgs = _columnGetterSetterMap.get(columnIndex);
    	if (cgs != null) {
    		return cgs.getColumnValueAt(serverInfo, columnIndex);
		}
    	return null;
    }

    public void setColumnValueAt(ServerInfo serverInfo, int columnIndex, Object newValue) {
    	ColumnGetterSetter cgs = _columnGetterSetterMap.get(columnIndex);
    	if (cgs != null) {
    		cgs.setColumnValueAt(serverInfo, columnIndex, newValue);
    	}
    }
    
	/**
	 * The modified flag is set for any in-range row, even when no accessor stores the value.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex >= 0 && rowIndex < _serverInfoList.size()) {
			ServerInfo serverInfo = _serverInfoList.get(rowIndex);
			setColumnValueAt(serverInfo, columnIndex, aValue);
			_modified = true;
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (getServerInfo(rowIndex) instanceof hec.serversuite.data.LocalServerEntry ) {
			return false;
		}
		if (_rowDisabledSet.contains(rowIndex)) {
			return false;
		}
		return true;
	}

	public String getColumnName(int column) {
		// With the three default columns, column 3 gets the name "" and the type String.
		if (column >= 0 && column < _columnInfoMap.size()) {
			return (_columnInfoMap.get(column)).getColumnName();
		}
		return "";
	}

	public Class<?> getColumnClass(int column) {
		if (column >= 0 && column < _columnInfoMap.size()) {
			return (_columnInfoMap.get(column)).getColumnType();
		}
		return String.class;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return _serverInfoList.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return _columnInfoMap.size();
	}


	/**
	 * remove the ServerInfo at row
	 * @param row
	 * @return the removed ServerInfo
	 */
	public ServerInfo removeRow(int row) {
		_modified = true;
		ServerInfo removed = _serverInfoList.remove(row);
		this.fireTableDataChanged();
		return removed;
	}
	
	/**
	 * Create a new ServerInfo object of the appropriate class at position row
	 * @param row
	 * @return the new ServerInfo, or null if it could not be created
	 */
	public ServerInfo addRow(int row) {
		_modified = true;		
		try {
			// Class.newInstance needs an accessible no-argument constructor. On failure the error
			// is logged and null returned, but the modified flag has already been set.
			ServerInfo serverInfo = _serverInfoClass.newInstance();  
			_serverInfoList.add(row, serverInfo);
			this.fireTableDataChanged();
			return serverInfo;
		} catch ( InstantiationException ex) {
			Logger.getLogger(LoginSetupTableModel.class.getName()).log(Level.WARNING, "Error creating new server info", ex);
		} catch ( IllegalAccessException ex) {
			Logger.getLogger(LoginSetupTableModel.class.getName()).log(Level.WARNING, "Error creating new server info", ex);
		}
		return null;
	}
	
	public void moveRowUp(int rowIndex) {
		// Swaps with the row above. Refused when either row is a local server entry or disabled.
		if (rowIndex != 0  && rowIndex < _serverInfoList.size() ) {
			if (getServerInfo(rowIndex-1) instanceof hec.serversuite.data.LocalServerEntry
					|| getServerInfo(rowIndex) instanceof hec.serversuite.data.LocalServerEntry ) {
				// Can't move up Local server
				return;
			}
			if (_rowDisabledSet.contains(rowIndex-1) || _rowDisabledSet.contains(rowIndex)) {
				return;
			}			
			_modified = true;
			// For rowIndex 3, row 2 is removed and reinserted at 3, which swaps the two rows.
			ServerInfo serverInfo = _serverInfoList.remove(rowIndex-1);
			_serverInfoList.add(rowIndex, serverInfo);
			fireTableDataChanged();
		}
	}

	public void moveRowDown(int rowIndex) {
		// The last row cannot move down; with 4 rows, rowIndex 2 is removed and reinserted at 3.
		if (rowIndex >= 0  && rowIndex < _serverInfoList.size()-1 ) {
			if (getServerInfo(rowIndex) instanceof hec.serversuite.data.LocalServerEntry
					|| getServerInfo(rowIndex+1) instanceof hec.serversuite.data.LocalServerEntry ) {
				// Can't move down Local server
				return;
			}
			if (_rowDisabledSet.contains(rowIndex) || _rowDisabledSet.contains(rowIndex+1)) {
				return;
			}			
			_modified = true;
			ServerInfo serverInfo = _serverInfoList.remove(rowIndex);
			_serverInfoList.add(rowIndex+1, serverInfo);
			fireTableDataChanged();
		}
	}
	/**
	 * @return Returns the modified.
	 */
	public boolean isModified() {
		return _modified;
	}

	public List<ServerInfo> getServerInfoList() {
		List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
		serverInfoList.addAll(_serverInfoList);
		return serverInfoList;
	}

	/**
	 * The rows are copied into the internal list, so later changes to the caller's list are not
	 * seen; the structure event makes the table rebuild its columns. The disabled-row set is not
	 * cleared here.
	 */
	public void setServerInfoList(List<ServerInfo> serverInfoList) {
		_modified = false;
		_serverInfoList.clear();
		_serverInfoList.addAll(serverInfoList);
		initColumns();
		fireTableStructureChanged();
	}

	/**
	 * from table index 
	 * @param row
	 * @return info
	 */
	public ServerInfo getServerInfo(int row) {
		return _serverInfoList.get(row);
	}

	/**
	 * Fires a structure change so the table picks up the new or replaced column.
	 */
	public void putColumnInfo(int columnIndex, ColumnInfo columnInfo) {
		_columnInfoMap.put(columnIndex, columnInfo);
		fireTableStructureChanged();
	}

	public void putColumnGetterSetter(int columnIndex, ColumnGetterSetter columnGetterSetter) {
		_columnGetterSetterMap.put(columnIndex, columnGetterSetter);
	}

	public void removeColumnGetterSetter(int columnIndex) {
		_columnGetterSetterMap.remove(columnIndex);
	}

	public ColumnInfo getColumnInfo(int columnIndex) {
		return _columnInfoMap.get(columnIndex);
	}	

	/**
	 * Clears only the names and types; accessors stay registered, and no event is fired.
	 */
	public void clearColumnInfo() {
		_columnInfoMap.clear();
	}
	
	/**
	 * Affects only editability and moves; no table event is fired.
	 */
	public void setRowEnabled(boolean enabled, int rowIndex) {
		if (enabled) {
			_rowDisabledSet.remove(rowIndex);
		} else {
			_rowDisabledSet.add(rowIndex);
		}	
	}
}
