package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lorbevik.applock.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that answer the home (launcher) intent.
 */
public class AppInfoLoader2 {

    public static List<AppInfo> loadLauncherApps(Context context) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // CATEGORY_HOME returns home-screen apps, not every launchable app.
        intent.addCategory(Intent.CATEGORY_HOME);
        // One entry per resolving activity, so a package with two home activities is listed twice.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            AppInfo appInfo = new AppInfo();
            appInfo.setPkgName(info.activityInfo.packageName);
            CharSequence label = info.loadLabel(pm);
            // A missing label becomes an empty string, so the label is never null.
            appInfo.setAppLabel(label == null ? "" : label.toString());
            list.add(appInfo);
        }
        return list;
    }
}
