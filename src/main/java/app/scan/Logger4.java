package app.scan;

import android.util.Log;

/**
 * Log of the cloud scan, network requests and scan alarms.
 */
public class Logger4 {

    private static final String TAG = "Logger4";

    /**
     * Debug level, with all messages under one tag.
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
