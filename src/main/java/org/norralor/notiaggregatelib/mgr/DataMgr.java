/*
 * Keeps a comma-joined list of package names in AggregatePrefs and builds the app list that is
 * shown against it. initAsync seeds that list once on a background thread with non-system packages
 * missing from the whitelist, plus com.android.vending. The add and remove methods edit the list
 * when apps change. loadAppInfos reads the installed packages, marks each one whose name is in the
 * stored list as shielded, and hands the growing list to the registered InitListCallBack. Each
 * edit reads the whole string, parses it and writes the whole string back.
 */
package org.norralor.notiaggregatelib.mgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.norralor.notiaggregatelib.data.AppInfoBean;
import org.norralor.notiaggregatelib.util.LogUtil;

import app.scan.AggregatePrefs;
import app.scan.BackgroundExecutor;
import app.scan.WhitelistReader;

public class DataMgr {
    private DataMgr() {

    }

    /**
     * Called from loadAppInfos after each non-system app is classified, always with the same list
     * object, which keeps growing between calls.
     */
    public interface InitListCallBack {
        void initListData(ArrayList<AppInfoBean> listdata);
    }

    private static DataMgr instance;

    /**
     * Creates the single instance lazily under a lock on WhitelistReader's class object; later
     * calls return the stored instance without locking.
     */
    public static DataMgr getInstance() {
        if (instance != null) return instance;
        synchronized (WhitelistReader.class) {
            if (instance == null) instance = new DataMgr();
            return instance;
        }
    }

