package app.scan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day and time gaps for the ad and score limits. Stored days are "yyyy-MM-dd" strings.
 */
public class TimeCalculator {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Milliseconds since the given time. */
    public static long getElapsedTime(long since) {
        return System.currentTimeMillis() - since;
    }

    /** Whole days since the given time. */
    public static long daysSince(long since) {
        // Counts whole 24-hour periods, truncated: 47 hours gives 1. A future time gives 0 or
        // less.
        return getElapsedTime(since) / DAY;
    }

    /**
     * Calendar days from the stored "yyyy-MM-dd" day to today; a day never stored (null or
     * unreadable) counts as a new day (1).
     */
    public static long daysBetween(String day) {
        if (day == null) {
            return 1;
        }
        // SimpleDateFormat is not thread-safe, so each call makes its own formatter.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date stored = format.parse(day);
            // Today is formatted and parsed back, so both dates sit at local midnight.
            Date today = format.parse(format.format(new Date()));
            // Adding half a day rounds the result. A 23- or 25-hour day across a clock change
            // still counts as 1.
            return (today.getTime() - stored.getTime() + DAY / 2) / DAY;
        } catch (ParseException e) {
            return 1;
        }
    }

    /** Same as daysBetween: days from the stored day to today. */
    public static long parseMillis(String day) {
        return daysBetween(day);
    }
}
