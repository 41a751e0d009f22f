package app.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.lorbevik.applock.widget.pattern.PatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App, device and network helpers of the app lock, the lock-screen cover and the ad manager.
 */
public class AppUtils {

    // ---- app lock ----

    /** A package is locked when it is selected and not unlocked for this session (cached). */
    public static boolean isLockedApp(String pkg) {
        // Locked only while selected and not yet cached. After clearCache every selected package
        // counts as locked again.
        LockManager manager = LockManager.getInstance();
        return manager.isSelected(pkg) && !manager.isCached(pkg);
    }

    /** Forgets the packages unlocked in this session. */
    public static void clearCache(Context context) {
        LockManager.getInstance().clearCache();
    }

    /**
     * Delegates to ProcessFilter.
     */
    public static List<String> getLauncherPackages(Context context) {
        return ProcessFilter.getLauncherPackages(context);
    }

    public static void closeSystemPanels(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** The PIN digits as one string ("1234"). */
    public static String listToString(List<Integer> list) {
        // Each element is appended in its decimal form, so a value of 10 or more adds two
        // characters. [1, 2, 3, 4] gives "1234". An empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (Integer digit : list) {
            sb.append(digit);
        }
        return sb.toString();
    }

    /** The pattern's cell ids (row * 3 + column) as one string ("0125"), stored like a PIN. */
    public static String patternToString(List<PatternView.Cell> pattern) {
        // Ids are concatenated without a separator. Cells 0, 1, 2, 5 give "0125", the same form a
        // PIN of those digits would have.
        StringBuilder sb = new StringBuilder();
        for (PatternView.Cell cell : pattern) {
            sb.append(cell.getId());
        }
        return sb.toString();
    }

    public static Drawable getAppIcon(String pkg) {
        try {
            // Reads Prefs.appContext, so that must be set before this is called. Returns null when
            // the package is not installed.
            return Prefs.appContext.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(String pkg) {
        PackageManager pm = Prefs.appContext.getPackageManager();
        try {
            // Falls back to the package name itself when the package is not installed, so callers
            // always get some text to show.
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    public static List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        // Flags 0: only package names are collected.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    // ---- lock-screen cover ----

    public static long getFirstInstallTime(Context context) {
        try {
            // Returns 0 if the lookup of this app's own package fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static IntentFilter addActions(IntentFilter filter, String... actions) {
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. Catching it makes repeated or early calls harmless.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Lets the activity showing the cover pass the keyguard. */
    public static void dismissKeyguard(Context context) {
        // The flag goes on an Activity's window only. With any other context the call does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    // ---- network and device, for ads ----

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same result as isNetworkConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static String getAppVersionName(Context context) {
        return AppInfo2.getInstance(context).getVersion();
    }

    public static String getDeviceId(Context context) {
        return AppInfo2.getDeviceId(context);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when there is no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getRegion(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getUserAgent(Context context) {
        // The system property can be unset, in which case this returns null.
        return System.getProperty("http.agent");
    }
}
