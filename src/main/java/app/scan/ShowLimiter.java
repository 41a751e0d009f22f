package app.scan;

import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Limits how often something shows: a minimum interval since the last show (through a
 * TimestampGate) and a count per calendar day, both kept in the given SharedPreferences.
 */
public class ShowLimiter {

    private final SharedPreferences prefs;
    private final TimestampGate lastShow;
    private final String countKey;
    private final int dailyCount;

    public ShowLimiter(SharedPreferences prefs, String lastKey, long minInterval, String countKey, int dailyCount) {
        this.prefs = prefs;
        this.lastShow = new TimestampGate(prefs, lastKey, minInterval);
        this.countKey = countKey;
        this.dailyCount = dailyCount;
    }

    public boolean checkMinInterval(long now) {
        return lastShow.isExpiredAt(now);
    }

    /** True while fewer than dailyCount shows fall on the day of now. */
    public boolean checkDailyCount(long now) {
        if (!sameDay(lastShow.getTimestamp(), now)) {
            return true;
        }
        return prefs.getInt(countKey, 0) < dailyCount;
    }

    public void recordShow() {
        long now = System.currentTimeMillis();
        int count = sameDay(lastShow.getTimestamp(), now) ? prefs.getInt(countKey, 0) : 0;
        prefs.edit().putInt(countKey, count + 1).apply();
        lastShow.markAt(now);
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
