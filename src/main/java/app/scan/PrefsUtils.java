package app.scan;

import android.content.Context;

/**
 * The scan engine's name for PrefsUtil (same store).
 */
public class PrefsUtils extends PrefsUtil {

    public static String readString(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }
}
