package app.scan;

import android.content.Context;

/**
 * The application context, as Prefs holds it (set by MyApp.onCreate in every process).
 */
public class AppContext {

    public static Context getContext() {
        // Both getters return the same field; it stays null until it has been set.
        return Prefs.appContext;
    }

    public static Context get() {
        return Prefs.appContext;
    }
}
