/*
 * Finds removable data of several kinds on background threads: app caches, ad caches and stray
 * files, obsolete apk files, leftover folders of removed apps, and process memory. Each kind of
 * data goes into one shared list, which a reader drains one entry at a time through nextJunkItem.
 * scan starts runScan on an executor. runScan refreshes the installed-package snapshot, clears or
 * trims the cached list, sets pendingTasks to the number of tasks it will start, and submits one
 * ScanTask per requested type. Each scan method appends its items, then an empty item of its own
 * type, then calls finishScan; the last finishScan appends null and records the scan time. A
 * recursive file observer on external storage keeps the recorded apk, log, tmp and empty-folder
 * data current, so later apk and ad scans can rebuild those items without walking the disk again.
 */
package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import mobi.caldador.booster.junkclean.data.JunkType;
import mobi.caldador.booster.junkclean.process.models.AndroidAppProcess;

/**
 * Registers itself as the listener of its own file observer in the constructor; onFileEvent
 * receives event 1 for a created path and event 2 for a deleted one.
 */
public class JunkScanner implements RecursiveFileObserver.OnFileEventListener {
    private Context context;
    /**
     * Entries are appended by every scan thread and read by position through readIndex. A null
     * entry ends a whole scan. The list is kept across scans while the cache is fresh, so a repeat
     * scan replays the older entries first.
     */
    private List<BaseJunkItem> junkItems; //扫描出来的结果
    /**
     * These path lists outlive a single scan and are changed by onFileEvent on the observer
     * thread. Copy-on-write lets scanAdCache iterate them while they change.
     */
    private CopyOnWriteArrayList<String> emptyFolders; //扫描出来的空目录
    private CopyOnWriteArrayList<String> logFiles; //扫描出来的log文件
    private CopyOnWriteArrayList<String> tmpFiles; //扫描出来的tmp文件

    /**
     * Scan loops poll this flag between steps. scan resets it; a cancelled scan never updates
     * lastScanTime.
     */
    private AtomicBoolean cancelled;
    /**
     * Starts true and scan sets it false; yieldIfNeeded pauses only while it is true.
     */
    private AtomicBoolean throttled;
    /**
     * Set by refreshJunkList once the list has been cleared or trimmed; nextJunkItem waits on it
     * before its first read. Nothing in this class sets it back to false.
     */
    private AtomicBoolean scanReady;
    /**
     * Number of scan tasks that have not yet called finishScan. scan starts a new run only when it
     * is zero.
     */
    private AtomicInteger pendingTasks;


    /**
     * Set before the first full apk walk and cleared again if that walk is cancelled or runs out
     * of memory too often. While it is true, scanObsoleteApk rebuilds its items from apkInfos
     * instead of walking.
     */
    private boolean apkScanDone;
    /**
     * Same rule as apkScanDone, for the empty-folder, log and tmp walk in scanAdCache.
     */
    private boolean adScanDone;
    /**
     * Zero before any completed scan, so the first run always takes the full-scan branch: now
     * minus 0 is far above the expiry.
     */
    private long lastScanTime;
    private long cacheExpiryMs; // expiry ms of cache
    /**
     * Monitor that notifyNewJunk signals after each append and that nextJunkItem waits on when it
     * has caught up with the list.
     */
    private Object junkLock = new Object();
    private Object finishLock = new Object();
    /**
     * Keyed by absolute apk path; filled by the apk walk and by onFileEvent, and removed from on
     * delete events.
     */
    private ConcurrentHashMap<String, PathInfo> apkInfos;
    private JunkDataSource dataSource;
    /**
     * Package names from the last refreshInstalledPackages call; isInstalled answers only from
     * this snapshot.
     */
    private Set<String> installedPackages;
    /**
     * Running byte total of every item found. refreshJunkList subtracts the items it drops.
     */
    private AtomicLong totalSize;
    /**
     * Bytes of memory items only; reset at each run because memory is always scanned again.
     */
    private AtomicLong memoryTotalSize;
    private RecursiveFileObserver fileWatcher;
    /**
     * Per-thread time of the last pause, because each scan method runs on its own thread. Each
     * scan method stores 0 before its loops; an unset value would be null and unboxing it in
     * yieldIfNeeded would throw.
     */
    private ThreadLocal<Long> lastYieldTime;
    /**
     * Index of the next entry nextJunkItem returns; scan resets it to zero.
     */
    private int readIndex;
    public JunkScanner(Context ctx) {
        junkItems = Collections.synchronizedList(new LinkedList<BaseJunkItem>());
        emptyFolders = new CopyOnWriteArrayList<>();
        logFiles = new CopyOnWriteArrayList<>();
        tmpFiles = new CopyOnWriteArrayList<>();

        readIndex = 0;
        cancelled = new AtomicBoolean(false);
        throttled = new AtomicBoolean(true);
        scanReady = new AtomicBoolean(false);
        pendingTasks = new AtomicInteger(0);
        apkScanDone = false;
        adScanDone = false;

        lastScanTime = 0;
        // 30 * 60 * 1000 = 1,800,000 ms. A run starting sooner than this after the last completed,
        // uncancelled scan reuses cached results.
        cacheExpiryMs = 30 * 60 * 1000; // Currently expires 30m.

        apkInfos = new ConcurrentHashMap<>();
        installedPackages = Collections.synchronizedSet(new HashSet<String>());
        totalSize = new AtomicLong(0);
        memoryTotalSize = new AtomicLong(0);
        lastYieldTime = new ThreadLocal<>();
        context = ctx.getApplicationContext();
        dataSource = new CleanRuleManager(ctx);


        // Watches the whole primary external storage tree with the default mask; startWatching is
        // called only from runScan.
        fileWatcher = new RecursiveFileObserver(
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                RecursiveFileObserver.DEFAULT_MASK);
        fileWatcher.setListener(this);
    }

