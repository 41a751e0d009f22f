/*
 * Builds AppInfo and AppHistoryEntity records from Android's PackageManager, either for an
 * installed package looked up by name or for an APK file on storage parsed with
 * getPackageArchiveInfo. The builders fill label, package name, version, install time, size, MD5
 * and icon, then call loadPermissions. loadPermissions re-parses the file path stored in the
 * record for its requested permissions and sets a security level from SecurityConfigCache.
 * refreshAppInfo updates an existing record in place. Lookup failures are caught and printed, so
 * callers get null or a record left as it was.
 */
package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.entity.info.AppHistoryEntity;
import com.mob.expedite.entity.info.AppInfo;

import java.io.File;

public class AppInfoLoader {
    public static void loadPermissions(Context context, AppInfo appInfo){
        // Permissions are loaded once: a record that already holds a non-empty array is left
        // alone. The record's file path must already be set, because the archive is parsed from
        // that path.
        if(appInfo.getAppPermissions() == null || appInfo.getAppPermissions().length <= 0) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(appInfo.getFilePath(), PackageManager.GET_PERMISSIONS);
                String[] permissions = packageInfo.requestedPermissions;
                if (permissions != null) {
                    appInfo.setAppPermissions(permissions);
                    for (int m = 0; m < permissions.length; m++) {
                        int level = SecurityConfigCache.getInstance().getPermissionLevel(permissions[m]);
                        // Only levels above 1 are written, so a level of 1 or lower leaves the
                        // record's existing level. The loop stops at the first level above 2. For
                        // levels 2, 1, 3, 2 in that order, the record takes 2, then 3, and the
                        // last 2 is never read.
                        if (level > 1) {
                            appInfo.setSecurityLevel(level);
                        }
                        if(level > 2) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, including a path that getPackageArchiveInfo cannot parse,
                // leaves the record's permissions and level unchanged.
                e.printStackTrace();
            }
        }
    }
    public static AppInfo getApkInfo(Context context,File apkFile){
        // Only an existing file whose extension matches ".apk", ignoring case, is parsed; anything
        // else returns null.
        if (apkFile == null || !apkFile.exists()) {
            return null;
        } else if (!".apk".equalsIgnoreCase(FileUtil2.getExtension(apkFile.getName()))) {
            return null;
        } else {
            String apkPath = apkFile.getPath();
            AppInfo info = null;
            PackageManager pm = context.getPackageManager();
            PackageInfo pmInfo = pm.getPackageArchiveInfo(apkPath, 0);
            if(pmInfo == null) {
                return null;
            }else {
                info = new AppInfo();
                // Pointing sourceDir and publicSourceDir at the archive path lets loadLabel and
                // loadIcon read resources from the uninstalled APK file.
                pmInfo.applicationInfo.sourceDir = apkPath;
                pmInfo.applicationInfo.publicSourceDir = apkPath;
                String strLabel = pmInfo.applicationInfo.loadLabel(pm).toString();
                String packageName = pmInfo.packageName;
                String appVersionName = pmInfo.versionName;
                int appVersionCode = pmInfo.versionCode;
                long createTime = pmInfo.firstInstallTime;
                int uid = pmInfo.applicationInfo.uid;
                Drawable appIcon = pmInfo.applicationInfo.loadIcon(pm);
                String appSize = "" + apkFile.length();
                // The update time falls back to the current time when lastModified reports 0,
                // which File returns when it cannot read the time.
                long updateTime = System.currentTimeMillis();
                if(apkFile.lastModified() != 0) {
                    updateTime = apkFile.lastModified();
                }
                String md5 = FileUtil2.getFileMd5(apkFile);
                if(!TextUtils.isEmpty(md5)) {
                    // Hashes are upper-cased when present, so stored MD5 values share one letter
                    // case.
                    md5 = md5.toUpperCase();
                }
                Logger4.log("test Sd Scan:" + apkPath + " : " + md5);
                info.setUid(uid);
                info.setAppName(strLabel);
                info.setAppMd5(md5);
                info.setPackageName(packageName);
                info.setAppVersionName(appVersionName);
                info.setAppVersionCode(appVersionCode);
                info.setAppIcon(appIcon);
                info.setAppSize(appSize);
                info.setFilePath(apkPath);
                // Archive records get enabledState here, while getAppInfo stores disabledState for
                // installed packages, so the file type tells the two sources apart.
                info.setFileType(AvlConstants.FlagStates.enabledState);
                info.setCreateTime(createTime);
                info.setUpdateTime(updateTime);
                loadPermissions(context, info);
                return info;
            }
        }
    }

