// Stand-in for the outside library class hec.client.ClientCacheEntry (not part of this project).
package hec.client;

import hec.serversuite.data.ServerInfo;

/** A client's server with its cache mode; text form "name|//host:port/App[|mode name]". */
public class ClientCacheEntry extends ServerInfo
{
	private ClientCache.CacheMode cacheMode = ClientCache.CacheMode.NORMAL_CACHED;

	public ClientCacheEntry()
	{
		setDisplayName("");
		setServerName("CaviServer");
	}

	public ClientCacheEntry(String serialized)
	{
		String mode = parse(serialized);
		for(ClientCache.CacheMode m : ClientCache.CacheMode.values())
			if(m.name().equals(mode)) cacheMode = m;
	}

	public ClientCache.CacheMode getCacheMode() { return cacheMode; }

	public void setCacheMode(ClientCache.CacheMode mode) { cacheMode = mode; }

	@Override
	public String toSerializeString() { return super.toSerializeString() + (cacheMode == null ? "" : "|" + cacheMode.name()); }
}
