/*
 * Writes login notices for a user profile by building notifier objects whose logIt() does the
 * writing. logLastLogin reports the previous login time, and logLoginWithElapsed also reports the
 * time since then. Times are shown in the zone given by the time zone display service, or in the
 * JVM default zone when that service gives none.
 */
package hec.login.impl;

import hec.login.notify.LoginNotifier;
import hec.login.notify.LogoutNotifier;
import hec.security.UserProfile;

import java.rmi.RemoteException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.services.ServiceLookup;

/**
 * Logs the user profile login information and the last login information.
 */
class UserProfileLogger
{
    private static final Logger LOGGER = Logger.getLogger(UserProfileLogger.class.getName());

    private final UserProfile userProfile;

    UserProfileLogger(UserProfile userProfile)
    {
        this.userProfile = userProfile;
    }

    void logLastLogin(String serverName, String userName)
    {
        // A profile with no recorded last login reports None instead of a time.
        String timeString = userProfile.getLastLoginTime()
                                       .map(this::formatLastLogin)
                                       .orElse("None");
        new LoginNotifier(userProfile.getUserName(), serverName, userName, timeString)
            .logIt();
    }

    private String formatLastLogin(ZonedDateTime lastLoginTime)
    {
        return lastLoginTime.withZoneSameInstant(getDisplayZoneId()).toString();
    }

    void logLoginWithElapsed(ZonedDateTime currentLoginTime, String serverName, String userName)
    {
        LogoutNotifier logoutNotifier;

        try
        {
            // A missing last login becomes a RemoteException and takes the same catch path as a
            // remote failure. That path logs a warning and fills server, user and elapsed text
            // with N/A.
            ZonedDateTime lastLoginTime = userProfile.getLastLoginTime()
                                                     .orElseThrow(UserProfileLogger::noLastLoginError);

            String elapsed = formatElapsed(lastLoginTime, currentLoginTime);
            String lastLogin = formatLastLogin(lastLoginTime);

            // The result is the display-zone timestamp followed directly by the elapsed suffix,
            // such as " (2d 03:25:07)".
            String elapsedStr = lastLogin + elapsed;

            logoutNotifier = new LogoutNotifier(userProfile.getUserName(), serverName, userName, elapsedStr);
        }
        catch(RemoteException e)
        {
            LOGGER.log(Level.WARNING, "Error logging last user profile for login server", e);

            // Unknown field set in the notifier.
            logoutNotifier = new LogoutNotifier(userProfile.getUserName(), "N/A", "N/A", "N/A");
        }

        logoutNotifier.logIt();
    }

    private ZoneId getDisplayZoneId()
    {
        TimeZone tz = ServiceLookup.getTimeZoneDisplayService().getTimeZone();
        // Falls back to the JVM default zone when the display service gives no zone.
        if (tz == null)
            tz = TimeZone.getDefault();

        return tz.toZoneId();
    }

    private String formatElapsed(ZonedDateTime lastLoginTime, ZonedDateTime currentLoginTime)
    {
        // Each unit is counted after subtracting the larger units, which keeps hours below 24 and
        // minutes and seconds below 60. For example, last 10:00:00 and current two days later at
        // 13:25:07 give 2 days, 3 hours, 25 minutes and 7 seconds, formatted as " (2d 03:25:07)".
        long days = ChronoUnit.DAYS.between(lastLoginTime, currentLoginTime);
        long hours = ChronoUnit.HOURS.between(lastLoginTime, currentLoginTime.minusDays(days));
        long minutes = ChronoUnit.MINUTES.between(lastLoginTime, currentLoginTime.minusDays(days).minusHours(hours));
        long seconds = ChronoUnit.SECONDS.between(lastLoginTime, currentLoginTime.minusDays(days).minusHours(hours).minusMinutes(minutes));

        return String.format(" (%dd %02d:%02d:%02d)", days, hours, minutes, seconds);
    }

    /**
     * Used with orElseThrow so an absent last login surfaces as a RemoteException.
     */
    private static RemoteException noLastLoginError()
    {
        return new RemoteException("No last login defined");
    }
}
