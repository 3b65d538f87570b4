// Stand-in for the outside library class hec.serversuite.data.ServerInfo (not part of this project).
package hec.serversuite.data;

import java.io.Serializable;

/**
 * One server of the login lists: display name, host, port, the remote object it names and an extra
 * column. Text forms: "host:port", "//host:port[/name]", each optionally led by "display name|".
 */
public abstract class ServerInfo implements Cloneable, Serializable
{
	private String displayName;
	private String host;
	private Integer port;
	private String serverName;
	private String extraColumn1;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public String getHost() { return host; }
	public void setHost(String h) { host = h; }
	public Integer getPort() { return port; }
	public void setPort(Integer p) { port = p; }
	/** Bad or empty text gives a null port. */
	public void setPort(String p)
	{
		try { port = p == null ? null : Integer.valueOf(p.trim()); }
		catch(NumberFormatException e) { port = null; }
	}
	public String getServerName() { return serverName; }
	public void setServerName(String name) { serverName = name; }
	public String getExtraColumn1() { return extraColumn1; }
	public void setExtraColumn1(String s) { extraColumn1 = s; }

	/** Reads the text forms above; returns what followed the url after a second '|', or null. */
	protected String parse(String text)
	{
		if(text == null) return null;
		String[] parts = text.split("\\|", 3);
		String url = parts.length > 1 ? parts[1] : parts[0];
		if(url.startsWith("//")) url = url.substring(2);
		int slash = url.indexOf('/');
		if(slash >= 0) { serverName = url.substring(slash + 1); url = url.substring(0, slash); }
		int colon = url.lastIndexOf(':');
		host = colon >= 0 ? url.substring(0, colon) : url;
		if(colon >= 0) setPort(url.substring(colon + 1));
		displayName = parts.length > 1 ? parts[0] : (port == null ? host : host + ":" + port);
		return parts.length > 2 ? parts[2] : null;
	}

	/** "//host:port", plus "/name" when this entry names one remote object. */
	public String getUrl()
	{
		if(host == null) return null;
		String url = "//" + host + (port == null ? "" : ":" + port);
		return serverName == null || serverName.isEmpty() ? url : url + "/" + serverName;
	}

	public String getTooltip() { return displayName + " (" + getUrl() + ")"; }

	public String toSerializeString() { return displayName + "|" + getUrl(); }

	@Override
	public Object clone() throws CloneNotSupportedException { return super.clone(); }

	@Override
	public String toString() { return displayName; }
}
