/*
 * Application-wide singleton that links storage flags, a cached memory-usage progress value,
 * native ad preloading and a foreground check. init2 must run before getInstance returns anything.
 * init then builds the ResourceManager, starts ScanManager and fills a package map on a background
 * thread. The foreground check walks running processes or tasks: a package found in that map makes
 * it return true, this app's own package makes it return false. Progress is stored in preferences
 * with a timestamp, so a recent value is reused instead of a fresh memory reading.
 */
package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.common.lib.xutils.download.DownloadManager;
import com.common.lib.xutils.download.DownloadService;
import com.mob.expedite.MyApp;
import com.mob.expedite.mgr.IManager;
import com.mob.expedite.mgr.ScanManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManager implements IManager {

    final String firstStorageKey = "KEY_REQUEST_FIRST_STORAGE";
    final String progressTimeKey = "NT_LAST_PROGRESS_TIME";
    final String progressKey = "NT_LAST_PROGRESS";
    /**
     * Package names are the keys and every value is empty, so the map works as a set. It stays
     * null until loadPackageList's thread runs, and isInPreloadList returns false until then.
     */
    Map<String, String> preloadedPackages = null;
    private Logger3 logger = LoggerFactory3.getLogger("AppManager");
    private ResourceManager resourceManager = null;
    private Context context = null;
    private TaskManager taskHelper = null;

    private DownloadManager downloadManager;

    private static AppManager instance;

    /**
     * Returns null while no Context is held; otherwise it creates the DownloadManager once and
     * reuses it.
     */
    public DownloadManager getDownloadManager() {
        if (context == null) {
            return null;
        }
        if (downloadManager == null) {
            downloadManager = DownloadService
                    .getDownloadManager(context);
        }
        return downloadManager;
    }

    private AppManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null until init2 has run, because nothing here creates the instance lazily.
     */
    public static synchronized AppManager getInstance2() {
        return instance;
    }

    public static AppManager getInstance() {
        return getInstance2();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * Only the first call's context is kept; later calls do nothing.
     */
    public synchronized static void init2(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
    }

    /**
     * Reads true when the flag was never written; clearFirstStorage sets it to false.
     */
    public boolean isFirstStorage() {
        return PrefsUtil.getBoolean(context, firstStorageKey, true);
    }

    /**
     * A saved value is reused when it is positive and under 25 minutes old. Otherwise progress is
     * used memory as a percentage of total memory. For example, 4000 MB total with 1000 MB
     * available gives (4000-1000)*100/4000 = 75. With no saved time the default is now, so the age
     * is 0 and only the saved progress decides.
     */
    public int getProgress() {
        long saveTime = PrefsUtil.getLong(MyApp.getAppContext(), progressTimeKey, System.currentTimeMillis());
        long dur = System.currentTimeMillis() - saveTime;
        int progress = PrefsUtil.getInt(MyApp.getAppContext(), progressKey, 0);
        if (dur > (25 * 60 * 1000) || progress <= 0) {
            long total = MemoryUtil.getTotalMemory();
            progress = (int) ((total - MemoryUtil.getAvailableMemory(MyApp.getInstance())) * 100f / total);

        }
        if (progress <= 0) {
            long total = MemoryUtil.getTotalMemory();
            progress = (int) ((total - MemoryUtil.getAvailableMemory(MyApp.getInstance())) * 100f / total);
        }
        return progress;
    }


    public void preloadAd(String placementId) {
        // Requests a load only when AdManager allows a native ad for this placement; the empty
        // onLoaded means the result is not passed back to the caller.
        if (AdManager.getInstance().canShowNativeAd(placementId)) {
            // 加载广告
            logger.debug("ad " + placementId + " get loading!!");
            NativeAdHelper.getInstance().preloadNativeAd(context, placementId, new EmptyLoadListener<AdLoader2>() {
                @Override
                public void onLoaded(AdLoader2 adLoader2) {
                }
            });
        }
    }

    public boolean isAppInForeground() {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean result;
        // Both walkers start at index 1 and stop after top-1 counted entries, so a value of 2 lets
        // them judge only one entry beyond the first.
        int countCheck = 2;
        // SDK_INT above 20 means API 21 or later, which reads running processes; older versions
        // read running tasks.
        if (Build.VERSION.SDK_INT > 20) {
            result = isRecentLauncherNew(mActivityManager, countCheck);
        } else {
            result = isRecentLauncherOld(mActivityManager, countCheck);
        }
        return result;
    }

    private boolean isRecentLauncherNew(ActivityManager mActivityManager, int top) {
        try {
            if (mActivityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
                // Needs at least three processes; with fewer the loop is skipped and the method
                // falls through to true.
                if (processes != null && processes.size() > 2) {
                    String runningpackageName = "";
                    // Index 0 is skipped. index starts at top-1, which is 1 for top 2, so the
                    // first counted process that is neither in the map nor this app ends the walk
                    // with false.
                    for (int i = 1, index = top - 1; i < processes.size(); i++) {// 从第二个进程开始检查
                        final ActivityManager.RunningAppProcessInfo info = processes.get(i);
                        // 跳过空进程名和 com.google.android 开头的进程
                        if (info.processName == null || info.processName.startsWith("com.google.android")) {
                            continue;
                        }
                        // The ":pgrd" process of the app's own package is skipped rather than
                        // counted.
                        if ("com.mob.safeexp:pgrd".equalsIgnoreCase(info.processName)) {
                            continue;
                        }
                        runningpackageName = info.processName;
                        logger.debug("isRecentLaucherNew runningpackageName ：" + runningpackageName);
                        if (isInPreloadList(runningpackageName)) {
                            return true;
                        }
                        if ("com.mob.safeexp".equalsIgnoreCase(runningpackageName)) {
                            return false;
                        }
                        index--;
                        if (index <= 0) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when no entry decided the answer, or after any Throwable, so the default result
        // is true.
        return true;
    }

    private boolean isRecentLauncherOld(ActivityManager mActivityManager, int top) {
        try {
            // Asks for at most top tasks; with top 2 the loop looks only at index 1.
            List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(top);
            if (tasksInfo != null && tasksInfo.size() != 0) {
                String runningpackageName = "";
                for (int i = 1, index = top - 1; i < tasksInfo.size(); i++) {// 从第二个任务开始检查
                    // A task without a topActivity throws here, and the catch below turns that
                    // into a true result.
                    runningpackageName = tasksInfo.get(i).topActivity.getPackageName();

                    // 忽略守护进程
                    if ("com.mob.safeexp:pgrd".equalsIgnoreCase(runningpackageName)) {
                        continue;
                    }

                    if (runningpackageName.startsWith("com.google.android")) {
                        continue;
                    }

                    logger.debug("isRecentLaucherOld runningpackageName ：" + runningpackageName);
                    if (isInPreloadList(runningpackageName)) {
                        return true;
                    }
                    if ("com.mob.safeexp".equalsIgnoreCase(runningpackageName)) {
                        return false;
                    }
                    index--;
                    if (index <= 0) {
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return true;
    }

    public boolean isInPreloadList(String packageName) {
        if (preloadedPackages == null) {
            return false;
        }
        return preloadedPackages.containsKey(packageName);
    }

    public boolean hasCachedAd(String adkey) {
        return AdManager2.getInstance(context).isCached(adkey);
    }

    /**
     * Preloading needs both the ad_preload config switch and an empty cache for this key, and
     * preloadAd then adds its own can-show check.
     */
    public void preloadAdIfEmpty(String placementId) {
        logger.debug("preLoadAd");
        if (AppConfigManager.getAppConfig(context).ad_preload) {
            if (!hasCachedAd(placementId)) {
                logger.debug("preLoadAd for empty cache");
                preloadAd(placementId);
            }
        }
    }

    public void saveProgress(int progress) {
        // Non-positive values are not stored, which matches getProgress treating them as missing.
        if (progress > 0) {
            PrefsUtil.putLong(MyApp.getAppContext(), progressTimeKey, System.currentTimeMillis());
            PrefsUtil.putInt(MyApp.getAppContext(), progressKey, progress);
        }
    }

    public void clearFirstStorage() {
        PrefsUtil.putBoolean(context, firstStorageKey, false);

    }

    /**
     * Created on first use with the stored context and reused afterwards.
     */
    public TaskManager getTaskHelper() {
        if (taskHelper == null) {
            taskHelper = new TaskManager(context);
        }
        return taskHelper;
    }

    /**
     * Runs on a new thread and fills the map only while it is empty, so repeat calls do not reload
     * it; isInPreloadList may run before this thread finishes.
     */
    private void loadPackageList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (preloadedPackages == null) {
                    preloadedPackages = new HashMap<>();
                }
                if (preloadedPackages.size() == 0) {
                    List<String> packages = AppUtils.getPackageNames(context);
                    if (packages != null) {
                        for (String packageName : packages) {
                            preloadedPackages.put(packageName, "");
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void init() {
        // Order: ResourceManager first, then ScanManager with the same context, then the
        // background package load.
        resourceManager = new ResourceManager(context);
        resourceManager.init();
        ScanManager.init(context);
        loadPackageList();
    }

    @Override
    public void destory() {
    }
}
