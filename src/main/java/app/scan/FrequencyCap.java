/*
 * Gates showing with two values kept in SharedPreferences: the time of the last show and the
 * number of shows in the current TimeUtils window. canShow needs both that more than windowMillis
 * has passed since the last show and that the window's count is below maxCount. recordShown
 * updates both values.
 */
package app.scan;

import android.content.SharedPreferences;

public class FrequencyCap {
    final SharedPreferences prefs;
    final String timeKey;
    final long windowMillis;
    final String countKey;
    final int maxCount;

    public FrequencyCap(SharedPreferences prefs, String timeKey, long windowMillis, String countKey, int maxCount, boolean setIfNeeded) {
        if (prefs == null || timeKey == null) throw new NullPointerException();

        this.prefs = prefs;
        this.timeKey = timeKey;
        this.windowMillis = windowMillis;
        this.countKey = countKey;
        this.maxCount = maxCount;
        // Seeding the time with now makes the first canShow wait a full window. Without a seed,
        // the last time reads 0 and the elapsed-time check passes at once.
        if (setIfNeeded && !this.prefs.contains(timeKey)) {
            SharedPreferences.Editor ed = this.prefs.edit();
            ed.putLong(timeKey, System.currentTimeMillis());
            ed.apply();
        }
    }

    public boolean isWindowExpired(long nowMillis) {
        // The test is strict: with windowMillis 60000 and a last time of 1000, it is false at
        // 61000 and true at 61001.
        return (nowMillis - getLastTime()) > windowMillis;
    }

    public boolean isUnderCap(long nowMillis) {
        long lastTime = getLastTime();
        // A now outside the last show's window counts as 0 shows, so the cap resets per window.
        int currentCount = TimeUtils.isSameWindow(nowMillis, lastTime) ? getCount() : 0;
        return currentCount < maxCount;
    }

    public boolean canShow() {
        final long now = System.currentTimeMillis();
        return isWindowExpired(now) && isUnderCap(now);
    }

    public void recordShown(long now) {
        long lastTime = getLastTime();
        int count = getCount();

        // Example: a count of 2 in the same window becomes 3; a show in a new window restarts the
        // count at 1.
        int newCount = TimeUtils.isSameWindow(now, lastTime) ? count + 1 : 1;
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(timeKey, now);
        ed.putInt(countKey, newCount);
        ed.apply();
    }

    public long getLastTime() {
        return prefs.getLong(timeKey, 0);
    }

    public int getCount() {
        return prefs.getInt(countKey, 0);
    }
}
