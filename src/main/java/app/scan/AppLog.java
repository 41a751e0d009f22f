package app.scan;

import android.util.Log;

/**
 * Log of the app lock and its ads, under one tag; silent unless enabled.
 */
public class AppLog {

    private static final String TAG = "AppLog";
    /**
     * Starts true, so output is on until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Same level as debug; both write with Log.d under TAG.
     */
    public static void log(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void verbose(String msg) {
        if (enabled) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, msg);
    }
}