    /**
     * Joins the entries with commas and no trailing separator, so [a, b] is stored as "a,b",
     * replacing the whole stored value.
     */
    private void saveShieldList(Context context, ArrayList<String> shieldlist) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < shieldlist.size(); i++) {
            if (i == shieldlist.size() - 1) {
                buffer.append(shieldlist.get(i));
            } else {
                buffer.append(shieldlist.get(i)).append(",");
            }
        }
        AggregatePrefs.setAppPackNames(context, buffer.toString());
    }


    private void logDebug(String info) {
        LogUtil.d("DataMgr", info);
    }

    /**
     * Shielded apps go to the end and the rest to the front, so unshielded apps lead the list in
     * reverse discovery order: unshielded A and then B gives [B, A].
     */
    private void classifyApp(ArrayList<String> defShieldList, AppInfoBean bean, ArrayList<AppInfoBean> isystem) {
        // 第二段：根据用户是否设置拦截来分别给列表
        if (defShieldList.contains(bean.packageName)) {
            bean.isShield = true;
            isystem.add(bean);
        } else {
            bean.isShield = false;
            isystem.add(0, bean);
        }
    }

    /**
     * String.split drops trailing empty pieces but keeps inner ones, so "a,,b," yields [a, "", b].
     */
    private ArrayList<String> parseList(Context context, String strs) {
        ArrayList<String> defShieldList = new ArrayList<String>();
        String[] arrays = strs.split(",");
        for (int i = 0; i < arrays.length; i++) {
            defShieldList.add(arrays[i]);
        }
        return defShieldList;
    }

    private void initInstalledPackages(Context context) {
        // Overwrites any stored list with a fixed seed before appending, so entries stored earlier
        // are discarded and appended names follow the seed.
        AggregatePrefs.setAppPackNames(context, "aa,aa");
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages;
        // If the package query throws, the loop runs over an empty list and only the seed stays
        // stored.
        try {
            packages = pm.getInstalledPackages(0);
        } catch (Exception e) {
            packages = new ArrayList<>();
            e.printStackTrace();
        }
        // Loaded once before the loop and consulted only for non-system apps.
        List<String> whitelist = WhitelistReader.getInstance().loadWhitelist(context);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // 第一段：得到本机所有的应用列表
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String packageName = packageInfo.packageName;
            // 只显示用户安装的应用
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // System apps are skipped except com.android.vending, which is appended without
                // the whitelist check.
                if ("com.android.vending".equalsIgnoreCase(packageName)) {
                    appendPackage(context, packageName);
                }
                continue;
            }
            // 不在白名单中的用户应用
            if (!whitelist.contains(packageName)) {
                appendPackage(context, packageName);
            }
        }
    }

    /**
     * The check is an exact match against the parsed entries, so only a name that is already
     * stored is not appended.
     */
    private void appendPackage(Context context, String cur) {
        String res = AggregatePrefs.getAppPackNames(context);
        if (parseList(context, res).contains(cur)) return;
        // Appends a separator and the name to the raw string, so "p,q" plus r becomes "p,q,r".
        StringBuilder buffer = new StringBuilder(res);
        buffer.append(",").append(cur);
        AggregatePrefs.setAppPackNames(context, buffer.toString());
    }

    private void removeFromList(Context context, String cur) {
        String res = AggregatePrefs.getAppPackNames(context);
        // The raw substring test returns early when the name cannot be an entry; a name that is
        // only part of another entry passes it and then fails the exact removal below.
        if (!res.contains(cur)) return;
        ArrayList<String> defShieldList = parseList(context, res);
        // List.remove drops only the first equal entry and returns false when none matches, in
        // which case nothing is written.
        if (defShieldList.remove(cur)) saveShieldList(context, defShieldList);
    }

    /**
     * The lock covers only handing the task to BackgroundExecutor; the work runs later on the
     * executor's thread.
     */
    public synchronized void initAsync(final Context context) {
        BackgroundExecutor.execute3(new Runnable() {
            /**
             * 目标表初始化操作
             */
            @Override
            public void run() {
                // Runs only while the first-init flag is unset; the flag is set even when
                // initInstalledPackages threw, so a failed seeding is not retried.
                if (!AggregatePrefs.isFirstInitInstallPacks(context)) {
                    logDebug("初始化拦截应用表");
                    try {
                        initInstalledPackages(context);
                    } catch (Exception e) {
                        logDebug("initInstallPackagesLabel exception:" + e.toString());
                    }
                    AggregatePrefs.setFirstInitInstallPacks(context, true);
                }

            }

        });
    }

    /**
     * Whitelisted names are skipped, and appendPackage also skips names already stored, so
     * repeated installs add one entry.
     */
    public void addPackageIfAbsent(Context context, String packageName) {
        if (!WhitelistReader.getInstance().loadWhitelist(context).contains(packageName)) {
            appendPackage(context, packageName);
        }
    }
    /**
     * Read by loadAppInfos on whatever thread runs it; while it is null no updates are sent.
     */
    private InitListCallBack listCallback;
    public void setInitListCallBack(InitListCallBack listCallback){
        this.listCallback = listCallback;
    };

    /**
     * The return value of loadAppInfos is dropped here, so results reach the caller only through
     * listCallback.
     */
    public synchronized void loadAppsAsync(final Context context) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                loadAppInfos(context);
            }
        });
    }


    public void removeShieldPackage(Context context, String packageName) {
        removeFromList(context, packageName);
    }

    /**
     * The shielded set comes from one read of the stored list at the start, so edits made during
     * the loop are not reflected.
     */
    public ArrayList<AppInfoBean> loadAppInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages;
        try {
            packages = pm.getInstalledPackages(0);
        } catch (Exception e) {
            packages = new ArrayList<>();
            e.printStackTrace();
        }

        ArrayList<String> defShieldList = getShieldList(context);
        ArrayList<AppInfoBean> isystem = new ArrayList<AppInfoBean>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // 第一段：得到本机所有的应用列表
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String packageName = packageInfo.packageName;
            // 封装成AppInfo
            AppInfoBean bean = new AppInfoBean();
            // loadLabel returns a CharSequence; a label that is not a String makes the cast throw
            // and falls back to getApplicationLabel, and an app whose label cannot be read either
            // way is left out.
            try {
                bean.name = (String) applicationInfo.loadLabel(pm);
            } catch (Exception e) {
                try {
                    bean.name = pm.getApplicationLabel(applicationInfo).toString();
                } catch (Exception e1) {
                    continue;
                }
            }
            bean.icon = applicationInfo.loadIcon(pm);
            bean.packageName = packageName;
            // 只显示用户安装的应用，不显示系体统的应用
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                if ("com.android.vending".equalsIgnoreCase(packageName)) {
                    // 则是要用户看到
                    classifyApp(defShieldList, bean, isystem);
                }
                continue;
            }
            // 不显示本应用自身
            if (applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                continue;
            }
            classifyApp(defShieldList, bean, isystem);
            // Fires once per listed non-system app with the full list so far, e.g. three apps
            // produce calls holding one, two and three entries.
            if (listCallback != null)listCallback.initListData(isystem);
        }
        return isystem;
    }

    /**
     * Unlike addPackageIfAbsent, this does no whitelist check.
     */
    public void addShieldPackage(Context context, String packageName) {
        appendPackage(context, packageName);
    }

    public ArrayList<String> getShieldList(Context context) {
        String res = AggregatePrefs.getAppPackNames(context);
        logDebug("decodeFromSp===" + res);
        return parseList(context, res);
    }

}
