/*
 * Scans user-installed apps and APK files for virus and risk verdicts, keeping per-app records in
 * a database keyed by package name, version code and file type. Installed apps pass through
 * loadAppInfo and APK files through loadApkInfo and refreshFileAppInfo; both drop whitelisted and
 * security packages and keep only apps whose stored record calls for a scan. The kept apps, keyed
 * by MD5, go to runScan, which drives one CloudScanTask through prepareScanInput, doScan and
 * notifyScanEnd. doScan asks the cloud service in batches or falls back to a local signature
 * lookup, and applyCloudResults sorts each app into virus or risk lists. The engine shares its
 * DAOs and the SecurityConfigCache singleton with the task, which adds virus and payment packages
 * to that cache as it goes.
 */
package app.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mob.expedite.AvlConstants;
import com.mob.expedite.AvlScanMgr.IScanInstallApp;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.info.AppDbEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.CustomResponse;
import com.mob.expedite.entity.info.VirusEntity.AppScanInfo;
import com.mob.expedite.entity.info.VirusEntity.BlackDbEntity;
import com.mob.expedite.entity.info.VirusEntity.CloudAppInfo;
import com.mob.expedite.entity.info.VirusEntity.VirusAppInfo;
import com.mob.expedite.model.db.dao.AppHistoryDao;
import com.mob.expedite.model.db.dao.AppInfoDao;
import com.mob.expedite.model.db.dao.BlackAppDao;
import com.mob.expedite.model.db.dao.WhiteAppDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public entry point reads the PackageManager and the database synchronously, so callers
 * should run it off the main thread.
 */
public class AppScanEngine {

    private Context context = null;
    private Map<String, AppInfo> appMd5Cache = new HashMap<String, AppInfo>();
    private Map<String, AppInfo> appPkgCache = new HashMap<String, AppInfo>();

    /**
     * Singleton DAO holding the per-app records; every status, type and check-status decision
     * below is read from or written to it.
     */
    AppInfoDao appInfoDao;
    AppHistoryDao appHistoryDao;

    /**
     * Collects the outcome of one CloudScanTask; riskApps and virusApps are what the callback
     * finally receives.
     */
    class ScanResult {

        public List<AppInfo> riskApps = new ArrayList<AppInfo>();

        public List<AppInfo> virusApps = new ArrayList<AppInfo>();

        List<AppInfo> safeApps = new ArrayList<AppInfo>();
    }

    /**
     * The DAOs are set up here, so the engine can query the database as soon as it is constructed.
     */
    public AppScanEngine(Context context) {
        super();
        this.context = context;
        initDaos();
    }

    public AppHistoryDao getAppHistoryDao() {
        return appHistoryDao;
    }

    /**
     * The info and history DAOs are shared singletons that are re-initialised for each new engine,
     * while the white and black DAOs are new per engine.
     */
    private void initDaos() {
        appInfoDao = AppInfoDao.getInstance(context);
        appInfoDao.init();
        appHistoryDao = AppHistoryDao.getInstance(context);
        appHistoryDao.init();
        whiteAppDao = new WhiteAppDao(context);
        blackAppDao = new BlackAppDao(context);
    }

    /**
     * Returns the DAO's update result. Any status above idle first evicts the package from both
     * caches, and then the new status and type are persisted.
     */
    public boolean updateItemStatus(AppInfo appInfo) {

        if (appInfo.getStatus() > AvlConstants.StatusCodes.idleStatus) {
            appPkgCache.remove(appInfo.getPackageName());
            appMd5Cache.remove(appInfo.getPackageName());
        }
        boolean ret = appInfoDao.updateItemStatusAndType(appInfo);
        return ret;

    }

