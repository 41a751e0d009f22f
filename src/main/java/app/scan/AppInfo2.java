package app.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * This app's version, package and channel for request headers, plus installed-app checks.
 */
public class AppInfo2 {

    private static AppInfo2 instance;

    private final String packageName;
    private final String version;
    private final int versionCode;
    private final String channel;

    private AppInfo2(Context context) {
        packageName = context.getPackageName();
        // Defaults used when the lookup of this app's own package fails.
        String name = "";
        int code = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            name = pi.versionName;
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = name;
        versionCode = code;
        channel = PackageUtils.getChannel(context);
    }

    /**
     * The first caller fixes these values for the life of the process; later contexts are ignored.
     */
    public static synchronized AppInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo2(context.getApplicationContext());
        }
        return instance;
    }

    public static AppInfo2 getInfo(Context context) {
        return getInstance(context);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** The test servers are used only in the dev build mode (0). */
    public static boolean isTestEnv(Context context) {
        // The context is not used; the mode comes from AppModeManager alone.
        return AppModeManager.getInstance().getMode() == 0;
    }
}
