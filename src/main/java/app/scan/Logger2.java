/*
 * Static logging front end over android.util.Log, backed by a single instance; verbose output
 * depends on the enabled flag, while errors are always written.
 */
package app.scan;

import android.util.Log;

public class Logger2 {

    private static Logger2 instance;

    private boolean enabled;
    private String tag;
    private Logger2() {
        enabled = true;
        tag = "FanLog";
    }

    public static void logVerbose(String tag, String msg) {
        instance.printVerbose(tag, msg);
    }

    public static void logError(String tag, String msg) {
        instance.printError(tag, msg);
    }


    private void printVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    private void printError(String tag, String msg) {
        Log.e(tag, msg);
    }

    static {
        // Created in the static initializer, so the static methods can use instance from the
        // class's first use.
        instance = new Logger2();
    }
}
