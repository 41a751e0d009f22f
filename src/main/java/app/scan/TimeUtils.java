package app.scan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the ad manager: the daily window of the frequency cap and log formats.
 */
public class TimeUtils {

    /**
     * Whether both times fall on the same local calendar day.
     */
    public static boolean isSameWindow(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both year and day of year must match, in the local time zone. The same date in different
        // years differs.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String formatDuration(long millis) {
        long s = millis / 1000;
        // Hours do not wrap at 24. For example, 90061000 ms gives "25:01:01".
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
