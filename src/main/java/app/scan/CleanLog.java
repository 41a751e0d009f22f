package app.scan;

import android.util.Log;

/**
 * Log of the junk clean / process scan.
 */
public class CleanLog {

    private static final String TAG = "CleanLog";

    /**
     * The tag becomes "CleanLog_" plus the given tag, e.g. "CleanLog_scan".
     */
    public static void log(String tag, String msg) {
        Log.d(TAG + "_" + tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
