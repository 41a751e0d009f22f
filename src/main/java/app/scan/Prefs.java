package app.scan;

import android.content.Context;

/**
 * Holds the application context, set in every process by MyApp.onCreate.
 */
public class Prefs {

    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
