package app.scan;

import java.util.Calendar;

/**
 * Week boundaries for the weekly scan statistics.
 */
public class TimeUtil {

    /** Monday 00:00 of the current week, in milliseconds. */
    public static long getWeekStartTime() {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Sunday gives (1 + 5) % 7 = 6, the previous
        // Monday.
        Calendar c = Calendar.getInstance();
        // Days back to Monday: Monday 0 ... Sunday 6.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
