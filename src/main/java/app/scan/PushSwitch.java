package app.scan;

import android.content.Context;

/**
 * The user's switch for reminder pushes (the "notification" setting), and small helpers its
 * callers read beside it.
 */
public class PushSwitch {

    private static final String KEY_PUSH_SWITCH = "PUSH_SWITCH_OPEN";

    /** Reminder pushes are on until the user turns them off. */
    public static boolean isEnabled(Context context) {
        return PrefsUtil.getBoolean(context, KEY_PUSH_SWITCH, true);
    }

    /** 1 while the push switch is on, 0 when off. */
    public static int getWebState(Context context) {
        return isEnabled(context) ? 1 : 0;
    }

    public static float toFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }
}
