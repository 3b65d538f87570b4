// Stand-in for the outside library class hec.serversuite.data.RemoteServerEntry (not part of this project).
package hec.serversuite.data;

/** A network server, parsed from "host:port" or "//host:port[/name]". */
public class RemoteServerEntry extends ServerInfo
{
	/** The empty row that a setup table adds. */
	public RemoteServerEntry()
	{
		setDisplayName("");
	}

	public RemoteServerEntry(String text)
	{
		parse(text);
	}
}