    /**
     * Starts scanning the given junk types on background threads.
     * <p/>
     * Found items are queued for {@link #nextJunkItem()}. Each scan task
     * appends an empty item of its own type when it is done, and a null
     * is appended once all scan tasks have finished.
     */
    public void scan(final JunkType... types) {
        // Clearing throttled lets every task of this run skip the pauses in yieldIfNeeded.
        throttled.set(false);
        // Rewinding the read position makes the reader start again from the first entry, including
        // cached entries that this run keeps.
        readIndex = 0;
        cancelled.set(false);
        // A call made while tasks are still pending resets the flags and the read position but
        // starts no new run.
        if (pendingTasks.get() == 0) {
            TaskExecutor2.executeCached(new Runnable() {
                @Override
                public void run() {
                    runScan(types);
                }
            });
        }
    }

    /**
     * Plain linear search by identity, which is enough for enum constants; an empty array gives
     * false.
     */
    private boolean containsType(JunkType t, JunkType[] types) {
        boolean flag = false;
        for (JunkType tt : types) {
            if (tt == t) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    private void runScan(final JunkType... types) {
        // Returning here happens before pendingTasks is set, so no end marker is appended for a
        // null array.
        if (types == null) {
            return;
        }

        // The snapshot is taken before any task starts, so every task's isInstalled check sees the
        // same package set.
        refreshInstalledPackages();

        // On the full-scan branch each requested type starts one task, so this count lets the last
        // finishScan see zero. The cached branch recounts below.
        int workerCount = types.length;
        pendingTasks.set(workerCount);

        // The data source gets its prepare call before any task reads its maps.
        dataSource.prepare();
        long currentTime = System.currentTimeMillis();
        // The list is trimmed before tasks are submitted, so new entries are not removed by the
        // trim.
        refreshJunkList(currentTime);

        // startWatching runs on its own executor thread rather than on this one.
        TaskExecutor2.executeCached(new Runnable() {
            @Override
            public void run() {
                fileWatcher.startWatching();
            }
        });

        // Example: the first run has lastScanTime 0, so it always lands here and schedules app
        // cache, ad cache and residual tasks.
        if ((currentTime - lastScanTime) >= cacheExpiryMs) {
            if (containsType(JunkType.APPCACHE, types)) {
                TaskExecutor2.executeCached(new ScanTask(JunkScanner.this, new ScanTask.ScanAction() {
                    @Override
                    public void apply(JunkScanner scanner) {
                        scanner.scanAppCache();
                    }
                }));

            }

            if (containsType(JunkType.ADCACHE, types)) {
                TaskExecutor2.executeCached(new ScanTask(JunkScanner.this, new ScanTask.ScanAction() {
                    @Override
                    public void apply(JunkScanner scanner) {
                        scanner.scanAdCache();
                    }
                }));
            }

            if (containsType(JunkType.RESIDUALJUNK, types)) {
                TaskExecutor2.executeCached(new ScanTask(JunkScanner.this, new ScanTask.ScanAction() {
                    @Override
                    public void apply(JunkScanner scanner) {
                        scanner.scanResidualJunk();
                    }
                }));
            }

        } else {
            // Cached results are reused; only apk and memory junk are scanned again.
            workerCount = 0;
            if (containsType(JunkType.OBSOLUTEAPK, types)) {
                workerCount ++;
            }

            if (containsType(JunkType.MEMORYJUNK, types)) {
                workerCount ++;
            }

            // If neither apk nor memory was requested, no task is started, so the scan is ended
            // here without changing lastScanTime.
            if (workerCount != 0) {
                pendingTasks.set(workerCount);
                CleanLog.info("[junkclean]use cached scan result");
            } else {
                // No task will call finishScan on this path, so its end-of-scan steps are done
                // inline. A reader still gets the null end marker, and finishLock waiters and the
                // data source are still notified.
                pendingTasks.set(0);
                junkItems.add(null);
                notifyNewJunk();
                synchronized (finishLock) {
                    finishLock.notifyAll();
                }
                dataSource.onScanFinished();
            }
        }

        // Apk and memory tasks are started on both branches, because refreshJunkList removed their
        // old entries.
        if (containsType(JunkType.OBSOLUTEAPK, types)) {
            TaskExecutor2.executeCached(new ScanTask(JunkScanner.this, new ScanTask.ScanAction() {
                @Override
                public void apply(JunkScanner scanner) {
                    scanner.scanObsoleteApk();
                }
            }));
        }

        if (containsType(JunkType.MEMORYJUNK, types)) {
            TaskExecutor2.executeCached(new ScanTask(JunkScanner.this, new ScanTask.ScanAction() {
                @Override
                public void apply(JunkScanner scanner) {
                    scanner.scanMemoryJunk();
                }
            }));
        }
    }

    /**
     * Runs under the scanReady monitor so that the notify and the flag change below happen
     * together. On expiry the whole list and both totals are reset. Otherwise only memory items,
     * apk items and null end markers are removed, and each removed item's size is subtracted from
     * totalSize. Example: [app cache A, apk B, null] becomes [app cache A], and totalSize drops by
     * B's size.
     */
    private void refreshJunkList(long currentTime) {
        synchronized (scanReady) {
            if ((currentTime - lastScanTime) >= cacheExpiryMs) {
                junkItems.clear();
                memoryTotalSize.set(0);
                totalSize.set(0);
            } else {
                // The memory total always restarts from zero, because every run scans memory
                // again.
                memoryTotalSize.set(0);
                ListIterator<BaseJunkItem> it = junkItems.listIterator();
                while (it.hasNext()) {
                    BaseJunkItem item = it.next();
                    // The old null marker has to go; otherwise the reader would stop at it before
                    // the new run's entries.
                    if (item == null ||
                            (item.getType() == JunkType.MEMORYJUNK || item.getType() == JunkType.OBSOLUTEAPK)) {
                        // Remove old memory and apk junk item, then scan again.
                        if (item != null) {
                            totalSize.addAndGet(-item.getSize());
                        }
                        it.remove();
                    }
                }
            }

            // Wakes any reader blocked in nextJunkItem's first wait.
            scanReady.notifyAll();
            scanReady.set(true);
        }
    }

    public void clearCache() {
        // Only clears when no task is running. Resetting lastScanTime to 0 forces the next run
        // down the full-scan branch. apkScanDone and adScanDone are left as they are, so those
        // walks still reuse their records.
        if (pendingTasks.get() <= 0) {
            junkItems.clear();
            totalSize.set(0);
            memoryTotalSize.set(0);
            lastScanTime = 0;
        }
    }

    /**
     * Tasks notice the flag at their next check and still call finishScan, so the end marker is
     * still appended.
     */
    public void cancel() {
        cancelled.set(true);
    }

    /**
     * Once 500 ms have passed since this thread's last pause, the thread sleeps 50 ms, which caps
     * the pauses at roughly one in eleven of the elapsed time. Starting the stamp at 0 makes the
     * first call on each thread pause at once. An interrupt is only printed.
     */
    private void yieldIfNeeded() {
        if (throttled.get()) {
            long now = System.currentTimeMillis();
            if (now - lastYieldTime.get() >= 500) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                lastYieldTime.set(System.currentTimeMillis());
            }
        }
    }

    // Retrieve system app size must wait for callback.
    public void scanAppCache() {
        // Give CPU time to other threads if throttled is true.
        lastYieldTime.set(0L);
        // Two sources are collected. On API 23 and later, per-package cache folders are found
        // under the shared data root. Below 23, sizes come from package stats callbacks through
        // reflection. In both cases rule-based app caches for installed packages are added
        // afterwards.
        CleanLog.info("[junkclean]scan app cache");
        // Empty item used only as this category's end marker.
        AppCacheJunk appcacheJunk = new AppCacheJunk(context, null, null, null, null, 0, 0);

        SystemCacheJunk systemCacheJunk = null;
        // Counts package stats callbacks still outstanding; it stays zero on API 23 and later, so
        // the final wait is skipped there.
        AtomicInteger pendingCallback = new AtomicInteger(0);

        if (Build.VERSION.SDK_INT >= 23) {
            // /storage/emulated/0/Android/data/`packagename`/cache
            String cacheRoot = getCacheRootPath(context);
            // getCacheRootPath cuts this app's own external cache path just before the package
            // name. For example, /storage/emulated/0/Android/data/<pkg>/cache gives
            // /storage/emulated/0/Android/data/, whose children are the per-package folders.
            File[] systemAppFiles = new File(cacheRoot).listFiles();
            if (systemAppFiles != null) {
                File file;
                File cacheFile;
                SystemDirCacheJunk systemDirCacheJunk = null;
                for (int i = 0, n = systemAppFiles.length; i < n; ++i) {
                    file = systemAppFiles[i];
                    String packageName = context.getPackageName();
                    // This app's own folder is skipped, matched by substring on the absolute path.
                    if (file.getAbsolutePath().contains(packageName)) {
                        continue;
                    }
                    cacheFile = new File(file, "cache");
                    if (cacheFile.exists()) {
                        // One item collects all these cache folders. It is appended when the first
                        // folder is found, and later paths are added to it in place.
                        if (systemDirCacheJunk == null) {
                            systemDirCacheJunk = new SystemDirCacheJunk(context);
                            junkItems.add(systemDirCacheJunk);
                            notifyNewJunk();
                        }
                        systemDirCacheJunk.addResolvedPath(cacheFile.getAbsolutePath());
                    }
                    yieldIfNeeded();
                }

                // The size is read once, after every path has been added.
                if (systemDirCacheJunk != null) {
                    totalSize.addAndGet(systemDirCacheJunk.getSize());
                }
            }
        } else {
            // The SystemCacheJunk item is appended only if the package list is read; if
            // getInstalledPackages throws, the list stays empty and the callback count stays at
            // zero.
            systemCacheJunk = new SystemCacheJunk(context);
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pkgList = new ArrayList<PackageInfo>();
            try {
                //从pm中得到所有程序的基本信息列表
                pkgList = pm.getInstalledPackages(0);
                junkItems.add(systemCacheJunk);
                notifyNewJunk();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            Class pmType = pm.getClass();

            // The count is set to the full package count before any request is made, so callbacks
            // that arrive early count down from the right number.
            pendingCallback.set(pkgList.size());
            try {
                // The hidden method is found by reflection. If the lookup or a call throws, the
                // loop ends here and the timed wait below limits how long the scan waits.
                Method getPackageSizeInfoMethod
                        = pmType.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                // One callback instance is shared by every request and counts down the same
                // counter.
                PackageStatsCallback callback
                        = new PackageStatsCallback(this, pendingCallback, systemCacheJunk);

                for (int i = 0, n = pkgList.size(); i < n; ++i) {
                    // When cancelled, the end marker and finishScan are done here, and the return
                    // skips the rule-based section.
                    if (cancelled.get()) {
                        CleanLog.info("[junkclean]Stop System Cache Scan...");
                        junkItems.add(appcacheJunk);
                        notifyNewJunk();
                        finishScan();
                        return;
                    }

                    getPackageSizeInfoMethod.invoke(pm, pkgList.get(i).packageName, callback);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        // Map keyed by package name. Entries count only for installed packages, and a size of zero
        // still counts because the check is >= 0.
        HashMap<String, AppCacheJunk> appCacheMap = dataSource.getAppCacheMap();
        AppCacheJunk cacheJunk;
        Set<String> packageNames = appCacheMap.keySet();
        for (String packageName  : packageNames) {
            if (cancelled.get()) {
                CleanLog.info("[junkclean]Stop App Cache Scan...");
                break;
            }
            if (isInstalled(packageName)) {
                cacheJunk = appCacheMap.get(packageName);
                if (cacheJunk.getSize() >= 0) {
                    junkItems.add(cacheJunk);
                    totalSize.addAndGet(cacheJunk.getSize());
                    notifyNewJunk();
                }

                yieldIfNeeded();
            }
        }

        // Wait for callback.
        if (!cancelled.get() && systemCacheJunk != null && pendingCallback.get() > 0) {
            // onSystemCacheStats notifies this monitor when the count reaches zero. The 5-second
            // timeout limits the wait if callbacks stop arriving.
            synchronized (systemCacheJunk) {
                try {
                    CleanLog.debug("[junkclean]wait system cache complete");
                    systemCacheJunk.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // The end marker is appended after the wait, so it normally follows the system cache
        // results.
        junkItems.add(appcacheJunk);
        notifyNewJunk();

        finishScan();
        CleanLog.info("[junkclean]app cache scan finish");
    }

    /**
     * Forwards each package's stats to the scanner. After the shared count reaches zero, it drops
     * its scanner reference, so any later callbacks are ignored.
     */
    static class PackageStatsCallback extends IPackageStatsObserver.Stub {
        private JunkScanner owner;
        private AtomicInteger pendingCount;
        private SystemCacheJunk collector;

        public PackageStatsCallback(JunkScanner scanOwner, AtomicInteger pendingCounter, SystemCacheJunk target) {
            owner = scanOwner;
            pendingCount = pendingCounter;
            collector = target;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {

            if (owner != null) {
                owner.onSystemCacheStats(pendingCount, pStats, collector);
            }

            if (pendingCount.get() <= 0) {
                owner = null;
            }
        }
    }


    /**
     * Every callback counts down, even for packages that add nothing. A package is recorded only
     * if its internal cacheSize is at least 1 byte, and the recorded amount is external plus
     * internal cache. Example: cacheSize 4096 and externalCacheSize 0 records 4096, while
     * cacheSize 0 with 1 MB external is skipped. At zero, the collector's size goes into totalSize
     * once and the waiting scan thread is woken.
     */
    private void onSystemCacheStats(AtomicInteger pendingCount, PackageStats pStats, SystemCacheJunk collector) {
        pendingCount.decrementAndGet();
        if (pStats.cacheSize >= 1L) {
            collector.addPackage(pStats.packageName, pStats.externalCacheSize + pStats.cacheSize);
        }

        if (pendingCount.get() <= 0) {
            totalSize.addAndGet(collector.getSize());
            CleanLog.info("[junkclean]system cache scan finish");
            synchronized (collector) {
                collector.notifyAll();
            }
        }
    }


    /**
     * Collects three groups: rule-based ad paths from the data source, the thumbnails folder, and
     * empty folders, .log files and .tmp files. The last group comes from a breadth-first walk on
     * the first run and from the recorded lists on later runs.
     */
    public void scanAdCache() {
        // Give CPU time to other threads if throttled is true.
        lastYieldTime.set(0L);
        // Maps a path relative to a storage root to a display label.
        HashMap<String, String> adCacheMap = dataSource.getAdCacheMap();
        String path;
        String key;
        AdCacheJunk cacheJunk;
        // Groups items by label, so several matching paths with the same label become one item
        // with extra paths. Example: two keys mapped to one label on one root give one item with
        // two paths.
        HashMap<String, AdCacheJunk> adCache = new HashMap<>();

        Set<String> keys = adCacheMap.keySet();
        List<String> sdcardList = StoragePaths.getStorageRoots();
        // Storage roots form the outer loop and rule keys the inner loop; the label lets a cancel
        // leave both at once.
        sdcardLoop:
        for (String sdcard : sdcardList) {
            for (String iterator : keys) {
                if (cancelled.get()) {
                    CleanLog.info("[junkclean]Stop Ad Cache Scan...");
                    break sdcardLoop;
                }

                key = iterator;
                // Root and key are joined by plain string concatenation, with no separator added.
                File file = new File(sdcard + key);
                if (file.exists()) {
                    path = adCacheMap.get(key);
                    cacheJunk = adCache.get(path);
                    if (cacheJunk == null) {
                        cacheJunk = new AdCacheJunk(context, path, sdcard + key);
                        adCache.put(path, cacheJunk);
                        junkItems.add(cacheJunk);
                        CleanLog.debug("[junkclean]one adcache found");
                        notifyNewJunk();
                    } else {
                        cacheJunk.addPath(sdcard + key);
                    }
                }

                yieldIfNeeded();
            }
        }

        // Sizes are summed only after every path has been added, because addPath grows items that
        // were already appended.
        long total = 0;
        for (AdCacheJunk j : adCache.values()) {
            total =  total + j.getSize();
        }
        totalSize.addAndGet(total);


        // Looked up on the primary external storage only.
        File thumbnailPath = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails");
        if (thumbnailPath.exists()) {
            AdCacheJunk thumbnailJunk = new AdCacheJunk(context, "Thumbnails", thumbnailPath.getAbsolutePath());
            junkItems.add(thumbnailJunk);
            totalSize.addAndGet(thumbnailJunk.getSize());
            notifyNewJunk();
            CleanLog.debug("[junkclean]one adcache found");
            adCache.put("Thumbnails", thumbnailJunk);
        }

        AdCacheJunk emptyDirs = null;
        AdCacheJunk logDirs = null;
        AdCacheJunk tmpDirs = null;
        // The flag is set before walking and cleared on cancel or repeated out-of-memory errors,
        // so an unfinished walk is retried on the next run.
        if (!adScanDone) {
            // Breadth-first queue seeded with every storage root; subdirectories are appended at
            // the tail.
            LinkedList<String> queue = new LinkedList<String>();
            for (String root : sdcardList) {
                queue.add(root);
            }

            String sysCacheRoot = getCacheRootPath(context);
            adScanDone = true;

            // Listing a huge directory can exhaust memory. Each failure runs gc and then sleeps 1
            // s, 2 s and 3 s for the first three failures; the fourth stops the walk. The failing
            // directory has already been dequeued, so it is skipped rather than retried.
            int oomCount = 0;
            scanLoop:
            while (!queue.isEmpty()) {
                if (cancelled.get()) {
                    CleanLog.info("[junkclean]Stop Ad Cache Scan...");
                    adScanDone = false;
                    break;
                }

                String dirPath = queue.removeFirst();
                File[] files;
                try {
                    files = new File(dirPath).listFiles();
                } catch (OutOfMemoryError e) {
                    ++oomCount;
                    System.gc();
                    if (oomCount > 3) {
                        CleanLog.info("[junkclean]OOM too many times...");
                        adScanDone = false;
                        break;
                    }

                    try {
                        Thread.sleep(oomCount*1000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    continue;
                }

                // A null listing (unreadable, or not a directory) is treated the same as an empty
                // one.
                if (files == null  || files.length == 0) {
                    // No need to scan /sdcard/Android/data
                    if (dirPath.startsWith(sysCacheRoot)) {
                        continue;
                    }

                    if (emptyDirs == null) {
                        emptyDirs = new AdCacheJunk(context, "Empty folders", dirPath);
                        junkItems.add(emptyDirs);
                        notifyNewJunk();
                        adCache.put("Empty folders", emptyDirs);
                    } else {
                        emptyDirs.addPath(dirPath);
                    }

                    // Recorded so a later run can rebuild this group from the list instead of
                    // walking again.
                    emptyFolders.add(dirPath);

                } else {
                    for (File file : files) {
                        if (cancelled.get()) {
                            CleanLog.info("[junkclean]Stop adcache scan...");
                            adScanDone = false;
                            break scanLoop;
                        }

                        if (file.isDirectory()) {
                            queue.addLast(file.getAbsolutePath());
                        } else {
                            // Suffixes are matched case-insensitively on the path; any other file
                            // is ignored.
                            if (file.getPath().toLowerCase().endsWith(".log")) {
                                if (logDirs == null) {
                                    logDirs = new AdCacheJunk(context, "Log files", file.getAbsolutePath());
                                    junkItems.add(logDirs);
                                    notifyNewJunk();
                                    adCache.put("Log Files", logDirs);
                                } else {
                                    logDirs.addPath(file.getAbsolutePath());
                                }

                                logFiles.add(file.getAbsolutePath());
                            } else if (file.getPath().toLowerCase().endsWith(".tmp")) {
                                if (tmpDirs == null) {
                                    tmpDirs = new AdCacheJunk(context, "Temp files", file.getAbsolutePath());
                                    junkItems.add(tmpDirs);
                                    notifyNewJunk();
                                    CleanLog.debug("[junkclean]one adcache found");
                                    adCache.put("Temp Files", tmpDirs);
                                } else {
                                    tmpDirs.addPath(file.getAbsolutePath());
                                }

                                tmpFiles.add(file.getAbsolutePath());
                            }
                        }
                    }
                }

                yieldIfNeeded();
            }
        } else {
            // Rebuild branch: each group is built fully from its list before being appended, so
            // one item per group is added. A group with no recorded paths adds nothing.
            for (String p : logFiles) {
                if (logDirs == null) {
                    logDirs = new AdCacheJunk(context, "Log files", p);
                } else {
                    logDirs.addPath(p);
                }
            }

            if (logDirs != null) {
                junkItems.add(logDirs);
                notifyNewJunk();
            }

            for (String p : emptyFolders) {
                if (emptyDirs == null) {
                    emptyDirs = new AdCacheJunk(context, "Empty folders", p);
                } else {
                    emptyDirs.addPath(p);
                }
            }
            if (emptyDirs != null) {
                junkItems.add(emptyDirs);
                notifyNewJunk();
            }

            for (String p : tmpFiles) {
                if (tmpDirs == null) {
                    tmpDirs = new AdCacheJunk(context, "Temp files", p);
                } else {
                    tmpDirs.addPath(p);
                }
            }
            if (tmpDirs != null) {
                junkItems.add(tmpDirs);
                notifyNewJunk();
            }
        }

        // Group sizes are added once here, after all paths are in, for both branches.
        if (logDirs != null) {
            totalSize.addAndGet(logDirs.getSize());
        }

        if (tmpDirs != null) {
            totalSize.addAndGet(tmpDirs.getSize());
        }

        if (emptyDirs != null) {
            totalSize.addAndGet(emptyDirs.getSize());
        }

        // End marker for this category.
        junkItems.add(new AdCacheJunk(context, null, null));
        notifyNewJunk();
        CleanLog.info("[junkclean]adcache scan finish");
        finishScan();
    }

    public void scanObsoleteApk() {
        // Give CPU time to other threads if throttled is true.
        lastYieldTime.set(0L);

        // The first run walks known apk folders and then the storage roots. Later runs rebuild
        // items from apkInfos, which onFileEvent keeps current.
        if (!apkScanDone) {
            PackageInfo packageInfo;
            android.content.pm.PackageManager manager
                    = context.getPackageManager();
            ApplicationInfo appInfo;
            String apkFilePath;
            String apkPackageName;

            // Holds every known folder queued under every root, so the root walk does not queue
            // those folders a second time.
            Set<String> paths = new HashSet<String>();
            // Paths relative to each storage root where apk files are expected.
            List<String> knownPaths = dataSource.getApkPaths();
            LinkedList<String> dirQueue = new LinkedList<String>();
            List<String> sdcardList = StoragePaths.getStorageRoots();
            for (String sdcard : sdcardList) {
                for (String knownPath : knownPaths) {
                    dirQueue.add(sdcard + knownPath);
                    paths.add(sdcard + knownPath);
                }
            }
            // Scan root dirs
            for (String root : sdcardList) {
                dirQueue.add(root);
            }

            String dirPath;
            PathInfo item;

            // Set before the walk. A cancel or repeated out-of-memory error clears it again; an
            // early stop below leaves it set.
            apkScanDone = true;
            long scannedDirs = 0;
            int oomCount = 0;
            scanLoop:
            while (!dirQueue.isEmpty()) {
                dirPath = dirQueue.removeFirst();
                CleanLog.info("JunkClean start APK + path=" + dirPath);
                File[] files;
                try {
                    // Out-of-memory handling works as in scanAdCache: sleeps of 1, 2 and 3
                    // seconds, and the fourth failure ends the walk.
                    files = new File(dirPath).listFiles();
                } catch (OutOfMemoryError e) {
                    ++oomCount;
                    System.gc();
                    if (oomCount > 3) {
                        CleanLog.info("[junkclean] apk scan OOM too many times...");
                        apkScanDone = false;
                        break;
                    }

                    try {
                        Thread.sleep(oomCount*1000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    continue;
                }
                // An unreadable directory still counts toward scannedDirs.
                if (files == null) {
                    ++scannedDirs;
                    continue;
                }

                for (File file : files) {
                    if (cancelled.get()) {
                        CleanLog.info("[junkclean]Stop Obsolete apk Scan...");
                        apkScanDone = false;
                        break scanLoop;
                    }

                    if (file.isDirectory()) {
                        String absPath = file.getAbsolutePath();
                        if (!paths.contains(absPath)) {
                            dirQueue.addLast(file.getAbsolutePath());
                        }
                    } else if (file.getPath().toLowerCase().endsWith(".apk")) {
                        apkFilePath = file.getAbsolutePath();
                        CleanLog.debug("[junkclean]found apk:" + apkFilePath);
                        packageInfo
                                = manager.getPackageArchiveInfo(apkFilePath,
                                PackageManager.GET_ACTIVITIES);
                        // getPackageArchiveInfo returns null for files it cannot parse; those
                        // files are skipped. Pointing sourceDir and publicSourceDir at the archive
                        // lets loadLabel read the label from it.
                        if (packageInfo != null) {
                            appInfo = packageInfo.applicationInfo;
                            appInfo.sourceDir = apkFilePath;
                            appInfo.publicSourceDir = apkFilePath;
                            apkPackageName = packageInfo.packageName;
                            String label;
                            try {
                                label = appInfo.loadLabel(manager).toString();
                            } catch (Exception e) {
                                CleanLog.debug("[junkclean]search app, loadLabel exception");
                                label = apkPackageName;
                            }

                            // PathInfo fields as used here: label is the display label, path is
                            // the package name, name is the apk file path.
                            item = new PathInfo();
                            item.label = label;
                            item.path = apkPackageName;
                            item.name = apkFilePath;
                            apkInfos.put(apkFilePath, item);
                            // Checked against the snapshot taken at the start of the run.
                            boolean isInstalled = isInstalled(item.path);
                            ObsoleteApkJunk junk = new ObsoleteApkJunk(context, label, file.getAbsolutePath(), isInstalled);
                            junkItems.add(junk);
                            totalSize.addAndGet(junk.getSize());
                            notifyNewJunk();
                        }
                    }
                }

                // The known folders are queued first, so the count equals paths.size() right after
                // the last of them. If at least 5 apks are recorded by then, the root walk is
                // skipped. Example: 2 roots × 3 known folders = 6, so the check happens after the
                // sixth folder. The check is made only at that exact count.
                if (++scannedDirs == paths.size() && apkInfos.size() >= 5) {
                    CleanLog.debug("[junkclean]found enough apk in well-known path");
                    break;
                }

                // Give CPU a short idle to process other threads.
                yieldIfNeeded();
            }
        } else {
            // apkInfos may include apks recorded by onFileEvent since the walk, and no longer
            // includes deleted ones.
            Set<String> paths = apkInfos.keySet();
            for (String p : paths) {
                PathInfo info = apkInfos.get(p);
                boolean isInstalled = isInstalled(info.path);
                ObsoleteApkJunk junk = new ObsoleteApkJunk(context, info.label, p, isInstalled);
                junkItems.add(junk);
                totalSize.addAndGet(junk.getSize());
                notifyNewJunk();
            }
        }

        // End marker: no label and an empty path.
        junkItems.add(new ObsoleteApkJunk(context, null, "", true));
        notifyNewJunk();
        CleanLog.info("[junkclean]obsoleteapk scan finish");
        finishScan();
    }

    public void scanResidualJunk() {
        // Give CPU time to other threads if throttled is true.
        lastYieldTime.set(0L);
        CleanLog.info("JunkClean start getResidualJunkbackground");
        // Maps a path relative to a storage root to a prepared item; the item's paths field lists
        // package names checked with isInstalled.
        HashMap<String, ResidualJunk> residualapks = dataSource.getResidualMap();
        Set<String> paths = residualapks.keySet();
        List<String> sdcardList = StoragePaths.getStorageRoots();
        // Labelled so that a cancel, or an entry whose package is installed, leaves the inner root
        // loop.
        residualLoop:
        for (String p1 : paths) {
            for (String p2 : sdcardList) {
                if (cancelled.get()) {
                    CleanLog.info("[junkclean]Stop residual junk Scan...");
                    break residualLoop;
                }

                File file=new File(p2+p1);
                // An entry is reported only where its folder exists on that root; the loop then
                // checks whether any listed package is still installed.
                if(file.exists()){
                    CleanLog.info(String.format("[junkclean] residual file"));
                    ResidualJunk junk = residualapks.get(p1);
                    boolean install = false;
                    for (String packageName : junk.paths) {
                        boolean resutl = isInstalled(packageName);
                        if (resutl) {
                            install = true;
                            break;
                        }
                    }
                    // Skip this entry when any of its packages is still installed.
                    if (install) {
                        // Continuing the outer loop also skips the remaining storage roots for
                        // this entry.
                        continue residualLoop;
                    }
                    // The item object comes from the data source map; its path field is set to the
                    // folder found on this root.
                    junk.path = file.getAbsolutePath();
                    junkItems.add(junk);
                    notifyNewJunk();
                    totalSize.addAndGet(junk.getSize());
                    CleanLog.debug(String.format("[junkclean]ResidualJunk %s, %d ", junk.getLabel(), junk.getSize()));
                }

                // Give CPU a short idle to process other threads.
                yieldIfNeeded();
            }
        }

        // End marker for this category.
        junkItems.add(new ResidualJunk(context, null, null, ""));
        notifyNewJunk();
        CleanLog.info("[junkclean]residualjunk scan finish");
        finishScan();
    }

    /**
     * Returns matching entries for one package without touching the shared list or totals. Unlike
     * scanResidualJunk, it does not check installed state. The result is empty when the feature is
     * off or when no entry's folder exists on any root.
     */
    public List<BaseJunkItem> findResidualJunk(String packageName) {
        ArrayList<BaseJunkItem> result = new ArrayList<>();
        if (!dataSource.isResidualEnabled()) {
            return result; // Skip if this feature is not enabled
        }

        HashMap<String, ResidualJunk> residualapks = dataSource.getResidualMap();
        Set<String> paths = residualapks.keySet();
        ResidualJunk residualJunk;
        boolean matchPackageName;
        List<String> sdcardList = StoragePaths.getStorageRoots();
            for (String p3 : paths) {
                residualJunk = residualapks.get(p3);
                matchPackageName = false;
                for (String p2 : residualJunk.paths) {
                    if (p2.equals(packageName)) {
                        matchPackageName = true;
                        break;
                    }
                }

                // Each root where the folder exists adds the same item again, with path set to
                // that root's folder.
                if (matchPackageName) {
                    for (String path : sdcardList) {
                        File file=new File(path+p3);
                        if(file.exists()){
                            CleanLog.debug("[junkclean]found residualjunk item");
                            residualJunk.path = file.getAbsolutePath();
                            result.add(residualJunk);
                        }
                    }
                }
            }

        return result;
    }

    /**
     * Scans running processes and collects their memory usage as memory junk.
     */
    public void scanMemoryJunk() {
        CleanLog.info("[junkclean]start memory junk scan...");
        // Give CPU time to other threads if throttled is true.
        lastYieldTime.set(0L);

        HashMap<String, MemoryJunk> cacheJunk = new HashMap<String, MemoryJunk>();


        int n;
        ActivityManager am = (ActivityManager) context
              .getSystemService(Context.ACTIVITY_SERVICE);
        // Arrays are sized to every running process, but only the first n slots are filled, and
        // only the first n results are read below.
        List<AndroidAppProcess> infos = RunningProcesses.getRunningAppProcesses2(context);

        int[] pids = new int[infos.size()];
        String[] packageName = new String[infos.size()];
        n = 0;
        for (AndroidAppProcess info : infos) {
            int type = classifyProcess(info.getPackageName());
            // Skips this app, protected packages (-1) and ignored packages (0).
            if (type <= 0) {
                continue;
            }

            pids[n] = info.pid;
            packageName[n] = info.getPackageName();
            n++;
        }

        // A null or empty result skips the loop, and the category then contains only its end
        // marker.
        Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(pids);
        if (memInfos != null && memInfos.length != 0) {
            for (int i = 0; i < n; ++i) {
                if (cancelled.get()) {
                    CleanLog.info("[junkclean]Stop memory junk Scan...");
                    break;
                }

                MemoryJunk memJunk;
                String label = getAppLabel(packageName[i]);
                // getAppLabel returns null when the package lookup fails, so such processes are
                // left out.
                if (!TextUtils.isEmpty(label)) {
                    memJunk = cacheJunk.get(packageName[i]);
                    // Several processes of one package share one item. getTotalPss is in
                    // kilobytes, so each value is multiplied by 1024. Example: 20,000 kB plus
                    // 5,000 kB gives 25,600,000 bytes.
                    if (packageName[i] != null) {
                        if (memJunk == null) {
                            memJunk = new MemoryJunk(context, label, packageName[i]);
                            memJunk.size += memInfos[i].getTotalPss() * 1024;
                            cacheJunk.put(packageName[i], memJunk);
                            junkItems.add(memJunk);
                            CleanLog.debug("[junkclean]one memorycache found:" + packageName[i]);
                            notifyNewJunk();
                        } else {
                            memJunk.size += memInfos[i].getTotalPss() * 1024;
                        }
                    }
                }
            }
        }


        // Totals are added once per package, after all its processes have been summed.
        for (MemoryJunk junk : cacheJunk.values()) {
            this.totalSize.addAndGet(junk.getSize());
            memoryTotalSize.addAndGet(junk.getSize());
        }

        // End marker for this category.
        junkItems.add(new MemoryJunk(context, null, null));
        notifyNewJunk();

        CleanLog.info("[junkclean]memory junk scan finish");
        finishScan();
    }

    /**
     * Each task calls this once. Only the call that brings the count to zero appends the null end
     * marker, wakes finishLock waiters and tells the data source. A cancelled run leaves
     * lastScanTime alone, so the next run is a full scan.
     */
    private void finishScan() {
        if (pendingTasks.decrementAndGet() <= 0) {
            junkItems.add(null);
            notifyNewJunk();
            if (!cancelled.get()) {
                lastScanTime = System.currentTimeMillis();
            }

            synchronized (finishLock) {
                finishLock.notifyAll();
            }

            dataSource.onScanFinished();
            CleanLog.info("[junkclean]all scan tasks finish");
        }
    }

    /**
     * Also true before any scan has started, because the count begins at zero.
     */
    public boolean isScanFinished() {
        return pendingTasks.get() <= 0;
    }

    private String getAppLabel(String packageName) {
        // Stays null if the package lookup or label load throws.
        String label = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            label = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {

        }

        return label;
    }

    /**
     * @param packageName
     * @return -1 for this app or a protected package, 0 for an ignored package,
     *         1 for a process counted as memory junk.
     */
    private int classifyProcess(String packageName) {
        // The own-package and protected checks come first, so a package also listed as ignored
        // still gets -1.
        if (packageName.equals(AppContext.getContext().getPackageName()) ||
                ProtectedList.getProtectedPackages().contains(packageName)) {
            return -1;
        } else if (ProtectedList.getIgnoredPackages().contains(packageName)) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Cleared and refilled at the start of each run. GET_UNINSTALLED_PACKAGES also lists packages
     * removed with their data kept.
     */
    private void refreshInstalledPackages() {
        installedPackages.clear();
        List<PackageInfo> packages = getInstalledPackagesSafe(context, PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : packages) {
            installedPackages.add(info.packageName);
        }
    }


    /**
     * 检查包名是否已安装
     */
    private boolean isInstalled(String path) {
            // Exact match against the snapshot; a null or empty name gives false.
            if(null!=path&&!"".equals(path)){
                   return installedPackages.contains(path);
            }else {
                return  false;
            }
    }

    /**
     * Waits up to 5 s for the list to be prepared. It then returns the next entry after a 20 ms
     * sleep, or waits up to 5 s for a new append and reads once more. A null return comes either
     * from an end marker or from that timeout, or from an interrupt.
     */
    public BaseJunkItem nextJunkItem() {
        if (!scanReady.get()) {
            synchronized (scanReady) {
                try {
                    CleanLog.info("[junkclean]wait scan thread ready...");
                    scanReady.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (readIndex < junkItems.size()) {
            BaseJunkItem item = junkItems.get(readIndex);
            ++readIndex;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return item;
        }

        // A single wait covers this call; if no entry arrived in time, the caller gets null and
        // can call again.
        synchronized(junkLock) {
            try {
                junkLock.wait(5000);
                if (readIndex < junkItems.size()) {
                    BaseJunkItem item = junkItems.get(readIndex);
                    ++readIndex;
                    return item;
                } else {
                    return null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Called after each append so a reader waiting on junkLock can read the new entry.
     */
    private void notifyNewJunk() {
        CleanLog.debug("JunkClean notifyNewJunk");
        synchronized(junkLock) {
            junkLock.notifyAll();
        }
    }

    // event 1: created, event 2: deleted
    private void updateEmptyDirs(String path, int event) {
        // On create, the parent is no longer empty, and a new directory is recorded as empty. On
        // delete, a removed path is dropped; when a file is removed and its parent has no children
        // left, the parent is recorded as empty.
        File f = new File(path);
        if (event == 1) {
            String parent = f.getParent();
            emptyFolders.remove(parent);
            if (f.isDirectory()) {
                emptyFolders.add(path);
            }
        } else if (event == 2) {
            if (f.isDirectory()) {
                emptyFolders.remove(path);
            } else {
                String[] children = f.getParentFile().list();
                if (children == null || children.length == 0) {
                    emptyFolders.add(f.getParent());
                }
            }
        }
    }

    /**
     * Runs on the observer's thread. A created apk is parsed and recorded in apkInfos only, with
     * no item appended. Created .log and .tmp paths are added to their lists, and deletions remove
     * them. These records are read when apk and ad scans take their rebuild branches.
     */
    @Override
    public void onFileEvent(String path, int event) {
        // Update empty folder set
        updateEmptyDirs(path, event);

        if (event == 1) {
            if (path.toLowerCase().endsWith(".apk")) {
                CleanLog.info("[junkclean]new apk created:" + path);
                PathInfo item;
                PackageInfo packageInfo;
                android.content.pm.PackageManager manager
                        = context.getPackageManager();
                ApplicationInfo appInfo;
                String apkPackageName;

                packageInfo
                        = manager.getPackageArchiveInfo(path,
                        PackageManager.GET_ACTIVITIES);
                // Files that cannot be parsed are not recorded.
                if (packageInfo != null) {
                    appInfo = packageInfo.applicationInfo;
                    appInfo.sourceDir = path;
                    appInfo.publicSourceDir = path;
                    apkPackageName = packageInfo.packageName;
                    String label;
                    try {
                        label = appInfo.loadLabel(manager).toString();
                    } catch (Exception e) {
                        CleanLog.debug("[junkclean]onFileChange, loadLabel exception");
                        label = apkPackageName;
                    }

                    item = new PathInfo();
                    item.label = label;
                    item.path = apkPackageName;
                    item.name = path;
                    apkInfos.put(path, item);
                }

            } else if (path.toLowerCase().endsWith(".log")) {
                logFiles.add(path);
            } else if (path.toLowerCase().endsWith(".tmp")) {
                tmpFiles.add(path);
            }

        } else if (event == 2) {
            if (path.toLowerCase().endsWith(".apk")) {
                apkInfos.remove(path);

            } else if (path.toLowerCase().endsWith(".log")) {
                logFiles.remove(path);
            } else if (path.toLowerCase().endsWith(".tmp")) {
                tmpFiles.remove(path);
            }
        }
    }


    /**
     * The interface to retrieve Junk patterns from external data source.
     */
    public interface JunkDataSource {
        /**
         * Give a changce for data source to do initialization before scanning.
         */
        void prepare();

        /**
         * Call after scan is finish.
         */
        void onScanFinished();

        /**
         * @return true if residual junk scan is opened.
         */
        boolean isResidualEnabled();

        /**
         * Keyed by package name; only installed packages with a size of zero or more are reported.
         */
        HashMap<String, AppCacheJunk> getAppCacheMap();
        /**
         * Maps a path relative to a storage root to a display label.
         */
        HashMap<String, String> getAdCacheMap();
        /**
         * Keyed by a path relative to a storage root.
         */
        HashMap<String, ResidualJunk> getResidualMap();
        /**
         * Folders relative to each storage root, queued before the roots in the apk walk.
         */
        List<String> getApkPaths();
    }

    /**
     * Leak-safe task for scanner: holds the scanner only weakly.
     */
    static class ScanTask implements Runnable {
        /**
         * The work a task performs with the scanner it still holds.
         */
        interface ScanAction {
            public void apply(JunkScanner scanner);
        }

        /**
         * Weak, so a queued task does not keep the scanner reachable.
         */
        WeakReference<JunkScanner> ownerRef;
        ScanAction action;

        public ScanTask(JunkScanner owner, ScanAction action) {
            this.ownerRef = new WeakReference<JunkScanner>(owner);
            this.action = action;
        }

        @Override
        public void run() {
            // If the scanner has already been collected, the action is skipped.
            if (ownerRef.get() != null) {
                action.apply(ownerRef.get());
            }
        }
    }

    /**
     * 返回缓存目录的根目录
     */
    public static String getCacheRootPath(Context context) {
        // Cuts this app's external cache path just before the first occurrence of its package
        // name, leaving the shared parent of every package's folder. Falls back to an empty string
        // when no external cache dir exists.
        String systemCacheRoot = null;
        File externalCacheFile = context.getExternalCacheDir();
        if (externalCacheFile != null) {
            systemCacheRoot = externalCacheFile.getAbsolutePath();
        }

        if (TextUtils.isEmpty(systemCacheRoot)) {
            systemCacheRoot = "";
        } else {
            systemCacheRoot = systemCacheRoot.substring(0, systemCacheRoot.indexOf(context.getPackageName()));
        }

        return systemCacheRoot;
    }

    /**
     * Returns a list even on failure, never null. If the package manager call throws, it falls
     * back to the pm shell tool, whose lines have the form package:<name>. Any exception in the
     * fallback ends it, keeping the packages read so far.
     */
    public static List<PackageInfo> getInstalledPackagesSafe(Context context, int flags) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos;
        try {
            infos = pm.getInstalledPackages(flags);
        } catch (Exception e) {
            // Fall back to the shell command when the package manager call fails.
            infos = new ArrayList<PackageInfo>();
            BufferedReader in = null;
            try {
                Process proc = Runtime.getRuntime().exec("pm list packages");
                in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String str;
                while ((str = in.readLine()) != null) {
                    // The name is the text after the first colon. With no colon, indexOf gives -1
                    // and substring(0) keeps the whole line.
                    int colon = str.indexOf(':');
                    PackageInfo info = pm.getPackageInfo(str.substring(colon+1), flags);
                    infos.add(info);
                }

                // Waits for the shell process only after all of its output has been read.
                proc.waitFor();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return infos;
    }
}
