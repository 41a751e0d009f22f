/*
 * Lists the packages of running app processes that may be cleaned, and checks whether a package is
 * a system app. The list leaves out foreground processes when asked, home-screen launchers and
 * this app itself. getCleanableProcesses takes the launcher list from getLauncherPackages and
 * returns each remaining package once, in the order the process list gives them.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.junkclean.process.models.AndroidAppProcess;

public class ProcessFilter {
    public static List<String> getCleanableProcesses(Context context, boolean withoutForegroundProcess) {
        List<String> cleanableProcesses = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();

        List<AndroidAppProcess> apps = RunningProcesses.getRunningAppProcesses2(context);

        // No running processes gives an empty list without querying launchers.
        if (apps == null || apps.size() == 0)
            return cleanableProcesses;

        List<String> launchers = getLauncherPackages(context);
        for (AndroidAppProcess process : apps) {
            if (withoutForegroundProcess) {
                if (process.foreground) {
                    continue;
                }
            }

            String pkgName = process.getPackageName();
            // A package with several processes is added only once.
            if (cleanableProcesses.contains(pkgName))
                continue;


            if (launchers.contains(pkgName) || pkgName.equals(context.getPackageName()))
                continue;

            cleanableProcesses.add(pkgName);
        }
        return cleanableProcesses;
    }

    static List<String> getLauncherPackages(Context context) {
        List<String> launcherPackages;
        try {
            PackageManager localPackageManager = context.getPackageManager();
            // Activities answering MAIN with category HOME are the installed launchers; any
            // exception yields an empty list, so then no launcher is excluded.
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.addCategory("android.intent.category.HOME");

            List<ResolveInfo> resInfoList = localPackageManager.queryIntentActivities(localIntent, 0);
            launcherPackages = new ArrayList<>();
            for (int i = 0; i < resInfoList.size(); i++) {
                launcherPackages.add(resInfoList.get(i).activityInfo.packageName);
            }
        } catch (Exception e) {
            launcherPackages = new ArrayList<>();
        }
        return launcherPackages;
    }

    public static boolean isSystemApp(PackageManager pm, String packageName) {
        boolean isSystemApp = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                // FLAG_SYSTEM has the value 1, so comparing the masked flags with 1 tests that
                // bit. An empty name or a lookup failure, such as an uninstalled package, gives
                // false.
                isSystemApp = (ai != null) && ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
            } catch (Exception ex) {
                CleanLog.warn("isSystemApp exception: " + ex.getMessage());
            }
        }
        return isSystemApp;
    }
}
