/*
 * Supplies the fixed button label for the get-servers column, column 4 of the setup table. Writes
 * to that column are dropped, since the column holds no row data.
 */
package hec.login.data;

import hec.login.gui.ColumnGetterSetter;
import hec.serversuite.data.ServerInfo;

class ServerColumnGetterSetter implements ColumnGetterSetter
{
	final ServerSetupDialog owner;

	ServerColumnGetterSetter(ServerSetupDialog dialog)
	{
		owner = dialog;
	}

	@Override
	public void setColumnValueAt(ServerInfo serverInfo, int col, Object value) 
	{
	}

	// the column only shows the button label
	@Override
	public Object getColumnValueAt(ServerInfo si, int col)
	{
		return "Get Server(s)";
	}	
}
