/*
 * Reads and writes the cache-mode column of a server table, storing the value on the row's
 * ClientCacheEntry; the column index is ignored.
 */
package hec.login.gui;

import hec.client.ClientCache;
import hec.client.ClientCacheEntry;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.LocalServerEntry;

class CacheModeColumnAccessor implements ColumnGetterSetter{
	final ClientLoginSetup setup;
	CacheModeColumnAccessor(ClientLoginSetup setup){
		this.setup = setup;
	}
	public void setColumnValueAt(ServerInfo server, int columnIndex, Object value)
	{
		// Local entries have no cache mode, so writes are dropped and reads show an empty string.
		if(server instanceof LocalServerEntry) return;
		// Any non-local server must be a ClientCacheEntry, or this cast throws ClassCastException.
		ClientCacheEntry entry=(ClientCacheEntry)server;
		// A value that is not a CacheMode, including null, clears the mode to null.
		if(value instanceof ClientCache.CacheMode) 
		{
            entry.setCacheMode((ClientCache.CacheMode)value);        
		}
		else
			entry.setCacheMode(null);

	}
	public Object getColumnValueAt(ServerInfo server, int columnIndex)
	{
		if(server instanceof LocalServerEntry) return "";
		ClientCacheEntry entry=(ClientCacheEntry)server;
		return entry.getCacheMode();
	}
}
