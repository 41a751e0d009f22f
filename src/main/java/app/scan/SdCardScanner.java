/*
 * Walks the storage root from FileUtil2.getRootPath, counting files and bytes and recording which
 * directories hold .apk files, then hands the collected APK paths to an AppScanEngine. Progress
 * and results go back through an IVirusScanCallBack. startScan resets per-scan state and calls
 * launchScan, which runs on the sdscan executor. There, collectFiles queues remembered APK
 * directories first and then root directories while counting root files, and a ScanTask walks the
 * queue until the configured deadline. Progress flows from SdScanProcessContrl to
 * progressListener, which forwards a file count and a sample path to the callback. Directories
 * reached after the deadline go to a separate executor, and APK directories are saved in
 * preferences for the next scan.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.expedite.AvlScanMgr;
import com.mob.expedite.Iface.IProcessChange;
import com.mob.expedite.Iface.IVirusScanCallBack;
import com.mob.expedite.SdScanProcessContrl;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.info.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdCardScanner {
    private final String tag = "SDScanManager";
    private Context context = null;
    private final String[] threatTypes = new String[]{"root","virus"};
    /**
     * 内置sd卡的总空间大小
     */
    private long totalSize = 0;
    /**
     * Count of files seen; launchScan also adds one per part it runs, and progressListener scales
     * this count by the percent.
     */
    long scannedFiles;
    /**
     * Sum of file lengths plus the 10% estimate added in launchScan, raised to at least 92% of
     * totalSize in reportResult; fed to the progress controller together with totalSize.
     */
    private long scannedBytes;
    /**
     * Created in the constructor with progressListener as its target, and shared with the ScanTask
     * that launchScan runs.
     */
    SdScanProcessContrl processControl;
    private String rootPath;

    /**
     * Blocks a second start and also serves as the stop flag that scanPath reads through isIdle.
     */
    boolean scanning = false;
    private List<File> pendingFiles = new ArrayList<>();
    /**
     * Absolute time, set in launchScan, after which runTask defers the remaining directories.
     */
    private long deadline = 0;
    List<AppInfo> cleanApps = new ArrayList<>();
    List<AppInfo> virusApps = new ArrayList<>();
    /**
     * Set when directories are deferred or the APK scan reports a timeout; passed to
     * onScanFinished.
     */
    boolean timedOut = false;
    private IVirusScanCallBack callback;
    /**
     * Last value reported as the second progress argument; it never decreases within a scan.
     */
    long progressBytes;
    IProcessChange progressListener = new IProcessChange() {
        @Override
        public void onProcessChange(float progress) {
            // When busy is false and recent paths exist, a random recent directory replaces
            // currentPath as the displayed path.
            String path = currentPath;
            if (!busy && recentPaths.size() > 0) {
                int random2 = random.nextInt(recentPaths.size());
                if (random2 <= 0) {
                    random2 = 0;
                }
                path = recentPaths.get(random2);
                Logger4.log("random2:" + random2);
            }
            Logger4.log("random1:" + currentPath);
            // For example, 200 files at 40% gives 80. A result below 1 falls back to the full
            // count, and a result below the last value keeps the last value.
            long temp = (long) ((scannedFiles * progress * 1.0f) / 100);
            if (temp < 1) {
                temp = scannedFiles;
            }
            if (temp < progressBytes) {
                temp = progressBytes;
            }
            progressBytes = temp;
            callback.onProgressChange(progress, progressBytes);
            // Only the third argument carries data here; the other two are empty strings.
            callback.scanSingleIng("","", path);
            // At 100 the full file count becomes the reported value, and the collected lists and
            // timeout flag go to onScanFinished.
            if (progress >= 100) {
                progressBytes = scannedFiles;
                callback.onScanFinished(virusApps, cleanApps, scannedFiles, timedOut);
            }

        }
    };

    boolean busy = false;
    RecentPathQueue<String> recentPaths = new RecentPathQueue<>(50);
    /**
     * Paths of .apk files found in this scan; reportResult passes this map to
     * installScanner.scanApkFiles.
     */
    Map<String, Integer> apkFilePaths = new HashMap<>();
    String currentPath = "";

    private Random random;

    /**
     * With a value of 1, the loop in launchScan runs once and builds a single ScanTask.
     */
    private final short scanMode = 1;

    /**
     * Restores the APK directory map saved as JSON under PREF_APK_PATH, keeping the empty map when
     * nothing is stored or the JSON parses to null.
     */
    public SdCardScanner(Context context, AppScanEngine scanner) {
        this.context = context;
        rootPath = FileUtil2.getRootPath();
        processControl = new SdScanProcessContrl(progressListener);
        random = new Random(System.currentTimeMillis());
        SecurityConfigCache.init(this.context);
        this.installScanner = scanner;
        //加载上次扫描的apk存放路径
        String path = PrefsUtils.readString(this.context, "PREF_APK_PATH", "");
        if (!TextUtils.isEmpty(path)) {
            ConcurrentHashMap<String, Integer> temp = new Gson().fromJson(path, new TypeToken<ConcurrentHashMap<String, Integer>>(){}.getType());
            if (temp != null) {
                apkDirs = temp;
            }
        }
    }

    private void addRecentPath(String path) {
        // Consecutive duplicates are skipped case-insensitively, so a directory with many files is
        // added once per run of its files.
        if (path != null && !path.equalsIgnoreCase(recentPaths.getLast())) {
            recentPaths.add(path);
        }
    }
    /*开始扫描*/
    public synchronized void startScan(IVirusScanCallBack callBack) throws IOException, InterruptedException {
        // The callback is replaced even when a scan is already running, so a second caller
        // receives the running scan's reports.
        this.callback = callBack;
        if (scanning) {
            return;
        }
        apkFilePaths.clear();
        busy = false;
        timedOut = false;
        recentPaths.clear();
        // Measured before launchScan, which passes it to onScanStart and processControl.start.
        totalSize = FileUtil2.getDirSize(rootPath);
        pendingFiles.clear();
        finishedPaths.clear();
        launchScan();
    }

    public void stopScan() {
        // Shuts down the sdscan executor and finishes progress with true; clearing scanning makes
        // any walk in progress return early through isIdle.
        ExecutorPool.getNamedExecutor("sdscan").shutdown();
        processControl.finish(true);
        scanning = false;
        recentPaths.clear();
    }

    private void collectFiles() throws IOException {
        // Remembered directories that no longer exist are dropped from apkDirs; ConcurrentHashMap
        // allows removal while iterating its key set.
        Set<String> set = apkDirs.keySet();
        for (String s : set) {
            File f = new File(s);
            if (f.exists()) {
                pendingFiles.add(f);
            } else {
                apkDirs.remove(s);
            }
        }
        File file = new File(rootPath);
        // Root directories already queued from apkDirs are skipped, and root files are counted at
        // once through scanFile.
        File temp[] = file.listFiles();
        if (file != null && temp != null) {
            for (File f : temp) {
                if (f.isDirectory()) {
                    if (!apkDirs.containsKey(f.getPath())) {
                        pendingFiles.add(f);
                    }
                } else {
                    scanFile(f);
                }
            }
        }
    }

    /**
     * Parent directories of found APKs; persisted as JSON by saveAndFinish and reloaded in the
     * constructor.
     */
    ConcurrentHashMap<String, Integer> apkDirs = new ConcurrentHashMap<>();//存放可能有apk的路径

    /**
     * The extension check is case-insensitive, so Game.APK counts. apkFilePaths and the counters
     * are only updated while processControl is set.
     */
    public void scanFile(File f) throws IOException {
        if (f.isFile()) {
            String extension = FileUtil2.getExtension(f.getName());
            boolean isApkFile = ".apk".equalsIgnoreCase(extension);
            if (isApkFile) {
                apkDirs.put(f.getParentFile().getPath(), 1);
            }
            if (processControl != null) {
                long fileSize = f.length();
                if (fileSize < 0) {
                    fileSize = 1;
                }
                scannedBytes += fileSize;
                scannedFiles++;
                currentPath = f.getPath();
                addRecentPath(f.getParent());
                processControl.startProcessing(scannedBytes, totalSize);
                if (isApkFile) {
                    apkFilePaths.put(f.getPath(), 1);
                }
            }
        }
    }

    /**
     * Set to 1 in launchScan; each ScanTask with a progress reporter decrements it, and reaching
     * zero triggers reportResult.
     */
    private AtomicInteger pendingTasks = new AtomicInteger();
    /**
     * Paths marked 2 once runTask has walked them, so scanPath skips them later, including during
     * the timed-out pass.
     */
    Map<String, Integer> finishedPaths = new HashMap<>();
    AppScanEngine installScanner;

    /**
     * Synchronized like startScan, so scanning is checked and set under the instance lock.
     */
    private synchronized void launchScan() throws IOException, InterruptedException {
        if (scanning) {
            return;
        }
        scannedFiles = 0;
        scannedBytes = 0;
        progressBytes = 0;
        pendingTasks.set(0);
        busy = true;
        scanning = true;
        callback.onScanStart(totalSize);
        processControl.start(totalSize);

        ExecutorPool.getNamedExecutor("sdscan").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    // The configured interval is multiplied by 1000, so it is taken as seconds.
                    deadline = now + AvlConfig.getConfig(context).getSdScanInterval() * 1000L;
                    collectFiles();
                    // With scanMode 1 this is the whole queue size; e.g. 12 queued directories
                    // give firstIndex 0 and lastIndex 12, so all 12 go into one ScanTask.
                    int smallPartSize = (int) Math.ceil(pendingFiles.size() / scanMode);
                    if (smallPartSize < 0) {
                        pendingTasks.set(1);
                    } else {
                        pendingTasks.set(1);
                    }
                    //先扫描apk目录
                    for (int i = 0; i < scanMode; i++) {
                        List<File> files = new ArrayList<File>();
                        int firstIndex = i * smallPartSize;
                        int lastIndex = firstIndex + smallPartSize;
                        if (lastIndex > pendingFiles.size()) {
                            lastIndex = pendingFiles.size() - 1;
                        }
                        scannedFiles++;
                        //预估了apk目录的扫描百分比为10%
                        float percent = 0.10f;
                        // Before walking, 10% of totalSize is added as an estimate; e.g. a
                        // totalSize of 1,000,000 adds 100,000.
                        long b = (long) (totalSize * percent);
                        scannedBytes += b;
                        processControl.startProcessing(scannedBytes, totalSize);

                        for (int j = firstIndex; j < lastIndex; j++) {
                            files.add(pendingFiles.get(j));
                        }
                        // runTask runs on this executor thread, so the walk and any reportResult
                        // call happen here.
                        new ScanTask(files, processControl).runTask();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断扫描任务是否暂停或停止
     */
    private boolean isIdle() {
        return !scanning;
    }

    /**
     * Walks deferred directories on a separate executor with no progress reporter. Those files
     * change no counters and leave pendingTasks alone, and only apkDirs records the APK
     * directories they hold. The walk still stops once scanning is false.
     */
    private void scanTimedOut(List<File> dontScan) {
        timedOut = true;
        ExecutorPool.getNamedExecutor("exclentTimeOutScan").execute(new Runnable() {
            @Override
            public void run() {
                ScanTask task = new ScanTask(dontScan, null);
                for (File f : dontScan) {
                    task.scanPath(f);
                }
            }
        });
    }

    /**
     * Walks a list of directories and defers those reached after the deadline. Without a
     * progressReporter it only records APK directories and never reports.
     */
    class ScanTask {
        private final List<File> files;
        SdScanProcessContrl progressReporter;
        List<File> deferredFiles = new ArrayList<>();

        public ScanTask(List<File> forms, SdScanProcessContrl progressReporter) {
            this.files = forms;
            this.progressReporter = progressReporter;
        }

        private void scanPath(File dir) {
            if (dir == null || isIdle()) {
                return;
            }
            // A directory already marked 2 by runTask is not walked again.
            Integer stop = finishedPaths.get(dir.getPath());
            //此目录已经被扫描过
            if (stop != null && stop.intValue() == 2) {
                return;
            }
            if (dir.isDirectory()) {
                // listFiles returns null for a directory that cannot be read, which is then
                // skipped.
                if (dir.listFiles() != null) {
                    for (File f : dir.listFiles()) {
                        scanPath(f);
                    }
                }
            } else {
                try {
                    scanApkFile(dir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Lifts scannedBytes to at least 92% of totalSize, then either scans the found APKs or
         * finishes with empty result lists.
         */
        private void reportResult() {
            if (progressReporter != null) {
                float percent = 0.92f;
                float temp = totalSize * percent;
                if (scannedBytes < temp) {
                    scannedBytes = (long) temp;
                }
                if (apkFilePaths.size() > 0) {

                    // For example, progress 40 gives 40 + 60 * 0.9 = 94, approached over 5000 ms
                    // while the APK scan runs.
                    int targetProgress = (int) (progressReporter.progress + (100 - progressReporter.progress) * 0.9f);
                    progressReporter.startDuration((int) progressReporter.progressValue, 5000, targetProgress);
                    installScanner.scanApkFiles(apkFilePaths, new AvlScanMgr.IScanInstallApp() {
                        @Override
                        public void onSigleScan(String packageName, String appName, String path) {
                        }

                        @Override
                        public void onScanEnd(List<AppInfo> virusList, List<AppInfo> cleanList) {
                            // The engine's lists are copied into the shared result lists before
                            // saveAndFinish.
                            virusApps.clear();
                            virusApps.addAll(virusList);
                            cleanApps.clear();
                            cleanApps.addAll(cleanList);
                            saveAndFinish();
                        }

                        @Override
                        public void onScanNum(int total) {

                        }

                        @Override
                        public void onScanOverTime() {
                            // Only flags the timeout; finishing still comes through onScanEnd.
                            timedOut = true;
                        }
                    });
                } else {
                    virusApps.clear();
                    cleanApps.clear();
                    saveAndFinish();
                }
            }
        }
        /**
         * Saves apkDirs and finishes the controller with false. onScanFinished reaches the
         * callback from progressListener once progress hits 100. scanning is cleared even without
         * a reporter.
         */
        private void saveAndFinish() {
            if (progressReporter != null) {
                //保存apk所在目录
                String str = new Gson().toJson(apkDirs);
                PrefsUtils.putString(context, "PREF_APK_PATH", str);
                progressReporter.finish(false);
            }
            scanning = false;
        }

        /**
         * Synchronized on this task only; the AtomicInteger keeps the count itself atomic across
         * threads.
         */
        private synchronized void onTaskDone() {
            if (progressReporter == null) {
                return;
            }
            if (pendingTasks.decrementAndGet() <= 0) {
                reportResult();
            }
        }

        public void runTask() {
            // The deadline is checked before each listed directory; a directory already being
            // walked is not cut short.
            deferredFiles.clear();
            if (files == null) {
                return;
            }
            for (File file : files) {
                long now = System.currentTimeMillis();
                if (deadline <= now) {
                    deferredFiles.add(file);
                } else {
                    scanPath(file);
                    // Marked only after scanPath returns, so an interrupted walk is not marked.
                    finishedPaths.put(file.getPath(), 2);
                }
            }
            if (deferredFiles.size() > 0) {
                scanTimedOut(deferredFiles);
            }
            // Runs after deferring, so results can be reported while deferred directories are
            // still being walked.
            onTaskDone();
        }

        /**
         * Same accounting as scanFile, but reported to this task's progressReporter; without one,
         * only apkDirs is updated.
         */
        public void scanApkFile(File f) throws IOException {
            if (f.isFile()) {
                String extension = FileUtil2.getExtension(f.getName());
                boolean isApkFile = ".apk".equalsIgnoreCase(extension);
                if (isApkFile) {
                    apkDirs.put(f.getParentFile().getPath(), 1);
                }
                if (progressReporter != null) {
                    long fileSize = f.length();
                    if (fileSize < 0) {
                        fileSize = 1;
                    }
                    scannedBytes += fileSize;
                    scannedFiles++;
                    currentPath = f.getPath();
                    String parent = f.getParent();
                    addRecentPath(parent);
                    progressReporter.startProcessing(scannedBytes, totalSize);
                    if (isApkFile) {
                        apkFilePaths.put(f.getPath(), 1);
                    }
                }
            }
        }
    }
}