    /**
     * Kills the background processes of packageName and clears its data through "pm clear", which
     * only a privileged caller is allowed; this app's own data is left alone.
     */
    public static void clearAppData(String packageName, Context context) {
        // Any exception from either step is swallowed, so the caller gets no sign of failure.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(packageName);
            SystemUtils.clearAppData(packageName);
        }catch(java.lang.Exception ex) {

        }
    }

    public static AppHistoryEntity getAppHistoryEntity(Context context, String packagename) {
        // Returns null for an empty name, a missing PackageManager, or any lookup failure, such as
        // a package that is not installed.
        if (!TextUtils.isEmpty(packagename)) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                AppHistoryEntity entity = null;
                try {
                    PackageInfo pi = pm.getPackageInfo(packagename, 0);
                    entity = new AppHistoryEntity();
                    String strLabel = pi.applicationInfo.loadLabel(pm).toString();
                    String appPackage = pi.packageName;
                    String appVersion = pi.versionName;
                    int versionCode = pi.versionCode;
                    long firstInstallTime = pi.firstInstallTime;
                    entity.setAppName(strLabel);
                    entity.setPackageName(appPackage);
                    entity.setAppVersionName(appVersion);
                    entity.setAppVersionCode(versionCode);
                    entity.setCreateTime(firstInstallTime);

                    // Size and update time come from the public APK path; the update time stays 0
                    // when lastModified reports 0, whereas getApkInfo falls back to the current
                    // time.
                    String appFilePath = pi.applicationInfo.publicSourceDir;
                    String appSize = "" + new File(appFilePath).length();
                    long updateTime = 0;
                    if(new File(appFilePath).lastModified() != 0) {
                        updateTime = new File(appFilePath).lastModified();
                    }
                    entity.setAppSize(appSize);
                    entity.setUpdateTime(updateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    entity = null;
                }
                return entity;
            }
        }
        return null;
    }

    public static AppInfo getAppInfo(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            AppInfo appInfo = null;
            try {
                // getPackageInfo throws for a package that is not installed; the catch below then
                // leads to a null return.
                PackageInfo pi = pm.getPackageInfo(packagename, 0);
                appInfo = new AppInfo();
                String strLabel = pi.applicationInfo.loadLabel(pm).toString();
                String packageName = pi.packageName;
                String appVersionName = pi.versionName;
                int appVersionCode = pi.versionCode;
                long createTime = pi.firstInstallTime;
                appInfo.setUid(pi.applicationInfo.uid);
                appInfo.setAppName(strLabel);
                appInfo.setPackageName(packageName);
                appInfo.setAppVersionName(appVersionName);
                appInfo.setAppVersionCode(appVersionCode);
                appInfo.setCreateTime(createTime);

                Drawable appIcon = pi.applicationInfo.loadIcon(pm);
                String appFilePath = pi.applicationInfo.publicSourceDir;
                String appSize = "" + new File(appFilePath).length();
                // The hash is computed over sourceDir, while size, update time and file path use
                // publicSourceDir.
                String md5 = FileUtil2.getMd5ByPath(pi.applicationInfo.sourceDir);
                if (!TextUtils.isEmpty(md5)) {
                    md5 = md5.toUpperCase();
                }
                long updateTime = 0;
                if(new File(appFilePath).lastModified() != 0) {
                    updateTime = new File(appFilePath).lastModified();
                }
                Logger4.log("test md5:" + strLabel + "  : " + md5);
                appInfo.setAppMd5(md5);
                appInfo.setAppIcon(appIcon);
                appInfo.setAppSize(appSize);
                appInfo.setUpdateTime(updateTime);
                appInfo.setFilePath(appFilePath);
                appInfo.setFileType(AvlConstants.FlagStates.disabledState);
                // Runs after setFilePath, so permissions are parsed from the installed APK's
                // public path.
                loadPermissions(context, appInfo);
                return appInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Drawable getAppIcon(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Drawable appIcon = null;
            try {
                // Returns the installed package's icon, or null when the lookup fails.
                PackageInfo pi = pm.getPackageInfo(packagename, 0);
                int appVersionCode = pi.versionCode;
                appIcon = pi.applicationInfo.loadIcon(pm);
                return appIcon;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void refreshAppInfo(Context context, AppInfo appInfo) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo pi = pm.getPackageInfo(appInfo.getPackageName(), 0);
                int appVersionCode = pi.versionCode;
                Drawable appIcon = pi.applicationInfo.loadIcon(pm);
                String appFilePath = pi.applicationInfo.publicSourceDir;
                // Size and MD5 are filled only when empty, so existing values survive. Version
                // code, icon and file path are overwritten with the installed package's current
                // values. loadPermissions still skips a record that already has permissions.
                if(TextUtils.isEmpty(appInfo.getAppSize())) {
                    appInfo.setAppSize("" + new File(appFilePath).length());
                }
                if(TextUtils.isEmpty(appInfo.getAppMd5())) {
                    String md5 = FileUtil2.getMd5ByPath(pi.applicationInfo.sourceDir);
                    if (!TextUtils.isEmpty(md5)) {
                        md5 = md5.toUpperCase();
                    }
                    appInfo.setAppMd5(md5);
                }
                appInfo.setAppVersionCode(appVersionCode);
                appInfo.setAppIcon(appIcon);
                appInfo.setFilePath(appFilePath);
                loadPermissions(context, appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
