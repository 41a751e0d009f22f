/*
 * Stores one timestamp per key in SharedPreferences and reports whether more than timeout has
 * passed since that stored time.
 */
package app.scan;

import android.content.SharedPreferences;

public class TimestampGate {
    final SharedPreferences prefs;
    final String key;
    final long timeout;

    public TimestampGate(SharedPreferences prefs, String key, long timeout, boolean setIfNeeded) {
        if (prefs == null || key == null) throw new NullPointerException();

        this.prefs = prefs;
        this.key = key;
        this.timeout = timeout;
        // Seeding with now makes the gate start closed. Without a seed, the stored time reads 0,
        // so isExpired is true as soon as the current time exceeds timeout.
        if (setIfNeeded && !this.prefs.contains(key)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(key, System.currentTimeMillis());
            edit.apply();
        }
    }

    public TimestampGate(SharedPreferences prefs, String key, long timeout) {
        this(prefs, key, timeout, false);
    }

    public boolean isExpiredAt(long timestamp) {
        // The comparison is strict: with timeout 1000 and a stored 5000, it is false at 6000 and
        // true at 6001.
        return (timestamp - getTimestamp()) > timeout;
    }

    public boolean isExpired() {
        return isExpiredAt(System.currentTimeMillis());
    }

    public void markNow() {
        markAt(System.currentTimeMillis());
    }

    public void markAt(long timestamp) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, timestamp);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getTimestamp sees the new value immediately.
        edit.apply();
    }

    public long getTimestamp() {
        return prefs.getLong(key, 0);
    }
}
