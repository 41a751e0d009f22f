package app.scan;

import android.util.Log;

/**
 * A named logger (handed out by LoggerFactory3) writing to android.util.Log under its name.
 */
public class Logger3 {

    private final String name;

    public Logger3(String name) {
        this.name = name;
    }

    /**
     * On older Android releases, a name over 23 characters makes isLoggable throw.
     */
    public boolean isDebugEnabled() {
        return Log.isLoggable(name, Log.DEBUG);
    }

    /**
     * Writes regardless of isDebugEnabled; callers check it first.
     */
    public void debug(String msg) {
        Log.d(name, msg);
    }

    public void info(String msg) {
        Log.i(name, msg);
    }

    public void warn(String msg) {
        Log.w(name, msg);
    }

    public void warn(String msg, Throwable t) {
        Log.w(name, msg, t);
    }
}
