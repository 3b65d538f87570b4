package hec.login.data;

import hec.login.gui.LoginSetupTableModel;
import hec.serversuite.data.ServerInfo;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login setup table whose Status column (3) holds the names that the "Get Server(s)" lookup found
 * for each row's server.
 */
public class ServerLoginSetupTableModel extends LoginSetupTableModel
{
	private static final int STATUS_COLUMN = 3;

	/** Keyed by the row's server, so a list follows its row when rows move. */
	private final Map<ServerInfo, List<?>> _serversByRow = new IdentityHashMap<>();

	public ServerLoginSetupTableModel(Class<? extends ServerInfo> serverInfoClass)
	{
		super(serverInfoClass);
	}

	/**
	 * @return the list the lookup stored for the row, or null before a lookup
	 */
	public Object getServers(int row)
	{
		return _serversByRow.get(getServerInfo(row));
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if(columnIndex == STATUS_COLUMN && rowIndex >= 0 && rowIndex < getRowCount())
		{
			return getServers(rowIndex);
		}
		return super.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if(columnIndex == STATUS_COLUMN)
		{
			// only a lookup result is stored; the status button's own value is not data
			if(aValue instanceof List<?> && rowIndex >= 0 && rowIndex < getRowCount())
			{
				_serversByRow.put(getServerInfo(rowIndex), (List<?>) aValue);
			}
			return;
		}
		super.setValueAt(aValue, rowIndex, columnIndex);
	}
}