    /**
     * 合并状态Status的代码。
     *
     * @param appInfos
     * @return 返回数据库中没有记录或状态变为Running的条数。
     */
    public int updateAppStates(List<AppInfo> appInfos) {
        // Counts apps that have no stored record or whose stored status differs and is now
        // running. For three apps (one missing, one idle to running, one unchanged) the result is
        // 2. The counting must finish before updateAppState overwrites the stored states, or every
        // comparison would see the new values.
        int ret = 0;
        for (AppInfo appInfo : appInfos) {
            AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());

            if (appDbEntity == null) {
                ret++;
                continue;
            }
            if (appDbEntity.getStatus() != appInfo.getStatus()) {
                if (appInfo.getStatus() == AvlConstants.StatusCodes.runningStatus) {
                    ret++;
                }
            }
        }
        appInfoDao.updateAppState(appInfos);
        return ret;
    }

    /**
     * Returns the records whose stored status is running, which isRiskIgnored treats as risks the
     * user has ignored.
     */
    public Map<String, AppInfo> getAppsByState() {
        Map<String, AppInfo> apps = appInfoDao.queryAppByState(AvlConstants.StatusCodes.runningStatus);
        return apps;
    }

    private boolean isSecurityPkg(String pkgName) {
        return whiteAppDao.isSecurity(pkgName);
    }

    WhiteAppDao whiteAppDao;
    BlackAppDao blackAppDao;


    /**
     * Yields 0 when there is no PackageManager or the package lookup throws, so database lookups
     * made with it then use version 0.
     */
    protected int getVersionCode(String packageName) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                versionCode = info.versionCode;
            } catch (Exception e) {
            }
        }
        return versionCode;

    }

    /**
     * load app information from Sqlite.If record not exists in sqlite,try to load app info from system .
     * This method use system pm should be run in backgroundThread.
     *
     * @param packageName
     * @return the app info to scan, or null if the app does not need a scan
     */
    private AppInfo loadAppInfo(String packageName) {
        // The whitelist check comes first, so whitelisted apps cost no PackageManager or database
        // work.
        if (SecurityConfigCache.getInstance().isWhite(packageName)) {
            return null;
        }
        if (isSecurityPkg(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        // Stays 0 when the package cannot be found, and the record lookup below then uses version
        // 0.
        int versionCode = 0;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
        // Installed apps are stored under the disabledState file type, while APK files use
        // enabledState, so the two kinds of record never collide.
        AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(packageName, versionCode, AvlConstants.FlagStates.disabledState);
        AppInfo appInfo;
        // With no record yet, the app is loaded from the system and inserted, then re-read so the
        // status checks below work from the stored row.
        if (appDbEntity == null) {
            appInfo = AppInfoLoader.getAppInfo(context, packageName);
            if (appInfo == null) {
                return null;
            }
            appInfoDao.updateOrInsertItem(appInfo);
            appDbEntity = appInfoDao.getAppDbEntity(packageName, versionCode, appInfo.getFileType());
        } else {
            // An existing record is rebuilt into an AppInfo, then refreshed from the system so
            // fields that change on device are current.
            appInfo = AppInfo.map2AppInfo(appDbEntity);
            AppInfoLoader.refreshAppInfo(context, appInfo);

        }
        // A finished record is stored back as idle, so the app counts as needing a fresh pass.
        if (appDbEntity.getStatus() == AvlConstants.StatusCodes.doneStatus) {
            appInfo.setStatus(AvlConstants.StatusCodes.idleStatus);
            appInfoDao.updateItemStatusAndType(appInfo);
        }
        // The app is handed on for scanning only if checking is off, its security level is above
        // 1, or its type is valueTwo (the type markAsVirus writes); the in-memory check status,
        // status and type are then copied from the record.
        if (appInfo.getCheckStatus() == AvlConstants.ToggleStates.offValue || appInfo.getSecurityLevel() > 1 || appInfo.getType() == AvlConstants.ResultCodes.valueTwo) {//需要执行scan
            appInfo.setCheckStatus(appDbEntity.getCheckStatus());
            appInfo.setStatus(appDbEntity.getStatus());
            appInfo.setType(appDbEntity.getType());
            return appInfo;
        } else {//不需要scan的APP
            return null;
        }

    }

    /**
     * Reruns the full installed-app scan on a named executor with no callback; without a callback
     * the deadline branch in scanInstalledApps is skipped, so the rerun walks the whole list.
     */
    private void scheduleScan() {


        ExecutorPool.getNamedExecutor("excelentTimeScan").execute(new Runnable() {
            @Override
            public void run() {
                scanInstalledApps(null);
            }
        });
        return;

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public Map<String, AppInfo> scanInstalledApps(IScanInstallApp callback) {

        PackageManager packageManager = context.getPackageManager();
        Map<String, AppInfo> installedApps = new HashMap<String, AppInfo>();
        List<PackageInfo> packageInfos;
        try {
            // Any failure while listing packages returns the empty map.
            packageInfos = packageManager.getInstalledPackages(0);
            if (callback != null) {
                callback.onScanNum(packageInfos.size());
            }
            if (packageInfos == null) {
                return installedApps;
            }
        } catch (Exception ex) {
            return installedApps;
        }

        long start=System.currentTimeMillis();
        // The deadline is the configured scan interval in seconds turned into milliseconds. An
        // interval of 30 gives endTime = start + 30000.
        long endTime = AvlConfig.getConfig(context).getSecurityScanInterval() * 1000L + start;

        try {
            AvlLog.log("AvlScanEngine total size " + packageInfos.size());
            for (int index = 0; index < packageInfos.size(); index++) {
                PackageInfo packageInfo = packageInfos.get(index);
                // System apps are skipped and never loaded or reported.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                String app_Name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                String pkg = packageInfo.packageName;
                if (callback != null) {
                    callback.onSigleScan(app_Name, pkg, pkg);
                }
                AvlLog.log("AvlScanEngine scan app " + app_Name + " " + pkg);

                // A null result means the app needs no scan, so it is left out of the map.
                AppInfo appInfo = loadAppInfo(pkg);
                if (appInfo != null) {
                    installedApps.put(appInfo.getAppMd5(), appInfo);
                }
                long time = System.currentTimeMillis();
                // The deadline is checked only when a callback exists. Past it, the callback is
                // told, a background rescan is queued, and the apps gathered so far are returned.
                if (endTime <= time && callback != null) {
                    AvlLog.log("AvlScanEngine scan Time end:" + endTime + "  now:" + time + (time - endTime));
                    callback.onScanOverTime();
                    scheduleScan();
                    return installedApps;
                }
                AvlLog.log("AvlScanEngine scan Time continue:" + endTime + "  now:" + time +" start:"+start);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return installedApps;
    }

    /**
     * True only when the stored record for this package, version and file type has runningStatus.
     * A null app, an empty package name or a missing record all give false.
     */
    public boolean isRiskIgnored(AppInfo appInfo) {
        if (appInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(appInfo.getPackageName())) {
            return false;
        }
        AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
        if (appDbEntity != null) {
            if (appDbEntity.getStatus() == AvlConstants.StatusCodes.runningStatus) {
                return true;
            }

        }
        return false;
    }

    /**
     * 查找该APP的扫描结果，如果能找到则使用，如果没有找到则重新扫描这个APP
     *
     * @param pkg
     * @param callback
     */
    public void scanPackage(String pkg, IScanInstallApp callback) {
        List<AppInfo> appRiskList = new ArrayList<AppInfo>();
        List<AppInfo> appVirusList = new ArrayList<AppInfo>();
        // The record is read before loadAppInfo, which can reset a done record to idle. This keeps
        // the earlier status, so a done record leads to a rescan below.
        int versionCode = getVersionCode(pkg);
        AppDbEntity dbEntity = appInfoDao.getAppDbEntity(pkg, versionCode, AvlConstants.FlagStates.disabledState);
        AppInfo appInfo = loadAppInfo(pkg);
        // Apps that need no scan end at once with two empty lists.
        if (appInfo == null) {
            callback.onScanEnd(appVirusList, appRiskList);
            return;
        }
        // Packages on the ignored-installed list also end with empty lists.
        if (appInfoDao.queryIgnoreInstalledAppByPkg(pkg) != null) {
            //被忽略
            callback.onScanEnd(appVirusList, appRiskList);
            return;
        }

        // A record with checking on and a status other than done counts as already scanned. A
        // running (ignored) record reports nothing, type valueTwo reports a virus, type valueOne
        // reports a risk, and any other type reports empty lists.
        if (dbEntity != null
                && dbEntity.getStatus() != AvlConstants.StatusCodes.doneStatus && dbEntity.getCheckStatus() == AvlConstants.ToggleStates.onValue) {//已经扫描过了
            if (dbEntity.getStatus() == AvlConstants.StatusCodes.runningStatus) {
                callback.onScanEnd(appVirusList, appRiskList);
                return;
            }
            if (dbEntity.getType() == AvlConstants.ResultCodes.valueTwo) {
                appVirusList.add(appInfo);
            } else if (dbEntity.getType() == AvlConstants.ResultCodes.valueOne) {
                appRiskList.add(appInfo);
            }
            callback.onScanEnd(appVirusList, appRiskList);

        } else {//之前没有被扫描过，重新扫描
            // Otherwise the single app is scanned through the normal task path, keyed by MD5 like
            // every scan map.
            Map<String, AppInfo> app = new HashMap<String, AppInfo>();
            app.put(appInfo.getAppMd5(), appInfo);
            runScan(app, callback);
        }

    }

    public AppInfo loadApkInfo(Context context, File file) {
        // Returns null for a missing file, a name whose extension is not ".apk" (the dot is part
        // of the comparison), an unparsable archive, or a whitelisted or security package.
        if (file == null || (file != null && !file.exists())) {
            return null;
        }
        String extension = FileUtil2.getExtension(file.getName());
        if (!".apk".equalsIgnoreCase(extension)) {
            return null;
        }
        String path = file.getPath();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
        if (packageInfo == null) {
            return null;
        }
        String pkg = packageInfo.packageName;
        int versionCode = packageInfo.versionCode;
        if (SecurityConfigCache.getInstance().isWhite(pkg)) {
            return null;
        }
        if (isSecurityPkg(pkg)) {
            return null;
        }
        String md5 = "";
        AppInfo installedApp;

        installedApp = null;

        //查看数据库中是否已有该APK文件的记录，
        //如果有，则沿用该记录及其md5
        AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(pkg, versionCode, AvlConstants.FlagStates.enabledState);
        if (appDbEntity == null) {
            installedApp = null;
        } else {
            installedApp = AppInfo.map2AppInfo(appDbEntity);
            md5 = installedApp.getAppMd5();
        }
        if (installedApp == null) {
            installedApp = new AppInfo();

        }
        // Pointing both source directories at the archive path lets loadLabel and loadIcon read
        // the label and icon from the APK file.
        packageInfo.applicationInfo.sourceDir = path;
        packageInfo.applicationInfo.publicSourceDir = path;
        String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
        String version = packageInfo.versionName;
        long versionCreate = packageInfo.firstInstallTime;
        int uid = packageInfo.applicationInfo.uid;

        Drawable icon = null;
        // A failed icon load is logged and the app continues with a null icon.
        try {
            icon = packageInfo.applicationInfo.loadIcon(pm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Size is the byte length written as a decimal string, for example "1048576".
        String apkSize = file.length() + "";
        long lastAccessTime = System.currentTimeMillis();

        // A lastModified of 0 means the time is unknown, so the current time is kept.
        if (file.lastModified() != 0) {
            lastAccessTime = file.lastModified();
        }
        // The file is hashed only when no stored MD5 exists. The result is uppercased unless
        // empty, and an empty MD5 is kept as it is.
        if (TextUtils.isEmpty(md5)) {
            md5 = FileUtil2.getFileMd5(file);
        }
        if (!TextUtils.isEmpty(md5)) {
            md5 = md5.toUpperCase();
        }
        AvlLog.log(new StringBuilder().append("AvlScanEngine test Sd Scan:").append(path).append(" : ").append(md5).toString());

        // The enabledState file type marks this as an APK-file record, matching the lookup above.
        installedApp.setFileType(AvlConstants.FlagStates.enabledState);

        installedApp.setUid(uid);
        installedApp.setAppName(appName);
        installedApp.setAppMd5(md5);
        installedApp.setPackageName(pkg);
        installedApp.setAppVersionName(version);
        installedApp.setAppVersionCode(versionCode);
        installedApp.setAppIcon(icon);
        installedApp.setAppSize(apkSize);
        installedApp.setFilePath(path);
        installedApp.setCreateTime(versionCreate);
        installedApp.setUpdateTime(lastAccessTime);
        AppInfoLoader.loadPermissions(context, installedApp);
        return installedApp;

    }

    /**
     * 主要是更新PATH,
     * 并同步数据库中的扫描状态
     *
     * @param appInfo
     */
    private AppInfo refreshFileAppInfo(AppInfo appInfo) {

        // The stored path is updated before the record is re-read, so the status copied below
        // comes from the current row.
        boolean success = appInfoDao.updateItemFilePath(appInfo);
        AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
        // Uses the same scan criteria as loadAppInfo, except that the type is taken from the
        // stored record. State is copied back only when the path update succeeded, and null means
        // the file needs no scan.
        if (appInfo.getCheckStatus() == AvlConstants.ToggleStates.offValue
                || appDbEntity.getType() == AvlConstants.ResultCodes.valueTwo
                || appInfo.getSecurityLevel() > 1) {
            //更新状态
            if (success) {
                appInfo.setCheckStatus(appDbEntity.getCheckStatus());
                appInfo.setStatus(appDbEntity.getStatus());
                appInfo.setType(appDbEntity.getType());
            }
            return appInfo;
        } else {
            return null;
        }
    }


    /**
     * 扫描任务：准备扫描输入，执行云端或本地扫描，并汇总病毒和风险结果
     */
    public class CloudScanTask {

        /**
         * pendingApps and scanInputs are filled together by addScanInput. Results are matched back
         * to pending apps by MD5 through cloudResults.
         */
        ScanResult result = new ScanResult();
        List<AppInfo> pendingApps = new ArrayList<AppInfo>();
        List<AppScanInfo> scanInputs = new ArrayList<AppScanInfo>();

        /**
         * Apps whose type or check status changed, keyed by MD5; they are written to the database
         * together when the scan is reported.
         */
        final Map<String, AppInfo> updatedApps = new HashMap<String, AppInfo>();
        /**
         * Set when results came from scanLocally, so applyCloudResults falls back on stored types
         * for unknown verdicts.
         */
        boolean localFallback = false;
        Map<String, CloudAppInfo> cloudResults = new HashMap<String, CloudAppInfo>();//以MD5为键

        /**
         * Upper bound on inputs sent in one cloud request.
         */
        final int batchSize = 199;

        Map<String, AppInfo> appsToScan;

        IScanInstallApp callback;

        public CloudScanTask(Map<String, AppInfo> appsToScan, IScanInstallApp callback) {
            this.appsToScan = appsToScan;
            this.callback = callback;
        }

        /**
         * Ignored apps are skipped. If the current record has checking off and the most recent
         * other version was ignored, the ignore carries over. Otherwise the app is set to type
         * valueOne, queued for saving only if its type changed, and added to the risk list.
         */
        private void markAsRisk(AppInfo appInfo, CloudAppInfo cloudAppInfo) {
            if (isRiskIgnored(appInfo)) {
                return;
            }

            //如果用户忽略了旧版本，则新版本继承该忽略

            AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
            if (appDbEntity != null && appDbEntity.getCheckStatus() == AvlConstants.ToggleStates.offValue) {
                AppInfo oldInfo = appInfoDao.queryRecentAppBypkgAndExcludeVersion(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
                if (oldInfo != null && isRiskIgnored(oldInfo)) {
                    return;
                }
            }

            boolean needUpdate = false;
            if (appInfo.getType() != AvlConstants.ResultCodes.valueOne) {
                appInfo.setType(AvlConstants.ResultCodes.valueOne);
                needUpdate = true;
            }

            if (needUpdate) {
                updatedApps.put(appInfo.getAppMd5(), appInfo);
            }
            result.riskApps.add(appInfo);
        }

        /**
         * Ignored apps are skipped. Otherwise the app is set to type valueTwo, queued for saving
         * only if its type changed, and added to the virus list.
         */
        private void markAsVirus(AppInfo appInfo, CloudAppInfo cloudAppInfo) {
            if (isRiskIgnored(appInfo)) {
                return;
            }
            boolean needUpdate = false;
            if (appInfo.getType() != AvlConstants.ResultCodes.valueTwo) {
                appInfo.setType(AvlConstants.ResultCodes.valueTwo);
                needUpdate = true;
            }
            if (needUpdate) {
                updatedApps.put(appInfo.getAppMd5(), appInfo);
            }

            // Every virus is also registered by package name with SecurityConfigCache.
            SecurityConfigCache.getInstance().addVirusPkg(appInfo.getPackageName());
            // A cloud verdict supplies the virus details. Without one, as on the blacklist and
            // decideResult paths, they are built from the app's own MD5, score and name with an
            // empty category.
            if (cloudAppInfo != null) {
                VirusAppInfo virusAppInfo = new VirusAppInfo();
                virusAppInfo.category = cloudAppInfo.category;
                virusAppInfo.md5 = cloudAppInfo.md5;
                virusAppInfo.score = cloudAppInfo.score;
                virusAppInfo.virusName = cloudAppInfo.virusName;
                appInfo.virusAppInfo = virusAppInfo;
            } else {
                VirusAppInfo virusAppInfo = new VirusAppInfo();
                virusAppInfo.category = "";
                virusAppInfo.md5 = appInfo.getAppMd5();
                virusAppInfo.score = appInfo.getScore();
                virusAppInfo.virusName = appInfo.getAppName();
                appInfo.virusAppInfo = virusAppInfo;
            }

            result.virusApps.add(appInfo);

        }

        /**
         * Keeps scanInputs (what is sent out) and pendingApps (what results are applied to) in
         * step, one entry each per queued app.
         */
        private void addScanInput(AppInfo appInfo) {
            AppScanInfo appScanInfo = new AppScanInfo();
            appScanInfo.packageName = appInfo.getPackageName();
            appScanInfo.MD5 = appInfo.getAppMd5();
            appScanInfo.size = appInfo.getAppSize();
            scanInputs.add(appScanInfo);
            pendingApps.add(appInfo);
        }

        public void prepareScanInput() {
            AvlLog.log("AvlScanEngine:prepareDoScanInput");
            if (appsToScan != null) {
                // The filters run in order: ignored apps are dropped, then whitelisted ones, then
                // blacklisted ones are marked as viruses without any network request; only the
                // rest are queued for scanning.
                for (AppInfo appInfo : appsToScan.values()) {

                    //1.如果风险被用户忽略，则不触发网络扫描
                    if (isRiskIgnored(appInfo)) {
                        AvlLog.log("AvlScanEngine:isIgnoreRisk :" + appInfo.getPackageName());
                        continue;
                    }

                    //2.白名单的APP不需要进行扫描
                    if (SecurityConfigCache.getInstance().isWhite(appInfo.getPackageName())) {
                        AvlLog.log("AvlScanEngine:filterWhiteList :" + appInfo.getPackageName());
                        continue;
                    }
                    //3.黑名单的APP直接标记为病毒

                    if (SecurityConfigCache.getInstance().isBlack(appInfo.getPackageName())) {
                        CloudAppInfo cloudAppInfo = new CloudAppInfo();
                        cloudAppInfo.appId = appInfo.getPackageName();
                        cloudAppInfo.md5 = appInfo.getAppMd5();
                        cloudAppInfo.security_level = AvlConstants.RiskLevels.virusLevel;
                        AvlLog.log("AvlScanEngine:addVirus :" + appInfo.getPackageName());
                        markAsVirus(appInfo, null);
                        continue;
                    }

                    AvlLog.log("AvlScanEngine:prepareNetScanInfo :" + appInfo.getPackageName());
                    addScanInput(appInfo);

                }
            }


        }

        /**
         * Decides an app that has no scan verdict. Ignored apps and those with security level
         * below typeTwo are left alone. With checking off, an ignored older version wins and an
         * older virus version makes this one a virus too; otherwise the stored type picks virus
         * (valueTwo) or risk (anything else).
         */
        private void decideResult(AppInfo appInfo) {
            if (isRiskIgnored(appInfo)) {
                return;
            }
            if (appInfo.getSecurityLevel() < AvlConstants.ScanTypes.typeTwo) {
                return;
            }
            AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
            if (appDbEntity != null && appDbEntity.getCheckStatus() == AvlConstants.ToggleStates.offValue) {

                AppInfo oldInfo = appInfoDao.queryRecentAppBypkgAndExcludeVersion(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
                if (oldInfo != null && isRiskIgnored(oldInfo)) {
                    return;
                }
                if (oldInfo != null && oldInfo.getType() == AvlConstants.ResultCodes.valueTwo) {//病毒,继承旧版本的状态
                    markAsVirus(appInfo, null);
                    return;
                }
            }

            if (appDbEntity.getType() == AvlConstants.ResultCodes.valueTwo) {
                markAsVirus(appInfo, null);
                return;
            } else {
                markAsRisk(appInfo, null);
                return;
            }

        }

        /**
         * Decides every pending app from stored data, reports the lists and saves the changes.
         * doScan uses it when it ends with a null result list.
         */
        private void finishLocalScan() {
            for (AppInfo info : pendingApps) {
                decideResult(info);
            }
            callback.onScanEnd(result.virusApps, result.riskApps);
            appInfoDao.updateAllStatusAndType(updatedApps);
        }

        private void storeCloudResults(List<CloudAppInfo> cloudAppInfoList) {
            // Results without an MD5 are dropped because apps are matched by MD5. Payment-category
            // results also register their package with SecurityConfigCache.
            for (CloudAppInfo appInfo : cloudAppInfoList) {
                if (!TextUtils.isEmpty(appInfo.md5)) {
                    if ("payment".equalsIgnoreCase(appInfo.category)) {
                        SecurityConfigCache scanSetup = SecurityConfigCache.getInstance();
                        scanSetup.addPayListPkg(appInfo.appId);
                    }
                    cloudResults.put(appInfo.md5, appInfo);
                }
            }
        }

        //分批请求云端扫描，每批最多batchSize条
        private List<CloudAppInfo> scanInBatches() {
            List<CloudAppInfo> cloudAppInfoList = null;

            // One more pass than full batches. With 400 inputs there are 3 passes covering
            // [0,199), [199,398) and [398,400); with 398 inputs the third pass finds fromIndex 398
            // at the end and stops.
            int times = scanInputs.size() / batchSize + 1;
            for (int index = 0; index < times; index++) {
                List<CloudAppInfo> tmpCloudAppInfoList = null;
                int fromIndex = index * batchSize;
                if (fromIndex >= scanInputs.size()) {
                    break;
                }
                int toIndex = fromIndex + batchSize;
                if (scanInputs.size() <= toIndex) {
                    toIndex = scanInputs.size();
                }
                // subList is a view of scanInputs; it is only read while the batch is sent.
                List<AppScanInfo> scanInfosTemps = scanInputs.subList(fromIndex, toIndex);
                tmpCloudAppInfoList = scanInCloud(scanInfosTemps);
                // cloudAppInfoList stays null until a batch succeeds, so a fully failed cloud scan
                // returns null and doScan falls back to the local scan.
                if (tmpCloudAppInfoList != null) {
                    if (cloudAppInfoList == null) {
                        cloudAppInfoList = new ArrayList<CloudAppInfo>();
                    }
                    cloudAppInfoList.addAll(tmpCloudAppInfoList);
                }

                AvlLog.log(new StringBuilder().append("scan time:").append(fromIndex).append(" ").append(toIndex).toString());
            }
            return cloudAppInfoList;
        }

        /**
         * Without a network, the local scan runs at once. With one, the cloud is tried in batches
         * and the local scan is used if every batch fails. With no inputs, an empty list lets the
         * apps already decided in prepareScanInput stand.
         */
        public void doScan() {
            AvlLog.log("AvlScanEngine:doScan");
            List<CloudAppInfo> cloudAppInfoList = null;
            if (scanInputs.size() > 0) {
                if (!NetworkHelper.isNetworkAvailable(context)) {
                    cloudAppInfoList = scanLocally(scanInputs);
                    localFallback = true;
                    AvlLog.log("AvlScanEngine:doLocalScanRisk:");
                } else {
                    cloudAppInfoList = scanInBatches();
                    AvlLog.log("AvlScanEngine:doCloudScanRisk");
                    if (cloudAppInfoList == null) { //云检测失败,用本地
                        localFallback = true;
                        cloudAppInfoList = scanLocally(scanInputs);
                        AvlLog.log("AvlScanEngine: time out doLocalScanRisk");
                    }
                }
            } else {
                cloudAppInfoList = new ArrayList<CloudAppInfo>();
            }

            if (cloudAppInfoList == null) {
                finishLocalScan();
            } else {
                storeCloudResults(cloudAppInfoList);
                applyCloudResults();
            }

        }

        /**
         * Each pending app gets checking turned on, and the change is queued for saving. The cloud
         * level string then decides: security means no action, virus marks a virus, and risk is
         * settled by score. An app missing from the results goes to decideResult.
         */
        void applyCloudResults() {
            for (AppInfo appInfo : pendingApps) {
                if (appInfo.getCheckStatus() != AvlConstants.ToggleStates.onValue) {
                    appInfo.setCheckStatus(AvlConstants.ToggleStates.onValue);
                    updatedApps.put(appInfo.getAppMd5(), appInfo);
                }
                String md5 = appInfo.getAppMd5();
                CloudAppInfo cloudAppInfo = cloudResults.get(md5);
                if (cloudAppInfo == null) {
                    AvlLog.log("AvlScanEngine docloud scan lost data:" + appInfo.getPackageName());
                    decideResult(appInfo);
                    continue;
                }
                if (AvlConstants.RiskLevels.securityLevel.equalsIgnoreCase(cloudAppInfo.security_level)) {
                    //绝对安全的APP，不处理
                } else if (AvlConstants.RiskLevels.virusLevel.equalsIgnoreCase(cloudAppInfo.security_level)) {
                    markAsVirus(appInfo, cloudAppInfo);

                } else if (AvlConstants.RiskLevels.riskLevel.equalsIgnoreCase(cloudAppInfo.security_level)) {

                    // Scores are compared with configured thresholds. With risk 40 and danger 80,
                    // a score of 30 is treated as safe, 90 as a virus, and 60 as a risk only if
                    // the app's security level is at least typeTwo. A score of 0 skips the safe
                    // test, and a danger threshold of 0 turns off the virus test.
                    int score = cloudAppInfo.score;
                    int dengerScore = AvlConfig.getConfig(context).getAvlScore().getDanger();
                    int riskScore = AvlConfig.getConfig(context).getAvlScore().getRisk();
                    if (score > 0 && score < riskScore) { //低于某一分数也属于绝对安全的APP
                        AvlLog.log("AvlScanEngine绝对安全的分数" + score);
                    } else if (dengerScore > 0 && score > dengerScore) { //某一分数以上默认为是病毒
                        markAsVirus(appInfo, cloudAppInfo);
                    } else if (appInfo.getSecurityLevel() >= AvlConstants.ScanTypes.typeTwo) {
                        markAsRisk(appInfo, cloudAppInfo);
                    }

                } else {
                    // Other levels, such as the unknown level scanLocally reports, fall back on
                    // the stored type when the results came from the local scan.
                    if (localFallback) { //本地检测时扫到了没有该APP检测结果，这里进行处理。
                        AppDbEntity appDbEntity = appInfoDao.getAppDbEntity(appInfo.getPackageName(), appInfo.getAppVersionCode(), appInfo.getFileType());
                        if (appDbEntity != null) {
                            if (appDbEntity.getType() == AvlConstants.ResultCodes.valueTwo) {//病毒
                                markAsVirus(appInfo, null);
                                continue;
                            } else if (appDbEntity.getType() == AvlConstants.ResultCodes.valueOne) {
                                markAsRisk(appInfo, null);
                                continue;
                            }
                        }
                    }

                    // Still undecided apps count as a risk only when their security level is at
                    // least typeTwo.
                    if (appInfo.getSecurityLevel() >= AvlConstants.ScanTypes.typeTwo) {
                        markAsRisk(appInfo, cloudAppInfo);
                    }
                }
            }
        }


        /**
         * Reports the collected lists to the callback, then saves every queued type and
         * check-status change.
         */
        public void notifyScanEnd() {
            callback.onScanEnd(result.virusApps, result.riskApps);
            appInfoDao.updateAllStatusAndType(updatedApps);
        }

    }


    /**
     * The order matters: doScan sends what prepareScanInput queued, and notifyScanEnd reports what
     * both of them marked. Everything runs on the caller's thread.
     */
    public void runScan(Map<String, AppInfo> apps, IScanInstallApp callback) {
        CloudScanTask task = new CloudScanTask(apps, callback);
        task.prepareScanInput();
        task.doScan();
        task.notifyScanEnd();
    }


    /**
     * Only the keys of apkPaths are used, as file paths; files that fail to load or need no scan
     * are left out.
     */
    public void scanApkFiles(Map<String, Integer> apkPaths, IScanInstallApp callback) {
        Map<String, AppInfo> appMaps = new HashMap<String, AppInfo>();
        for (String path : apkPaths.keySet()) {
            File file = new File(path);
            AppInfo appInfo = loadApkInfo(context, file);
            if (appInfo != null) {
                appInfo = refreshFileAppInfo(appInfo);
                if (appInfo != null) {
                    appMaps.put(appInfo.getAppMd5(), appInfo);
                }
            }
        }
        runScan(appMaps, callback);
    }

    //本地扫描
    private List<CloudAppInfo> scanLocally(List<AppScanInfo> scanInfos) {
        List<CloudAppInfo> cloudAppInfoList = new ArrayList<CloudAppInfo>();

        // Only a null list gives null. Otherwise there is one result for each entry with a package
        // name, and entries whose signatures match collapse into one.
        if (scanInfos == null) {
            return null;
        }
        List<String> appSign = new ArrayList<String>();
        Map<String, AppScanInfo> map = new HashMap<String, AppScanInfo>();
        // Entries are keyed by signature, so two files of one package stay apart. The signature
        // is the hash of "package_MD5", uppercased.
        for (AppScanInfo scanInfo : scanInfos) {
            if (TextUtils.isEmpty(scanInfo.packageName)) {
                continue;
            }
            String key = (scanInfo.packageName + "_" + scanInfo.MD5);
            key = KeyUtils.hash(key).toUpperCase();
            map.put(key, scanInfo);
            AvlLog.log("sign:" + scanInfo.packageName + "_" + scanInfo.MD5 + "  " + key);
            appSign.add(key);
        }
        // One database query checks every signature against the local blacklist.
        List<BlackDbEntity> virusDbEntityList = blackAppDao.batchQuery(appSign);
        if (virusDbEntityList != null) {
            for (BlackDbEntity virusDbEntity : virusDbEntityList) {
                // The black rows are matched back through their signature against the map. Each
                // match becomes a virus result and is removed, so whatever remains is reported as
                // unknown.
                AppScanInfo scanInfo = map.remove(virusDbEntity.sign);
                if (scanInfo != null) {
                    CloudAppInfo cloudAppInfo = new CloudAppInfo();
                    cloudAppInfo.appId = scanInfo.packageName;
                    cloudAppInfo.md5 = scanInfo.MD5;
                    cloudAppInfo.virusName = virusDbEntity.vname;
                    cloudAppInfo.security_level = AvlConstants.RiskLevels.virusLevel;
                    cloudAppInfoList.add(cloudAppInfo);
                }

            }
        }

        // Signatures with no blacklist row are reported at the unknown level, which
        // applyCloudResults resolves from stored types because localFallback is set.
        for (Map.Entry<String, AppScanInfo> appScanInfoEntry : map.entrySet()) {
            AppScanInfo scanInfo = appScanInfoEntry.getValue();
            if (scanInfo != null) {
                CloudAppInfo cloudAppInfo = new CloudAppInfo();
                cloudAppInfo.appId = scanInfo.packageName;
                cloudAppInfo.md5 = scanInfo.MD5;
                cloudAppInfo.security_level = AvlConstants.RiskLevels.unknownLevel;
                cloudAppInfoList.add(cloudAppInfo);
            }
        }

        return cloudAppInfoList;
    }

    /**
     * A null result means this batch failed: no response, a non-zero response code, empty data, or
     * data that Gson parses to null. scanInBatches relies on this.
     */
    private List<CloudAppInfo> scanInCloud(List<AppScanInfo> scanInfos) {
        String response = null;

        List<CloudAppInfo> cloudAppInfoList = null;
        if (scanInfos == null) {
            return null;
        }

        response = CloudScanHelper.cloudScan(context, scanInfos);

        if (response == null) {
            return null;
        }

        CustomResponse responseEntity = NetworkHelper.parseResponse(response);

        if (responseEntity == null || responseEntity.code != 0) {
            return null;
        }
        if (TextUtils.isEmpty(responseEntity.data)) {
            return null;
        }
        // The response data is parsed with Gson as a JSON list of CloudAppInfo.
        cloudAppInfoList = CloudScanHelper.gson.fromJson(responseEntity.data,
                new TypeToken<List<CloudAppInfo>>() {
                }.getType());

        if (cloudAppInfoList == null) {
            return null;
        }

        return cloudAppInfoList;
    }

}
