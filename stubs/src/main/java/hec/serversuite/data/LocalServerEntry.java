// Stand-in for the outside library class hec.serversuite.data.LocalServerEntry (not part of this project).
package hec.serversuite.data;

/** The local (standalone) entry: no network; its host and url are its name. */
public class LocalServerEntry extends ServerInfo
{
	public LocalServerEntry(String name)
	{
		setDisplayName(name);
		setHost(name);
	}

	@Override
	public String getUrl() { return getHost(); }

	@Override
	public String getTooltip() { return getDisplayName() + " (no network)"; }
}
