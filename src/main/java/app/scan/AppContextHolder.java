package app.scan;

import android.content.Context;

/**
 * Holds the application context of the main process (set by MyApp.onCreate).
 */
public class AppContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, so an activity passed in is not held.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
