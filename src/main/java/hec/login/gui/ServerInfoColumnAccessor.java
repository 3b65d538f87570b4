/*
 * Maps table columns 0 to 3 onto a ServerInfo's display name, host, port and extra column 1. Any
 * other column index is ignored on write and reads as null.
 */
package hec.login.gui;

import hec.serversuite.data.ServerInfo;

@SuppressWarnings("rawtypes")
class ServerInfoColumnAccessor implements ColumnGetterSetter
{
	final LoginSetupTableModel model;

	ServerInfoColumnAccessor( LoginSetupTableModel model )
	{
		this.model = model;
	}

	/**
	 * Values are stored in their toString form, and a null value clears the field.
	 */
	public void setColumnValueAt(ServerInfo s, int col, Object value ) 
	{
			switch( col )
			{
			case 0: // name
				s.setDisplayName(value == null ? null : value.toString());
				break;
			case 1: // address
				s.setHost(value == null ? null : value.toString());
				break;
			case 2: // port
				s.setPort(value == null ? null : value.toString());
				break;
			case 3: // extra column 1
				s.setExtraColumn1(value == null ? null : value.toString());
				break;
			}
	}
	
	public Object getColumnValueAt(ServerInfo s, int col )
	{
			switch( col )
			{
			case 0: // name
				return s.getDisplayName();
			case 1: // address
				return s.getHost();
			case 2: // port
				return s.getPort();
			case 3: // extraColumn1
				return s.getExtraColumn1();
			}
		return null;
	}
}
