package app.scan;

import android.util.Log;

/**
 * Stand-in for the outside statistics recorder (category, action, label, count). Events are only
 * written to the log.
 */
public class StatsRecorder {
    public static void record(String category, String action, String label, Long count) {
        Log.d("StatsRecorder", category + "/" + action + "/" + label + " " + count);
    }
}
