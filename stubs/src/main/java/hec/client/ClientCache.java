// Stand-in for the outside library class hec.client.ClientCache (not part of this project).
package hec.client;

public final class ClientCache
{
	public static final int CACHED_NO_NETWORK = 2;
	public static final int CACHED_DBI_NETWORKED = 3;

	private ClientCache() {}

	/** How a client uses its local cache; the mode number is the ordinal. */
	public enum CacheMode
	{
		NORMAL_CACHED("Normal (cached)", "Works on the network and keeps a local cache"),
		NOT_CACHED("Not cached", "Works on the network only"),
		NO_NETWORK("Cached, no network", "Works from the local cache alone"),
		DBI_NETWORKED("Cached, DBI networked", "Works from the local cache with the database on the network");

		private final String name;
		private final String tooltip;

		CacheMode(String name, String tooltip)
		{
			this.name = name;
			this.tooltip = tooltip;
		}

		public int getMode() { return ordinal(); }

		public String getName() { return name; }

		public String getTooltip() { return tooltip; }

		@Override
		public String toString() { return name; }
	}
}
