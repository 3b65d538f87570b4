package hec.login.gui;

import hec.serversuite.data.ServerInfo;
import java.util.List;

/**
 * Receives the server list edited in a login setup dialog.
 */
public interface ServerInfoDelegate
{
	public void fillForm(List<ServerInfo> serverInfoList);

	public void setSelectedServer(ServerInfo serverInfo);
}
