/*
 * Reads and writes one column of a table row backed by a ServerInfo, selected by column index.
 */
package hec.login.gui;

import hec.serversuite.data.ServerInfo;

public interface ColumnGetterSetter
{
	public void setColumnValueAt(ServerInfo s, int column, Object value);
	public Object getColumnValueAt(ServerInfo s, int column);
}
