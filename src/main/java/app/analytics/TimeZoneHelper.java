/*
 * Returns the default time zone's short standard-time name, so daylight saving never changes the
 * text.
 */
package app.analytics;

import java.util.TimeZone;

public class TimeZoneHelper {
    public static String getTimeZoneName() {
        boolean isDaylight = false;
        TimeZone timeZone = TimeZone.getDefault();
        int style = TimeZone.SHORT;
        return timeZone.getDisplayName(isDaylight, style);
    }
}
