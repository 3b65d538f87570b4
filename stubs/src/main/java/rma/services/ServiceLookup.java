// Stand-in for the outside library class rma.services.ServiceLookup (not part of this project).
package rma.services;

import java.util.TimeZone;

public final class ServiceLookup
{
	private ServiceLookup() {}

	public static TimeZoneDisplayService getTimeZoneDisplayService() { return new TimeZoneDisplayService(); }

	/** The time zone times are shown in: the display.timezone property, or null for none. */
	public static class TimeZoneDisplayService
	{
		public TimeZone getTimeZone()
		{
			String id = System.getProperty("display.timezone");
			return id == null ? null : TimeZone.getTimeZone(id);
		}
	}
}
