/*
 * Tells whether a timestamp falls on the previous local calendar day; setup is an empty hook that
 * screens call.
 */
package app.dialer;

import android.content.Context;

import java.util.Calendar;

/** Date checks for the status screens, in the device's time zone. */
public class DateHelper {
    /** Whether the time (epoch milliseconds) falls on the calendar day before today. */
    public static boolean isYesterday(long time) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Both year and day-of-year must match, so on a year's first day only the last day of the
        // year before counts; a future time, or one a year back on the same day number, gives
        // false.
        return yesterday.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Called by a screen before it shows dates. The platform's own time-zone data is used, so
     * there is nothing to load.
     */
    public static void setup(Context context) {
    }
}
