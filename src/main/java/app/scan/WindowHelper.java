package app.scan;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window look of the app lock screens: a translucent status bar, so the screen's own coloured strip
 * shows under it.
 */
public class WindowHelper {

    public static void applyTheme(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat onward. Older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
