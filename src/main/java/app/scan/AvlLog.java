package app.scan;

import android.util.Log;

/**
 * Log of the virus scan engine; silent unless enabled.
 */
public class AvlLog {

    /**
     * Starts on, so messages are logged; setEnabled(false) silences every later call to log.
     */
    private static final String TAG = "AvlLog";
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, msg);
    }
}
