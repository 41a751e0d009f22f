package app.scan;

import android.util.Log;

/**
 * Debug log of the sd-card scan progress.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        // Every message uses the same tag, so filtering on "DebugLog" shows them all.
        Log.d(TAG, msg);
    }
}
