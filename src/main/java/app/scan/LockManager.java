/*
 * Keeps the in-memory picture of which installed apps are locked and feeds it to the list screens.
 * loadInstalledApps scans PackageManager, takes lock state from AppDataManager and recommendation
 * data from RecommendDbManager, and fills a package-keyed map plus three display lists: selected,
 * recommended and other. selectApp and unselectApp write a change to AppDataManager, then to the
 * map, then to the lists, and callers re-sort with sortLists. The contacts package stands for a
 * group of launcher apps from getLinkedApps that copy its lock flag. init(Context) must run before
 * getInstance, and most getters return null until the first scan finishes.
 */
package app.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.exception.AppLockerException;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.service.LockerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class LockManager {

    private final String tag = "LockManager";

    /* 数量缓存 map */
    public HashMap<String, Integer> cache = null;
    /* 是否正在更新数据 */
    AtomicReference<Boolean> refreshing = new AtomicReference<>(false);

    // 应用总的列表
    public Map<String, AppInfo> appInfos = null;

    /**
     * Keys are the four FUNCTION_KEYS, all set to true in initData. isSwitchSet checks only that a
     * key exists, so the stored values are never read here.
     */
    private Map<String, Boolean> switchStates = null;

    /**
     * 需要默认锁定的应用
     */
    public Map<String, Integer> recommendedPackages = null;

    /**
     * Recommendation data keyed by package name, loaded lazily by getRecommendInfos; during a scan
     * it supplies the id, app type and default flag of each recommended app.
     */
    public Map<String, AppInfo> recommendInfos = null;

    private Context appContext;

    public static final String[] FUNCTION_KEYS = {
            "WIFI", "BLUE_TEETH", "RECENT_APPS", "CLEAN"
    };

    /**
     * Keeps only the application context, so the singleton does not hold on to an Activity.
     */
    private LockManager(Context context) {

        appContext = context.getApplicationContext();
        initData();
    }

    private static LockManager instance = null;

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static LockManager init(Context context) {

        if (instance == null) {
            if (instance == null) {
                instance = new LockManager(context);
            }
        }
        return instance;
    }

    public static LockManager getInstance() {

        // Without init the exception is only printed and null is returned, so callers fail on
        // their first member access.
        if (instance == null) {
            try {
                throw new AppLockerException("need call method instance first");
            } catch (AppLockerException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public boolean isLockEnabled() {

        return PreferenceManager.getInstance().isPayProtectedOpen();
    }

    /**
     * True when either the password lock or the pay-protection switch is on.
     */
    public boolean isAnyLockEnabled() {

        return isLockFeatureOn() || isLockEnabled();
    }

    public boolean isLockFeatureOn() {

        boolean hasPsd = PreferenceManager.getInstance().hasPassword();
        boolean enableLock = PreferenceManager.getInstance().isLockStatue();

        // The lock feature counts as on only when a password is stored and the lock flag is set.
        return hasPsd && enableLock;
    }

    /**
     * init the data
     */
    private void initData() {

        cache = new HashMap<>();

        // AppDataManager must be ready before the background scan queued below, because
        // loadInstalledApps asks it for each app's locked state.
        AppDataManager.init(appContext);

        if (recommendedPackages == null) {
            recommendedPackages = new HashMap<>();
        }

        // init common locked packages
        recommendedPackages.put("com.facebook.orca", 1);
        // Every value here is 1, and shouldLock accepts any entry whose value is 0 or more.
        recommendedPackages.put("com.facebook.katana", 1);
        recommendedPackages.put("com.whatsapp", 1);
        recommendedPackages.put("jp.naver.line.android", 1);
        recommendedPackages.put("com.snapchat.android", 1);
        recommendedPackages.put("com.instagram.android", 1);
        recommendedPackages.put("com.tencent.mm", 1);
        recommendedPackages.put("com.kakao.talk", 1);
        recommendedPackages.put("com.vkontakte.android", 1);
        recommendedPackages.put("com.imo.android.imoim", 1);
        recommendedPackages.put("com.viber.voip", 1);

        // The scan runs on the DB_EXCUTE pool so the constructor returns at once; until the scan
        // finishes, appInfos and the three lists stay null.
        ExecutorPools.getNamedPool(DB_EXCUTE).execute(new Runnable() {
            @Override
            public void run() {

                loadInstalledApps();
            }
        });

        // switchStates is filled after the scan is queued, and the scan does not read it.
        switchStates = new HashMap<>();
        switchStates.put("WIFI", true);
        switchStates.put("BLUE_TEETH", true);
        switchStates.put("RECENT_APPS", true);
        switchStates.put("CLEAN", true);

        // 启动锁屏服务
        LockerService.startSelf(appContext, null, null);
    }

    public boolean isSwitchSet(String pkg) {

        return switchStates.containsKey(pkg);
    }

    public boolean shouldLock(String pkg) {

        boolean result = false;
        // True only for a non-empty package listed in recommendedPackages that is not already
        // locked. A listed package with value 1 and isSelected false gives true; an unlisted
        // package or an empty string gives false.
        if (!TextUtils.isEmpty(pkg)) {
            Integer co = recommendedPackages.get(pkg);
            if (co != null && co >= 0) {
                result = !isSelected(pkg);
            }
        }
        return result;
    }

    public Map<String, AppInfo> getRecommendInfos() {

        // An empty map counts as not loaded, so an empty database result is queried again on every
        // call.
        if (recommendInfos == null || recommendInfos.size() <= 0) {
            recommendInfos = RecommendDbManager.getInstance(appContext).loadRecommendedApps();
        }

        return recommendInfos;
    }

    /**
     * 判断包名是否已加锁
     */
    public synchronized boolean isSelected(String pkg) {

        // isSelected shares the instance monitor with loadInstalledApps, so it waits while a scan
        // runs.
        boolean result = false;

        // Before the first scan the answer comes straight from the database, and a scan is queued
        // so that later calls can use the map.
        if (appInfos == null) {
            ExecutorPools.getNamedPool(DB_EXCUTE).execute(new Runnable() {
                @Override
                public void run() {

                    loadInstalledApps();
                }
            });
            // 若appInfo为null，则直接从DB读取
            result = AppDataManager.getInstance().isAppLocked(pkg);
        } else {
            AppInfo appInfo = appInfos.get(pkg);
            // Packages the scan left out of the map, such as filtered system apps, are still
            // answered from the database.
            if (appInfo == null) {
                // 如果应用列表中没有该应用，则从DB读取
                result = AppDataManager.getInstance().isAppLocked(pkg);
            } else {
                result = appInfo.isSelect();
            }
        }

        return result;
    }

    /**
     * True while the lock overlay for pkg is on screen.
     */
    public boolean isLocking(String pkg) {

        // TopViewManager.getInstance can return null before the locker service has created it, so
        // null is checked before isShown.
        TopViewManager manager = TopViewManager.getInstance();
        return !TextUtils.isEmpty(pkg) && manager != null && manager.isShown()
                && manager.getView() != null && pkg.equalsIgnoreCase(manager.getView().getViewPkg());
    }

    /**
     * Only the presence of a key is tested here; relock and clearCache remove keys.
     */
    public boolean isCached(String pkg) {

        return cache.containsKey(pkg);
    }

    public void putCache(String pkg, Integer unreadCount) {

        cache.put(pkg, unreadCount);
    }

    /**
     * LockerController.setRelockMode calls this for every mode except SCREEN_OFF.
     */
    public void clearCache() {

        cache.clear();
    }

    /**
     * Clears only the in-memory select flags on the map and the linked apps and leaves the three
     * display lists as they are. appInfos must already be loaded.
     */
    public void deselectAll() {

        for (AppInfo appInfo : appInfos.values()) {
            if (appInfo != null) {
                appInfo.setSelect(false);
            }
        }

        if (allApps != null) {
            for (AppInfo appInfo : allApps) {
                if (appInfo != null) {
                    appInfo.setSelect(false);
                }

            }
        }

        // AppDataManager is reloaded on the DB_EXCUTE pool, not on the caller's thread.
        ExecutorPools.getNamedPool(DB_EXCUTE).execute(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance().reload();
            }
        });

    }

    private void setContactsSelected(boolean selected) {

        List<AppInfo> contactsInfo = getLinkedApps();

        if (contactsInfo != null && contactsInfo.size() > 0) {

            // Prefers the map's contacts entry so that the object stored in appInfos is the one
            // written; falls back to the first linked app when contacts is not in the map.
            AppInfo appInfo = appInfos.get("com.android.contacts");

            if (appInfo == null) {
                appInfo = contactsInfo.get(0);
            }

            if (selected) {
                AppDataManager.getInstance().addApp(appInfo);
            } else {
                AppDataManager.getInstance().removeApp(appInfo);
            }

            String pkg = appInfo.getPkgName();
            appInfo.setSelect(selected);
            appInfos.put(pkg, appInfo);

            // Every linked app copies the contacts flag, so the lists show the group consistently.
            for (AppInfo appInfoTemp : contactsInfo) {
                appInfoTemp.setSelect(selected);
            }

        }
    }

    /**
     * 释放应用锁，禁用锁屏保护
     */
    public void unselectApp(AppInfo appInfo) {

        // The contacts entry switches its whole linked group through setContactsSelected before
        // the lists are updated.
        if (appInfo.getPkgName().equalsIgnoreCase("com.android.contacts")) {

            setContactsSelected(false);

            appInfo.setSelect(false);
            updateLists(appInfo);
        } else {
            String pkg = appInfo.getPkgName();
            // Sets the flag on both the passed object and the map's instance, then works with the
            // map's instance, so the object already held in the lists is the one that changes.
            AppInfo temp = appInfos.get(pkg);
            appInfo.setSelect(false);
            if (temp != null) {
                temp.setSelect(false);
                appInfo = temp;
            }

            // 从数据库移除
            AppDataManager.getInstance().removeApp(appInfo);

            // Puts the app back under its package, which adds it if the scan had left it out.
            appInfos.put(pkg, appInfo);

            updateLists(appInfo);
        }
    }

    /**
     * 加锁，启用锁屏保护
     */
    public void selectApp(AppInfo appInfo) {

        if (appInfo.getPkgName().equalsIgnoreCase("com.android.contacts")) {
            setContactsSelected(true);

            appInfo.setSelect(true);
            updateLists(appInfo);
        } else {

            String pkg = appInfo.getPkgName();
            // As in unselectApp, the map's instance replaces the argument when one exists, so the
            // database write and the list moves use the stored object.
            AppInfo temp = appInfos.get(pkg);
            appInfo.setSelect(true);
            if (temp != null) {
                temp.setSelect(true);
                appInfo = temp;
            }

            // 保存至数据库
            AppDataManager.getInstance().addApp(appInfo);

            appInfos.put(pkg, appInfo);

            updateLists(appInfo);
        }
    }

    /**
     * 加锁，启用锁屏保护
     */
    public void selectApps(List<AppInfo> appInfos) {

        // Each app is persisted and moved on its own, and nothing is sorted, so call sortLists
        // afterwards.
        for (AppInfo appInfo : appInfos) {
            selectApp(appInfo);
        }

    }

    public List<AppInfo> getSelectedList() {

        // Returns the live list, not a copy, and null before the first scan.
        return selectedApps;
    }

    public Map<String, AppInfo> getAllAppInfos() {

        // Waits in 100 ms steps while a scan is running, so the caller does not see a half-filled
        // map.
        while (refreshing.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A missing or empty map triggers a full scan on the caller's thread; otherwise a scan
        // older than 30 minutes leads to a call to onRefresh.
        if (appInfos == null || appInfos.size() <= 0) {
            // 初始化
            PreferenceManager.getInstance().putLong2(PREF_KEY_REFRESH_TIME, System.currentTimeMillis());
            loadInstalledApps();
        } else if (isRefreshNeeded()) {
            onRefresh();
        }

        return appInfos;
    }

    final String PREF_KEY_REFRESH_TIME = "PREF_KEY_REFRESH_TIME";

    boolean isRefreshNeeded() {

        long lastTime = PreferenceManager.getInstance().getLong(PREF_KEY_REFRESH_TIME, 0L);
        // 30 * 60 * 1000 = 1,800,000 ms. With no stored time the default 0 makes this true; after
        // a scan stamped at T, a refresh is needed from T + 1,800,001 ms on.
        return System.currentTimeMillis() > lastTime + 30 * 60 * 1000;
    }

    void onRefresh() {

    }

    /**
     * 按包名获取应用信息
     */
    public AppInfo getAppInfo(String pgkName) {

        // Returns null for packages the scan did not add, and appInfos must already be loaded.
        return appInfos.get(pgkName);
    }

    /**
     * Cached linked apps for the contacts entry, built by getLinkedApps and rebuilt only while the
     * list is empty.
     */
    List<AppInfo> allApps = null;

    /**
     * 获取与联系人关联的应用列表
     */
    public List<AppInfo> getLinkedApps() {

        if (allApps == null) {
            allApps = new ArrayList<>();
        }

        // The list is built only while it is empty; after that its objects are reused and other
        // methods change their select flags in place.
        if (allApps.size() <= 0) {
            // The contacts entry must already be in appInfos, since its fields are copied onto
            // every linked app.
            AppInfo contactsInfo = appInfos.get("com.android.contacts");
            List<AppInfo> list = AppInfoLoader2.loadLauncherApps(appContext);
            if (list != null) {
                for (AppInfo appInfo : list) {
                    // Each launcher app takes the contacts entry's id, select, system, default,
                    // recommend and type values, so the group sorts and behaves as one entry.
                    appInfo.setId(contactsInfo.getId());
                    appInfo.setSelect(contactsInfo.isSelect());
                    appInfo.setSystem(contactsInfo.isSystem());
                    appInfo.setDefaultSelected(contactsInfo.isDefaultSelected());
                    appInfo.setRecommend(contactsInfo.isRecommend());
                    appInfo.setAppType(contactsInfo.getAppType());
                    allApps.add(appInfo);
                }
            }
        }

        // When the loader returns null or no apps, an empty list is returned and the next call
        // tries again.
        return allApps;
    }

    public List<AppInfo> getRecommendedApps() {

        return recommendedApps;
    }

    public List<AppInfo> getSelectedApps() {

        return selectedApps;
    }

    public List<AppInfo> getOtherApps() {

        return otherApps;
    }

    // 推荐加锁应用列表
    private List<AppInfo> recommendedApps;
    // 已选中应用列表
    private List<AppInfo> selectedApps;
    // 应用列表
    private List<AppInfo> otherApps;

    /**
     * Name of the ExecutorPools pool used for scans and database reloads.
     */
    private static final String DB_EXCUTE = "DB_EXCUTE";

    /**
     * Moves an app after its select flag has changed. A locked app goes into selectedApps and
     * leaves the other two lists; an unlocked app leaves selectedApps and joins recommendedApps or
     * otherApps depending on its recommend flag. contains and remove use AppInfo's equals, and the
     * contains checks keep duplicates out of each list. The lists must exist, so a scan must have
     * run.
     */
    private void updateLists(AppInfo appInfo) {

        if (appInfo.isSelect()) {
            // For contacts every linked app is moved, not the contacts entry itself.
            if ("com.android.contacts".equalsIgnoreCase(appInfo.getPkgName())) {
                List<AppInfo> temp = LockManager.getInstance().getLinkedApps();
                if (temp != null) {
                    for (AppInfo appInfo2 : temp) {
                        if (!selectedApps.contains(appInfo2)) {
                            selectedApps.add(appInfo2);
                        }

                        if (recommendedApps.contains(appInfo2)) {
                            recommendedApps.remove(appInfo2);
                        }

                        if (otherApps.contains(appInfo2)) {
                            otherApps.remove(appInfo2);
                        }
                    }
                }
            } else {

                if (!selectedApps.contains(appInfo)) {
                    selectedApps.add(appInfo);
                }

                if (recommendedApps.contains(appInfo)) {
                    recommendedApps.remove(appInfo);
                }

                if (otherApps.contains(appInfo)) {
                    otherApps.remove(appInfo);
                }
            }
        } else {

            if ("com.android.contacts".equalsIgnoreCase(appInfo.getPkgName())) {
                List<AppInfo> temp = LockManager.getInstance().getLinkedApps();
                if (temp != null) {
                    for (AppInfo appInfo2 : temp) {
                        if (selectedApps.contains(appInfo2)) {
                            selectedApps.remove(appInfo2);
                        }

                        // The contacts entry's recommend flag decides the target list for the
                        // whole group.
                        if (appInfo.isRecommend()) {
                            if (!recommendedApps.contains(appInfo2)) {
                                recommendedApps.add(appInfo2);
                            }

                        } else {
                            if (!otherApps.contains(appInfo2)) {
                                otherApps.add(appInfo2);
                            }
                        }
                    }
                }
            } else {

                if (selectedApps.contains(appInfo)) {
                    selectedApps.remove(appInfo);
                }

                if (appInfo.isRecommend()) {
                    if (!recommendedApps.contains(appInfo)) {
                        recommendedApps.add(appInfo);
                    }

                } else {
                    if (!otherApps.contains(appInfo)) {
                        otherApps.add(appInfo);
                    }
                }
            }
        }
    }

    /**
     * 当一个应用的加锁状态发生变化时，重新排序相关的List
     */
    public void sortLists(AppInfo appInfo) {

        // Sorting is kept apart from updateLists; only the list that received the app is
        // re-sorted.
        if (appInfo.isSelect()) {
            Comparator<AppInfo> comparator = new AppOrderComparator(true);
            Collections.sort(selectedApps, comparator);
        } else {
            // The linked group may have gone to either list, so both lists are re-sorted.
            if ("com.android.contacts".equalsIgnoreCase(appInfo.getPkgName())) {
                List<AppInfo> temp = LockManager.getInstance().getLinkedApps();
                if (temp != null) {
                    Comparator<AppInfo> comparator = new AppOrderComparator(true);
                    Collections.sort(recommendedApps, comparator);
                    Comparator<AppInfo> comparator2 = new AppOrderComparator(true);
                    Collections.sort(otherApps, comparator2);
                }
            } else {
                if (appInfo.isRecommend()) {
                    // Sorts only when the app is actually in the list it should have joined.
                    if (recommendedApps.contains(appInfo)) {
                        Comparator<AppInfo> comparator = new AppOrderComparator(true);
                        Collections.sort(recommendedApps, comparator);
                    }
                } else {
                    if (otherApps.contains(appInfo)) {
                        Comparator<AppInfo> comparator = new AppOrderComparator(true);
                        Collections.sort(otherApps, comparator);
                    }
                }
            }
        }

    }

    /**
     * 扫描本机已安装的应用
     */
    public synchronized void loadInstalledApps() {

        // Marks the scan as running; getAllAppInfos polls this flag.
        refreshing.set(true);
        if (otherApps == null) {
            otherApps = new ArrayList<>();
        }
        // The list objects are cleared and reused, so references already handed out by the getters
        // stay valid and see the new contents.
        otherApps.clear();

        if (selectedApps == null) {
            selectedApps = new ArrayList<>();
        }
        selectedApps.clear();

        if (recommendedApps == null) {
            recommendedApps = new ArrayList<>();
        }
        recommendedApps.clear();

        // Recommendation data is loaded first because each package below is checked against it.
        getRecommendInfos();

        // Stamps the scan time that isRefreshNeeded compares against.
        PreferenceManager.getInstance().putLong2(PREF_KEY_REFRESH_TIME, System.currentTimeMillis());

        if (appInfos == null) {
            appInfos = new ConcurrentHashMap<>();
        }
        // From this clear until the loop ends, readers of appInfos see a partly filled map.
        appInfos.clear();
        // The scan skips the packages in this map entirely.
        Map<String, Integer> map = new HashMap<>();
        map.put("com.mob.expedite", 1);
        map.put("com.android.antivirus.boost.clean.keeper", 1);
        map.put("com.mobile.guard.clean.boost.antivirus", 1);
        map.put("com.clean.security.memory.booster.master.antivirus", 1);
        // 包管理器
        PackageManager packageManager = appContext.getPackageManager();
        try {
            // 获得已经安装的所有包
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {

                PackageInfo packageInfo = packageInfos.get(i);
                if (packageInfo != null) {

                    Integer m = map.get(packageInfo.packageName);
                    if (m != null && m == 1) {
                        continue;
                    }
                    AppInfo appInfo = new AppInfo();

                    // order holds the first character of the label, which feeds the id of
                    // non-recommended apps.
                    char order = 0;
                    CharSequence sequence = packageInfo.applicationInfo.loadLabel(packageManager);
                    if (sequence != null && sequence.length() > 0) {
                        order = sequence.charAt(0);
                        appInfo.setAppLabel(sequence.toString());
                    } else {
                        appInfo.setAppLabel("");
                    }

                    appInfo.setPkgName(packageInfo.packageName);
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfo.setSystem(true);
                    } else {
                        appInfo.setSystem(false);
                    }
                    // Recommended apps are kept even when they are system apps or have no readable
                    // label.
                    if (recommendInfos != null) {

                        AppInfo temp = recommendInfos.get(appInfo.getPkgName());
                        if (temp != null) {

                            appInfo.setId(temp.getId());
                            AppLog.log("no recommend:2 " + appInfo.getPkgName());
                            appInfo.setRecommend(true);
                            appInfo.setAppType(temp.getAppType());
                            appInfo.setDefaultSelected(temp.isDefaultSelected());

                        } else {

                            // A non-recommended app is dropped when it is a system app, or when
                            // its label is empty or equal to its package name.
                            if (appInfo.isSystem()) {
                                AppLog.log("isSystem:" + appInfo.getPkgName());
                                continue;
                            } else if (TextUtils.isEmpty(appInfo.getAppLabel()) || appInfo.getAppLabel().equalsIgnoreCase(appInfo.getPkgName())) {
                                continue;
                            } else {
                                AppLog.log("no recommend:" + appInfo.getPkgName());
                            }

                            // A label starting with 'A' (65) gives id 9999 + 65 = 10064.
                            appInfo.setId(9999 + order);
                            appInfo.setRecommend(false);
                            appInfo.setDefaultSelected(false);
                        }
                    } else {

                        if (appInfo.isSystem()) {
                            AppLog.log("isSystem:" + appInfo.getPkgName());
                            continue;
                        } else if (TextUtils.isEmpty(appInfo.getAppLabel()) || appInfo.getAppLabel().equalsIgnoreCase(appInfo.getPkgName())) {
                            continue;
                        } else {
                            AppLog.log("no recommend:1 " + appInfo.getPkgName());
                        }
                        appInfo.setId(9999 + order);
                        appInfo.setRecommend(false);
                        appInfo.setDefaultSelected(false);
                    }

                    // Apps whose icon loads as null are left out of the map and the lists.
                    if (packageInfo.applicationInfo.loadIcon(packageManager) != null) {
                        // 获得应用图标
                        appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                        // Lock state comes from the database, so the in-memory flag matches what
                        // was persisted.
                        appInfo.setSelect(AppDataManager.getInstance().isAppLocked(appInfo.getPkgName()));

                        appInfos.put(appInfo.getPkgName(), appInfo);

                        // A locked app goes to selectedApps, an unlocked recommended one to
                        // recommendedApps and any other to otherApps; in the first two, contacts
                        // is replaced by its linked apps.
                        if (appInfo.isSelect()) {
                            if ("com.android.contacts".equalsIgnoreCase(appInfo.getPkgName())) {
                                List<AppInfo> temp = LockManager.getInstance().getLinkedApps();
                                if (temp != null) {
                                    selectedApps.addAll(temp);
                                }
                            } else {
                                selectedApps.add(appInfo);
                            }
                        } else {

                            if (appInfo.isRecommend()) {

                                if ("com.android.contacts".equalsIgnoreCase(appInfo.getPkgName())) {
                                    List<AppInfo> temp = LockManager.getInstance().getLinkedApps();
                                    if (temp != null) {

                                        if (!appInfo.isSelect()) {
                                            recommendedApps.addAll(temp);
                                        }
                                    }
                                } else {
                                    recommendedApps.add(appInfo);
                                }

                            } else {
                                // 不显示系统应用
                                if (!appInfo.isSystem()) {
                                    otherApps.add(appInfo);
                                }
                            }
                        }
                        AppLog.log("(packageName :" + packageInfo.packageName);
                        // Once the contacts entry is in the map, its linked apps copy its select
                        // flag.
                        if (packageInfo.packageName.equalsIgnoreCase("com.android.contacts")) {
                            AppLog.log("(packageName1 :" + packageInfo.packageName);
                            List<AppInfo> temp = getLinkedApps();
                            if (temp != null) {
                                for (AppInfo appInfoTemp : temp) {
                                    appInfoTemp.setSelect(appInfo.isSelect());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan early and keeps whatever was added so far; the flag
            // below is still reset.
            Log.e("tag", "===============获取应用包信息失败");
        }

        refreshing.set(false);

    }

    public boolean isXiaomiDevice() {

        // Compares the build manufacturer with a fixed name, ignoring case.
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    /**
     * Plain int values for off (0) and on (1).
     */
    public static class LockState {

        public static int STATE_OFF = 0;
        public static int STATE_ON  = 1;
    }
}
