package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icons, versions and launching of installed apps.
 */
public class AppIconLoader {

    public static Drawable loadIcon(Context context, String packageName) {
        return DeviceUtils.getAppIcon(context, packageName);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        return DeviceUtils.getAppIcon(context, packageName);
    }

    /**
     * Same check as AppInfo2.isInstalled.
     */
    public static boolean isInstalled(Context context, String packageName) {
        return AppInfo2.isInstalled(context, packageName);
    }

    /** Version code of the installed package; 0 when it isn't installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity; then nothing is
        // opened.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Required when the context is not an activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
