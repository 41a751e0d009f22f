package app.scan;

import android.content.Context;

/**
 * Stand-in for the outside SDK bootstrap that MyApp starts first in every process (init, debug
 * flag). It only keeps the application context and the flag.
 */
public class AppBootstrap {
    static Context context;
    private static boolean debug;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
