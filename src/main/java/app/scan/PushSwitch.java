package app.scan;

import android.content.Context;

/**
 * The master switch of the reminder notices ("push" pref of the settings file, on unless turned
 * off), the network state reported with the app-open events, and the Celsius-to-Fahrenheit
 * conversion of the temperature display.
 */
public class PushSwitch {

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("PUSH_SWITCH", true);
    }

    /** 1 when a network is connected, else 0. */
    public static int getWebState(Context context) {
        return NetworkHelper.isNetworkAvailable(context) ? 1 : 0;
    }

    public static float toFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }
}
