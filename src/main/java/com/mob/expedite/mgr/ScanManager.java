/*
 * Keeps the state of one security scan and turns it into a security level and stored statistics.
 * startScan runs the engine's fast virus scan and a junk scan side by side, fills the virus and
 * risk maps, the browser and search history lists and the clipboard text, and drives a simulated
 * progress bar through fixed milestones. User actions such as ignore, clear, delete and resolve
 * change those collections, record what was done in scanStatistic and call updateSecurityLevel.
 * mergeStatistics or saveProcessResult then add the per-scan counters into the weekly and all-time
 * totals, which are stored as JSON in preferences. init(Context) must run before getInstance,
 * because several methods reach the singleton through getInstance.
 */
package com.mob.expedite.mgr;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.mob.expedite.AvlConstants.ResultCodes;
import com.mob.expedite.AvlConstants.StatusCodes;
import com.mob.expedite.AvlScanMgr;
import com.mob.expedite.Iface.CleanScanCallBack;
import com.mob.expedite.Iface.IAvlCallBack;
import com.mob.expedite.Iface.IProcessChange;
import com.mob.expedite.Iface.IStageChange;
import com.mob.expedite.Iface.IVirusScanCallBack;
import com.mob.expedite.Iface.JunkCallBack;
import com.mob.expedite.R;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.BrowsInfo;
import com.mob.expedite.entity.info.SearchInfo;
import com.mob.expedite.entity.info.VirusEntity;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.view.NewInstallPopView;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.caldador.booster.junkclean.data.JunkType;

import app.scan.Analytics2;
import app.scan.AppConfigManager;
import app.scan.ArgWrapper;
import app.scan.BaseJunkItem;
import app.scan.BitmapUtil;
import app.scan.BrowserHistory;
import app.scan.DeviceUtils;
import app.scan.FileUtil2;
import app.scan.JunkCleanManager;
import app.scan.LockManager;
import app.scan.LockerController;
import app.scan.NewInstallChecker;
import app.scan.NewInstallDangerPushRule;
import app.scan.PrefsUtil;
import app.scan.ProgressSimulator;
import app.scan.PushEvents;
import app.scan.PushSwitch;
import app.scan.ResourceManager;
import app.scan.RiskChecker;
import app.scan.RiskFoundPushRule;
import app.scan.SettingsPrefs;
import app.scan.ThermalReader;
import app.scan.TimeUtil;

/**
 * One instance holds all mutable scan state: maps, lists, flags and the three statistics objects.
 * The engine, junk and progress callbacks write to this state, and getters hand it out directly,
 * so callers see changes as they happen.
 */
public class ScanManager {
    /**
     * Assigned only by init; getInstance returns null until init has run.
     */
    private static ScanManager instance;
    private WindowManager windowManager;
    /**
     * Viruses from the latest scan, keyed by app MD5. A non-empty map alone makes
     * updateSecurityLevel report DANGER.
     */
    private Map<String, AppInfo> virusMap = new HashMap<>();
    /**
     * Risky apps keyed by app MD5. Its size counts toward getProblemCount, which can lift the
     * level to RISK.
     */
    private Map<String, AppInfo> riskMap = new HashMap<>();
    /**
     * Replaced by loadBrowserHistory when the reader returns a list, and emptied by
     * clearScanResults, clearBrowserHistory and ignoreBrowserHistory.
     */
    private List<BrowsInfo> browsInfos = new ArrayList<BrowsInfo>();
    /**
     * Replaced by getSearchHistoryCount when the reader returns a list, and emptied by the clear
     * and ignore history actions and by clearScanResults.
     */
    private List<SearchInfo> searchInfos = new ArrayList<SearchInfo>();
    /**
     * Sum of MEMORYJUNK item sizes from the latest junk scan. It is zeroed by clearScanResults,
     * cleanJunk and ignoreJunk, and a positive value gives OPTIMIZABLE when nothing ranks higher.
     */
    private long junkSize = 0;
    /**
     * The engine's scannedTime from the last finished scan, not a wall-clock timestamp. It is
     * reset to 0 by clearScanResults.
     */
    private long lastScanTime = 0;
    private boolean autoRefresh = true;
    private boolean paused = false;
    /**
     * Set only by refreshDangerCard. While true it forces DANGER and getUsageFlag returns 1.
     */
    private boolean dangerCardShown = false;
    /**
     * Computed by refreshLockerRisk. While true it outranks every other input to
     * updateSecurityLevel.
     */
    private boolean lockerRisk = false;
    /**
     * Computed by refreshPermissionRisk. It is checked right after lockerRisk when the level is
     * chosen.
     */
    private boolean permissionRisk = false;
    /**
     * Empty means no clipboard finding. Any non-empty text adds one to getProblemCount.
     */
    private String clipboardText = "";
    /**
     * Preference keys under which the all-time and weekly statistics are stored as JSON.
     */
    final String totalResultKey = "GLOBR_RESULT_KEY";
    final String weekResultKey = "WEEK_RESULT_KEY";
    /**
     * All-time totals. They are loaded once at construction, grow through every merge and are
     * never reset here.
     */
    private AppEntity.StatisticResult totalStatistic;
    /**
     * Totals for the current week. They are discarded on load, and reset in mergeStatistics, once
     * updateTime falls before TimeUtil.getWeekStartTime().
     */
    private AppEntity.StatisticResult weekStatistic;
    private AppEntity.StatisticResult scanStatistic; // 当前这次扫描结果

    public boolean isDangerCardShown() {
        return dangerCardShown;
    }

    /**
     * Single Gson instance used for every statistics read and write.
     */
    Gson gson = new Gson();

    public static ScanManager getInstance() {
        return instance;
    }

    /**
     * Assigned only in startScan. Code that reaches it before the first startScan has no listener
     * to call.
     */
    IStageChange stageListener;
    /**
     * The stage reports depend only on which progress values arrive. A branch runs only when its
     * value is delivered, so changing the ranges passed to setRange changes when each stage fires.
     */
    ProgressSimulator progressController = new ProgressSimulator(new IProcessChange() {
        @Override
        public void onProcessChange(float process) {
            // 进度回调的所有设置状态都依赖于进度本身.即手动设置进度会影响流程状态.请注意
            if (process == 15.0f) {
                updateSecurityLevel();
                stageListener.onCheckRealTimeProtection();
            } else if (process == 85.0f) {
                stageListener.onFindPrivate(getProblemCount());
                updateSecurityLevel();
            } else if ((int) process == 90) {
                if (scanState == AppEntity.ScanState.SCANJUNKEND) {
                    // Junk finished before the virus scan, so this tick moves the bar to 100 once.
                    // Whichever of junk scan and virus scan finishes last moves the bar to 100.
                    progressController.setRange(90, 1000, 100);
                    scanState = AppEntity.ScanState.END;
                }
                updateSecurityLevel();
            } else if (process >= 100) {
                updateSecurityLevel();
                stageListener.onFindGarbage(junkSize);
            }
            // Runs for every tick, including the milestone ticks handled above.
            if (stageListener != null) {
                stageListener.onProcessing(process);
            }
        }
    });

    /**
     * Raw reading, which the local* methods treat as Celsius.
     */
    public int getTemperature() {
        return ThermalReader.getTemperature();
    }

    /**
     * 美国地区返回华氏度
     */
    public int getLocalTemperature() {
        // For the US, the converted value is cast to int, so any fraction is dropped.
        int temp = ThermalReader.getTemperature();
        String country = ResourceManager.country;
        if ("US".equalsIgnoreCase(country) || "USA".equalsIgnoreCase(country)) {
            return (int) PushSwitch.toFahrenheit(temp);
        }

        return temp;
    }

    /**
     * Celsius bands: below 35 gives 3, 35 to 44 gives 4, 45 and up gives 5. For example, 40 falls
     * in the middle band and returns 4.
     */
    public int getTempLevel(int temp) {
        int level;

        if (temp < 35) {
            level = 3;
        } else if (temp < 45) {
            level = 4;
        } else {
            level = 5;
        }
        return level;
    }

    /**
     * Uses the same 35 and 45 cut points as getTempLevel but returns 7, 8 or 9. For example,
     * getLocalTempLevel(30) in the US gives 7.
     */
    public int getTempLevelFahrenheit(int temp) {
        int level;

        if (temp < 35) {
            level = 7;
        } else if (temp < 45) {
            level = 8;
        } else {
            level = 9;
        }
        return level;
    }

    /**
     * Turns the locker off only when it is on, so calling it again has no effect.
     */
    public void closePayProtect() {
        if (LockerController.getInstance().isLockEnabled()) {
            LockerController.getInstance().setLockEnabled(false);
        }
    }

    /**
     * Stores the pay scan time before enabling the locker. This restarts the 48-hour window that
     * isPayProtectNeeded checks.
     */
    public void openPayProtect() {
        if (!LockerController.getInstance().isLockEnabled()) {
            ScanManager.getInstance().savePayScanTime();
            LockerController.getInstance().setLockEnabled(true);
        }
    }

    /**
     * Passes through the locker's relock time.
     */
    public long getPayProtectTime() {
        return LockerController.getInstance().getRelockTime();
    }

    /**
     * Chooses the band table by country code, "US" or "USA" in any case, not by the temperature
     * value. The caller must pass a reading in the scale the chosen table expects.
     */
    public int getLocalTempLevel(int temp) {
        String country = ResourceManager.country;
        if ("US".equalsIgnoreCase(country) || "USA".equalsIgnoreCase(country)) {
            return getTempLevelFahrenheit(temp);
        }

        return getTempLevel(temp);
    }

    /**
     * Uses the same country test as the conversion methods, so the unit string matches the
     * converted numbers.
     */
    public String getTemperatureUnit() {
        String country = ResourceManager.country;
        if ("US".equalsIgnoreCase(country) || "USA".equalsIgnoreCase(country)) {
            return "°F";
        }

        return "°C";
    }

    /**
     * 获取当前扫描状态
     */
    AppEntity.ScanState scanState = AppEntity.ScanState.START;

    /**
     * Converts a given Celsius value for US locales, truncating to int. Other countries get the
     * value unchanged.
     */
    public int toLocalTemperature(int celsius) {
        String country = ResourceManager.country;
        if ("US".equalsIgnoreCase(country) || "USA".equalsIgnoreCase(country)) {
            return (int) PushSwitch.toFahrenheit(celsius);
        }

        return celsius;
    }

    /**
     * Holds the includeSys flag from the last finished engine scan, not just whether a scan
     * finished. It is reset to false by clearScanResults.
     */
    private boolean virusScanFinished = false;
    Context context;

    /**
     * Creates the instance only once, so later calls with another Context are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ScanManager(context);
        }
    }

    /**
     * Keeps the application context, because the singleton outlives any single screen. Loading
     * statistics here also initializes the scan engine.
     */
    private ScanManager(Context context) {
        this.context = context.getApplicationContext();
        loadStatistics();
    }

    private void loadStatistics() {
        // The engine is initialized inside statistics loading, so it is ready as soon as init
        // returns. The callback supplies 0 as the bid.
        AvlScanMgr.init(context, new IAvlCallBack() {
            @Override
            public int getBid() {
                return 0;
            }
        });

        // A missing or empty preference, or JSON that parses to null, leaves a fresh all-time
        // object. scanStatistic always starts empty.
        String jsonResult = PrefsUtil.getString(context, totalResultKey);
        scanStatistic = new AppEntity.StatisticResult();
        if (!TextUtils.isEmpty(jsonResult)) {
            totalStatistic = gson.fromJson(jsonResult, AppEntity.StatisticResult.class);
            if (totalStatistic == null) {
                totalStatistic = new AppEntity.StatisticResult();
            }
        } else {
            totalStatistic = new AppEntity.StatisticResult();
        }

        // The weekly object is loaded the same way, with one more rule: data older than this
        // week's start is thrown away.
        jsonResult = PrefsUtil.getString(context, weekResultKey);
        if (!TextUtils.isEmpty(jsonResult)) {
            weekStatistic = gson.fromJson(jsonResult, AppEntity.StatisticResult.class);
            if (weekStatistic == null) {
                weekStatistic = new AppEntity.StatisticResult();
            } else {
                // For example, if updateTime is Sunday evening and the week start is the following
                // Monday 00:00, updateTime is smaller and the weekly counters start again from
                // zero.
                long timestape = TimeUtil.getWeekStartTime();
                ExLogs.d("timestape:", 2, "" + weekStatistic.updateTime + "  " + timestape);
                if (weekStatistic.updateTime < timestape) {
                    // 数据需要刷新
                    weekStatistic = new AppEntity.StatisticResult();
                }
            }
        } else {
            weekStatistic = new AppEntity.StatisticResult();
        }
    }

    public AppEntity.StatisticResult getTotalStatistic() {
        return totalStatistic;
    }

    public AppEntity.StatisticResult getWeekStatistic() {
        return weekStatistic;
    }

    /**
     * Returns the live per-scan object. Callers that change it change what the next merge or save
     * will add.
     */
    public AppEntity.StatisticResult getScanStatistic() {
        return scanStatistic;
    }

    /**
     * Clears all four process counters, then sets the one for processType to 1. After this,
     * saveProcessResult adds exactly one run of that type.
     */
    public void setCurrentProcessType(AppEntity.ProcessType processType) {
        scanStatistic.cleanNum = 0;
        scanStatistic.batteryNum = 0;
        scanStatistic.boosterNum = 0;
        scanStatistic.coolerNum = 0;

        switch (processType) {
            case CLEAN:
                scanStatistic.cleanNum = 1;
                break;
            case BATTERY:
                scanStatistic.batteryNum = 1;
                break;
            case PHONE_BOOST:
                scanStatistic.boosterNum = 1;
                break;
            case CPU_COOLER:
                scanStatistic.coolerNum = 1;
                break;
            default:
        }
    }

    /**
     * Adds the counter for processType from scanStatistic into the weekly and all-time totals,
     * then stores both. Call setCurrentProcessType first; otherwise the counter may still be 0 and
     * nothing is added. Unlike mergeStatistics, this path does not compare the weekly updateTime
     * with the week start.
     */
    public void saveProcessResult(AppEntity.ProcessType processType) {
        // The week-start timestamp is used only for the log line here.
        long timestape = TimeUtil.getWeekStartTime();
        if (weekStatistic == null) {
            weekStatistic = new AppEntity.StatisticResult();
        }
        ExLogs.d("timestape:", 2, "" + weekStatistic.updateTime + "  " + timestape);

        switch (processType) {
            case CLEAN:
                weekStatistic.cleanNum += scanStatistic.cleanNum;
                totalStatistic.cleanNum += scanStatistic.cleanNum;
                break;
            case BATTERY:
                weekStatistic.batteryNum += scanStatistic.batteryNum;
                totalStatistic.batteryNum += scanStatistic.batteryNum;
                break;
            case PHONE_BOOST:
                weekStatistic.boosterNum += scanStatistic.boosterNum;
                totalStatistic.boosterNum += scanStatistic.boosterNum;
                break;
            case CPU_COOLER:
                weekStatistic.coolerNum += scanStatistic.coolerNum;
                totalStatistic.coolerNum += scanStatistic.coolerNum;
                break;
            default:
        }

        // Both objects get a new updateTime before they are written, so the next load treats this
        // week's data as current.
        weekStatistic.updateTime = Calendar.getInstance().getTimeInMillis();
        String json = gson.toJson(weekStatistic, AppEntity.StatisticResult.class);
        PrefsUtil.putString(context, weekResultKey, json);

        totalStatistic.updateTime = Calendar.getInstance().getTimeInMillis();
        json = gson.toJson(totalStatistic, AppEntity.StatisticResult.class);
        PrefsUtil.putString(context, totalResultKey, json);
    }

    /**
     * Folds the finished scan's scanStatistic into the weekly and all-time totals and stores both.
     * Stale weekly data is reset in place before anything is added, so the first merge of a new
     * week starts from zero.
     */
    public void mergeStatistics() {
        long timestape = TimeUtil.getWeekStartTime();
        if (weekStatistic == null) {
            weekStatistic = new AppEntity.StatisticResult();
        }
        ExLogs.d("timestape:", 2, "" + weekStatistic.updateTime + "  " + timestape);
        if (weekStatistic.updateTime < timestape) {
            weekStatistic.reset();
        }

        // Each uninstalled virus, ignored virus and enabled protection counts as one problem.
        int currentCount = scanStatistic.uninstallVirusNum + scanStatistic.ignoreVirusNum + scanStatistic.protectionNum;
        // Most other findings add at most one each, whatever their size. For example,
        // fondRiskWarning 1, two uninstalled viruses, one ignored virus, usageNum 1 and
        // browserHistoryNum 5 give 1 + 3 + 1 + 1 = 6.
        int fondRisk = scanStatistic.fondRiskWarning + currentCount + (scanStatistic.usageNum + scanStatistic.ignoreUsageNum > 0 ? 1 : 0)
                + (scanStatistic.payStateNum + scanStatistic.ignorePayStateNum > 0 ? 1 : 0) + (scanStatistic.lockStateNum +
                scanStatistic.ignoreLockStateNum > 0 ? 1 : 0) + (scanStatistic.lockUsageNum + scanStatistic.ignoreLockUsageNum > 0 ? 1 : 0)

                + (scanStatistic.resolveRiskNum > 0 ? 1 : 0) + (scanStatistic.browserHistoryNum > 0 ? 1 : 0)
                + (scanStatistic.searchHistoryNum > 0 ? 1 : 0) + (scanStatistic.clipboard > 0 ? 1 : 0);
        // Any junk found adds one more problem, even if the user ignored it.
        int junkProblem = (scanStatistic.junkSize > 0 ? 1 : 0);
        // In the sums that follow, fondProblemNum, ignoreVirusNum, uninstallVirusNum,
        // resolveRiskNum and the browser and search history counts add their full values. Every
        // other counter adds at most 1 per merge, and junkSize is added only when the junk was not
        // ignored.
        scanStatistic.fondProblemNum = fondRisk + junkProblem;

        // weekStatistic 需要统计每次的结果
        // 发现问题数
        weekStatistic.fondProblemNum += scanStatistic.fondProblemNum;
        // 忽略问题
        weekStatistic.ignoreVirusNum += scanStatistic.ignoreVirusNum;
        // 卸载病毒
        weekStatistic.uninstallVirusNum += scanStatistic.uninstallVirusNum;
        // 解决问题
        weekStatistic.resolveRiskNum += scanStatistic.resolveRiskNum;
        //风险预警
        weekStatistic.fondRiskWarning += (scanStatistic.fondRiskWarning > 0 ? 1 : 0);
        //危险防护
        weekStatistic.protectionNum += (scanStatistic.protectionNum > 0 ? 1 : 0);

        // 权限使用
        weekStatistic.usageNum += (scanStatistic.usageNum > 0 ? 1 : 0);
        // 支付保护
        weekStatistic.payStateNum += (scanStatistic.payStateNum > 0 ? 1 : 0);


        // 已设置密码
        weekStatistic.ignorePayStateNum += (scanStatistic.ignorePayStateNum > 0 ? 1 : 0);
        // 忽略使用权限
        weekStatistic.ignoreUsageNum += (scanStatistic.ignoreUsageNum > 0 ? 1 : 0);

        // 锁屏使用权限
        weekStatistic.lockUsageNum += (scanStatistic.lockUsageNum > 0 ? 1 : 0);
        // 忽略锁屏使用权限
        weekStatistic.ignoreLockUsageNum += (scanStatistic.ignoreLockUsageNum > 0 ? 1 : 0);

        // 锁屏开启
        weekStatistic.lockStateNum += (scanStatistic.lockStateNum > 0 ? 1 : 0);
        // 忽略锁屏
        weekStatistic.ignoreLockStateNum += (scanStatistic.ignoreLockStateNum > 0 ? 1 : 0);

        // 垃圾大小
        weekStatistic.junkSize += (scanStatistic.ignoreJunk ? 0 : scanStatistic.junkSize);

        // 浏览器历史记录
        weekStatistic.browserHistoryNum += scanStatistic.browserHistoryNum;
        // 搜索记录
        weekStatistic.searchHistoryNum += scanStatistic.searchHistoryNum;
        // 剪贴板状态
        weekStatistic.clipboard += (scanStatistic.clipboard > 0 ? 1 : 0);

        // 安全扫描
        weekStatistic.scanNum += (scanStatistic.scanNum > 0 ? 1 : 0);
        // 深度扫描
        weekStatistic.deepScanNum += (scanStatistic.deepScanNum > 0 ? 1 : 0);
        // 垃圾扫描
        weekStatistic.junkScanNum += (scanStatistic.junkScanNum > 0 ? 1 : 0);
        // 加速次数
        weekStatistic.boosterNum += (scanStatistic.boosterNum > 0 ? 1 : 0);
        // 清理次数
        weekStatistic.cleanNum += (scanStatistic.cleanNum > 0 ? 1 : 0);
        // 降温次数
        weekStatistic.coolerNum += (scanStatistic.coolerNum > 0 ? 1 : 0);
        // 省电次数
        weekStatistic.batteryNum += (scanStatistic.batteryNum > 0 ? 1 : 0);

        // The new updateTime keeps the weekly data alive on the next load until the following week
        // starts.
        weekStatistic.updateTime = Calendar.getInstance().getTimeInMillis();
        String json = gson.toJson(weekStatistic, AppEntity.StatisticResult.class);
        PrefsUtil.putString(context, weekResultKey, json);

        // 发现问题数
        totalStatistic.fondProblemNum += scanStatistic.fondProblemNum;
        // 忽略问题
        totalStatistic.ignoreVirusNum += scanStatistic.ignoreVirusNum;
        // 卸载病毒
        totalStatistic.uninstallVirusNum += scanStatistic.uninstallVirusNum;
        // 解决问题
        totalStatistic.resolveRiskNum += scanStatistic.resolveRiskNum;
        //危险防护
        totalStatistic.protectionNum += (scanStatistic.protectionNum > 0 ? 1 : 0);
        //风险预警
        totalStatistic.fondRiskWarning += (scanStatistic.fondRiskWarning > 0 ? 1 : 0);

        // 权限使用
        totalStatistic.usageNum += (scanStatistic.usageNum > 0 ? 1 : 0);
        // 支付保护
        totalStatistic.payStateNum += (scanStatistic.payStateNum > 0 ? 1 : 0);


        // 已设置密码
        totalStatistic.ignorePayStateNum += (scanStatistic.ignorePayStateNum > 0 ? 1 : 0);
        // 忽略使用权限
        totalStatistic.ignoreUsageNum += (scanStatistic.ignoreUsageNum > 0 ? 1 : 0);

        // 锁屏使用权限
        totalStatistic.lockUsageNum += (scanStatistic.lockUsageNum > 0 ? 1 : 0);
        // 忽略锁屏使用权限
        totalStatistic.ignoreLockUsageNum += (scanStatistic.ignoreLockUsageNum > 0 ? 1 : 0);

        // 锁屏开启
        totalStatistic.lockStateNum += (scanStatistic.lockStateNum > 0 ? 1 : 0);
        // 忽略锁屏
        totalStatistic.ignoreLockStateNum += (scanStatistic.ignoreLockStateNum > 0 ? 1 : 0);

        // 垃圾大小
        totalStatistic.junkSize += (scanStatistic.ignoreJunk ? 0 : scanStatistic.junkSize);

        // 浏览器历史记录
        totalStatistic.browserHistoryNum += scanStatistic.browserHistoryNum;
        // 搜索记录
        totalStatistic.searchHistoryNum += scanStatistic.searchHistoryNum;
        // 剪贴板状态
        totalStatistic.clipboard += (scanStatistic.clipboard > 0 ? 1 : 0);

        // 安全扫描
        totalStatistic.scanNum += (scanStatistic.scanNum > 0 ? 1 : 0);
        // 深度扫描
        totalStatistic.deepScanNum += (scanStatistic.deepScanNum > 0 ? 1 : 0);
        // 垃圾扫描
        totalStatistic.junkScanNum += (scanStatistic.junkScanNum > 0 ? 1 : 0);
        // 加速次数
        totalStatistic.boosterNum += (scanStatistic.boosterNum > 0 ? 1 : 0);
        // 清理次数
        totalStatistic.cleanNum += (scanStatistic.cleanNum > 0 ? 1 : 0);
        // 降温次数
        totalStatistic.coolerNum += (scanStatistic.coolerNum > 0 ? 1 : 0);
        // 省电次数
        totalStatistic.batteryNum += (scanStatistic.batteryNum > 0 ? 1 : 0);

        // The all-time object has no staleness check, so its counters grow across weeks.
        totalStatistic.updateTime = Calendar.getInstance().getTimeInMillis();
        json = gson.toJson(totalStatistic, AppEntity.StatisticResult.class);
        PrefsUtil.putString(context, totalResultKey, json);
    }

    /**
     * Clears the per-scan counters in place, so references held by callers through
     * getScanStatistic see the reset.
     */
    public void resetScanStatistic() {
        if (scanStatistic != null) {
            scanStatistic.reset();
        }
    }

    /**
     * 开始安全扫描
     */
    public void startScan(IStageChange stageChange) {
        // Clearing first resets scanState to START and junkSize to 0, which the virus and junk
        // callbacks below depend on.
        clearScanResults();
        stageListener = stageChange;
        // Starts the first progress segment. Each later setRange call moves on to the next
        // milestone: 5, then 75, 90 and 100.
        progressController.setRange(0, 500, 5);

        stageListener.onStageChange(IStageChange.StageType.STAET);
        Analytics2.getInstance().sendEvent("app_scan_action", "app_scan_security");
        // Stores the scan start time before any result arrives.
        saveAppScanTime();
        // Resetting and then setting scanNum to 1 makes the next mergeStatistics count this run as
        // one security scan.
        resetScanStatistic();
        scanStatistic.scanNum = 1;
        //检测下applock的risk
        refreshLockerRisk();
        //检测下使用情况risk
        refreshPermissionRisk(context);
        refreshDangerCard();
        // 加载浏览记录
        if (SettingsPrefs.getInstance().isBrowsingNeedScan()) {
            loadBrowserHistory();
        }
        if (SettingsPrefs.getInstance().isSearchNeedScan()) {
            getSearchHistoryCount();
        }
        // Stays empty when clipboard scanning is off. clipboardText was already cleared, so the
        // clipboard adds no problem.
        String readClipboard = "";
        //加载剪贴板
        if (SettingsPrefs.getInstance().isClipboardNeedScan()) {
            readClipboard = readClipboard();
        }
        // The listener is always told about the clipboard, with an empty string when nothing was
        // read.
        stageListener.onFindClipboard(readClipboard);

        // Virus and junk scans run in parallel. The junk callback may fire synchronously inside
        // scanJunk when a cached result is reused.
        // A junk scan already running (e.g. the push junk check) drops the callback below, so
        // junk counts as finished and the virus scan moves the bar on.
        if (JunkCleanManager.getInstance().isScanning()) {
            // Marking junk as done lets the virus result leave the state at SCANJUNKEND, so the
            // tick at 90 moves the bar on.
            scanState = AppEntity.ScanState.SCANJUNKEND;
        }
        // The virus scan starts before the junk scan, so its onScanStart arrives after the state
        // above is set.
        startVirusScan(stageChange);
        // If junk finishes first, it only records SCANJUNKEND. If the virus scan finished first,
        // junk moves the bar to 100. With a cached result, the reported size is the junkSize that
        // clearScanResults just set to 0.
        scanJunk(new JunkCallBack() {
            @Override
            public void onFindJunk(long size) {
                junkSize = size;
                if (scanState == AppEntity.ScanState.START) {
                    scanState = AppEntity.ScanState.SCANJUNKEND;
                } else if (scanState == AppEntity.ScanState.SCANVIRUSEND) {
                    progressController.setRange(90, 1000, 100);
                    scanState = AppEntity.ScanState.END;
                }
            }
        });

    }

    /**
     * SDCARD 深度扫描
     */
    public void startSdcardScan(final IVirusScanCallBack callback) throws IOException, InterruptedException {
        // Deep scan of storage. Its results replace the maps used by the fast scan, and it leaves
        // the progress simulator alone.
        Analytics2.getInstance().sendEvent("app_scan_action", "app_scan_sdcard");

        // Resetting and then setting deepScanNum to 1 makes the next merge count one deep scan.
        clearScanResults();
        resetScanStatistic();
        scanStatistic.deepScanNum = 1;

        // Each engine callback is passed on to the caller unchanged, except onScanFinished, which
        // first stores the results here.
        AvlScanMgr.getInstance().getSdcardScanner().startScan(new IVirusScanCallBack() {
            @Override
            public void onScanStart(long scannedCount) {
                callback.onScanStart(scannedCount);
            }

            @Override
            public void onProgressChange(float process, long scannedTime) {
                callback.onProgressChange(process, scannedTime);
            }

            @Override
            public void scanSingleIng(String stage, String pkgName, String appName) {
                callback.scanSingleIng(stage, pkgName, appName);
            }

            @Override
            public void onVirusAdd(AppInfo virus) {
                callback.onVirusAdd(virus);
            }

            @Override
            public void onScanFinished(List<AppInfo> virusApp, List<AppInfo> riskApp, long scannedTime, boolean
                    includeSys) {
                // Clearing here also resets scanState to START, junkSize to 0 and clipboardText to
                // empty before the engine results are copied in.
                clearScanResults();

                for (AppInfo appInfo : virusApp) {
                    virusMap.put(appInfo.getAppMd5(), appInfo);
                }

                for (AppInfo appInfo : riskApp) {
                    riskMap.put(appInfo.getAppMd5(), appInfo);
                }
                //加载病毒完成，显示结果页面
                virusScanFinished = includeSys;
                // The level is recomputed from the new maps before the caller is told the scan
                // finished.
                updateSecurityLevel();
                callback.onScanFinished(virusApp, riskApp, scannedTime, virusScanFinished);
                // lastScanTime is set after the caller's callback returns, so getLastScanTime
                // still returns 0 inside that callback.
                lastScanTime = scannedTime;
            }
        });
    }

    /**
     * Stops the engine in every case. The progress ticks stop only when the user asked. The bar
     * then gets the range (0, 200, 0) whether or not ticking stopped.
     */
    public void stopScan(boolean fromUser) {
        AvlScanMgr.getInstance().stopScan();
        if (fromUser) {
            progressController.stopTicking();
        }
        progressController.setRange(0, 200, 0);
    }

    /**
     * Counts problems other than viruses: risks, each history entry, one for clipboard text and
     * one if pay protection is needed. For example, 2 risks, 3 bookmarks, no searches, clipboard
     * text and pay protect needed give 2 + 3 + 0 + 1 + 1 = 7.
     */
    public int getProblemCount() {
        int riskCount = riskMap.size();
        int browseCount = browsInfos.size();
        int searchCount = searchInfos.size();
        int clipboardCount = TextUtils.isEmpty(clipboardText) ? 0 : 1;
        int payProtectCount = isPayProtectNeeded() ? 1 : 0;

        return riskCount + browseCount + searchCount + clipboardCount + payProtectCount;
    }

    /**
     * Resets every per-scan finding and scanState, but not scanStatistic, the risk flags or
     * securityLevel.
     */
    public void clearScanResults() {
        virusMap.clear();
        riskMap.clear();
        browsInfos.clear();
        searchInfos.clear();
        virusScanFinished = false;
        lastScanTime = 0;
        junkSize = 0;
        clipboardText = "";

        scanState = AppEntity.ScanState.START;
    }

    /**
     * Stored as the enum's string form. Read it back with getLastSecurityLevel, which returns the
     * string.
     */
    public void setLastSecurityLevel(VirusEntity.SecurityLevel securityLevel) {
        SettingsPrefs.getInstance().putString3("LAST_LEVEL", securityLevel + "");
    }

    public String getLastSecurityLevel() {
        // "RISK" is returned when no level was ever saved.
        return SettingsPrefs.getInstance().getString("LAST_LEVEL", VirusEntity.SecurityLevel.RISK + "");
    }

    /**
     * Keeps the previous list when the reader returns null. After startScan that list is already
     * empty.
     */
    public int loadBrowserHistory() {
        List<BrowsInfo> browsInfos = BrowserHistory.getBookmarks(context);
        if (browsInfos != null) {
            this.browsInfos = browsInfos;
        }
        return this.browsInfos.size();
    }

    /**
     * Posted to the main looper, so it can be called from engine or background callbacks.
     */
    public void showInstallPopView(final AppInfo appInfo, final int notifyId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // KitKat and later use a toast window type; older versions use a system alert
                // window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    lp.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                lp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                lp.format = PixelFormat.TRANSLUCENT;
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;

                final NewInstallPopView view = new NewInstallPopView(context, appInfo, notifyId);
                // The dismiss handler removes the view through the windowManager field. A later
                // call assigns that field again.
                view.setOnPopViewDimissListener(new NewInstallPopView.OnPopViewDismssListener() {
                    @Override
                    public void dismiss() {
                        windowManager.removeView(view);
                    }
                });
                windowManager.addView(view, lp);
                // The appearance report uses the same notifyId as the pop view, 109 for viruses or
                // 115 for risks.
                PushEvents.reportPushDialogAppear(
                        ArgWrapper.wrap(notifyId), appInfo
                                .getPackageName());
            }
        });
    }

    /**
     * Scans a newly installed or upgraded app. A virus or a risk found shows over the screen or as
     * a notice, as the push config's virus_show_dialog / risk_show_dialog choose.
     */
    public void scanInstalledApp(String packageName) {
        // Only the end-of-scan callback is used. Per-app progress and timeouts are ignored.
        AvlScanMgr.getInstance().scanApp(packageName, new AvlScanMgr.IScanInstallApp() {
            @Override
            public void onScanNum(int num) {
            }

            @Override
            public void onSigleScan(String currScanApp, String appName, String level) {
            }

            @Override
            public void onScanOverTime() {
            }

            @Override
            public void onScanEnd(List<AppInfo> virusApps, List<AppInfo> riskApps) {
                // The push config is read once per finished scan and applies to every app in both
                // lists.
                PushConfigBean push = AppConfigManager.getAppConfig(context).getPushConfigBean();
                for (AppInfo app : virusApps) {
                    // Each virus app gets its own pop view or notice, so two viruses give two.
                    if (push.globRule.virusShowDialog) {
                        showInstallPopView(app, 109);
                    } else {
                        // Builds a notice with id 109 from the PUSH_NEW_INSTALL_DANGEROUS rule
                        // item and hands it to NewInstallChecker, which decides whether to show
                        // it.
                        NewInstallDangerPushRule rule = new NewInstallDangerPushRule(context.getString(R.string.push_virus_title),
                                context.getString(R.string.push_virus_desc), context.getString(R.string.notification_scan),
                                BitmapUtil.fromDrawable(context.getResources().getDrawable(R.drawable.icon_danger)),
                                app.getPackageName(), 109, push.getRuleItemByName("PUSH_NEW_INSTALL_DANGEROUS"));
                        // Sets the app name as the rule's replaceText.
                        rule.replaceText = app.getAppName();
                        new NewInstallChecker(rule).doCheck();
                    }
                }
                for (AppInfo app : riskApps) {
                    if (push.globRule.riskShowDialog) {
                        showInstallPopView(app, 115);
                    } else {
                        // Risky apps follow the same pattern with id 115, the PUSH_RISK_FOND rule
                        // item and RiskChecker.
                        RiskFoundPushRule rule = new RiskFoundPushRule(context.getString(R.string.push_risk_title),
                                context.getString(R.string.push_risk_desc), context.getString(R.string.push_bar_open),
                                BitmapUtil.fromDrawable(context.getResources().getDrawable(R.drawable.icon_risk)),
                                app.getPackageName(), 115, push.getRuleItemByName("PUSH_RISK_FOND"));
                        rule.replaceText = app.getAppName();
                        new RiskChecker(rule).doCheck();
                    }
                }
            }
        });
    }

    /**
     * Like loadBrowserHistory: a null result keeps the current list, and the returned count is
     * that of whichever list is kept.
     */
    public int getSearchHistoryCount() {
        List<SearchInfo> searchInfos = BrowserHistory.getSearchHistory(context);
        if (searchInfos != null) {
            this.searchInfos = searchInfos;
        }
        return this.searchInfos.size();
    }

    public boolean isVirusScanFinished() {
        return virusScanFinished;
    }

    /**
     * Returns the engine's installed-app map, not the virusMap filled by scans.
     */
    public Map<String, AppInfo> getAvlVirusMap() {
        return AvlScanMgr.getInstance().getInstalledApps();
    }

    /**
     * 查找病毒
     */
    protected void startVirusScan(final IStageChange stageChange) {
        // Stops any earlier engine scan so two scans never report into the same maps.
        AvlScanMgr.getInstance().stopScan();
        AvlScanMgr.getInstance().startFastScan(false, new IVirusScanCallBack() {
            @Override
            public void onScanStart(long scannedCount) {
                // The bar gets the range that ends at 75 once the engine actually starts.
                progressController.setRange(5, 6000, 75);
                stageChange.onStageChange(IStageChange.StageType.START_VIRUSES);
                // Clears the virus map when the engine starts, so viruses from an earlier scan are
                // not shown during this one.
                virusMap.clear();
            }

            @Override
            public void onProgressChange(float process, long scannedTime) {
            }

            @Override
            public void scanSingleIng(String stage, String pkgName, String appName) {
            }

            @Override
            public void onVirusAdd(AppInfo virus) {
                // Viruses appear here one by one while scanning, before the full result list
                // arrives.
                virusMap.put(virus.getAppMd5(), virus);
            }

            @Override
            public void onScanFinished(List<AppInfo> virusApp, List<AppInfo> riskApp, long scannedTime, boolean
                    includeSys) {
                // Both maps are cleared and then rebuilt from the final lists, which are taken as
                // complete.
                riskMap.clear();
                virusMap.clear();

                //扫描完成花费的时间
                lastScanTime = scannedTime;
                for (AppInfo appInfo : virusApp) {
                    virusMap.put(appInfo.getAppMd5(), appInfo);
                }

                for (AppInfo appInfo : riskApp) {
                    riskMap.put(appInfo.getAppMd5(), appInfo);
                }
                // Recomputing before onFindVirus lets the listener read the level for these
                // results.
                updateSecurityLevel();

                //加载病毒完成，显示结果页面
                virusScanFinished = includeSys;
                stageChange.onFindVirus(virusMap, riskMap, lastScanTime);
                // Moves on to 90. If junk has already finished, the state stays SCANJUNKEND so the
                // tick at 90 can move the bar on.
                progressController.setRange(75, 1000, 90);
                // Only START moves to SCANVIRUSEND. If junk already finished, the state stays
                // SCANJUNKEND so the tick at 90 moves the bar to 100.
                if (scanState == AppEntity.ScanState.START) {
                    scanState = AppEntity.ScanState.SCANVIRUSEND;
                }
            }
        });
    }

    /**
     * 支付保护卡片是否需要显示:
     * applock 未开启, 超过12小时限制, 且距上次支付扫描超过48小时.
     * <p/>
     * true: 显示卡片
     */
    public boolean isPayProtectNeeded() {
        // An enabled locker means no pay-protection card, whatever the times are.
        boolean lockEnabled = LockerController.getInstance().isLockEnabled();
        if (lockEnabled) {
            // applock 已经打开了
            ExLogs.d("isScanPayProtectCard", 2, "opened ");
            return false;
        } else {
            PushManager pushManager = PushManager.getInstance(context);
            // The 12-hour wait counts from PushManager's install time.
            long lastPushTime = PushManager.getInstallTime(context);
            long now = System.currentTimeMillis();
            // 12 hours is 43,200,000 ms. Within that time after install, no card is shown.
            boolean is12h = now - lastPushTime > 12 * 60 * 60 * 1000;
            // 未超过12小时, 不显示卡片
            if (!is12h) {
                ExLogs.d("isScanPayProtectCard", 2, " have limit 12 hours ");
                return false;
            } else {
                // 超过12小时且距上次支付扫描超过48小时, 显示卡片
                long payScanTime = ScanManager.getInstance().getPayScanTime();
                // 48 hours is 172,800,000 ms. If no pay scan time was ever saved, it reads 0 and
                // this test passes, so the card is shown.
                if (now - payScanTime > 48 * 60 * 60 * 1000) {
                    ExLogs.d("isScanPayProtectCard", 2, " have limit 48 hours ");
                    return true;
                } else {
                    ExLogs.d("isScanPayProtectCard", 2, "not have limit 48 hours ");
                    return false;
                }
            }
        }
    }

    public long getAppScanTime() {
        return PrefsUtil.getLong(context, "APP_SCAN_TIME", 0);
    }

    /**
     * On first use it saves the current time. It returns its own earlier reading of the clock,
     * which can differ slightly from the stored value.
     */
    public long getOrInitAppScanTime() {
        long time = getAppScanTime();
        if (time <= 0) {
            //如果没有保存过检查的时间，则初始化为当前时间
            time = System.currentTimeMillis();
            saveAppScanTime();
        }
        return time;
    }

    /**
     * 保存病毒检查的时间
     */
    public void saveVirusScanTime() {
        // Stored under its own key, separate from APP_SCAN_TIME, which startScan writes.
        PrefsUtil.putLong(context, "APP_SCAN_VIRUS_TIME", System.currentTimeMillis());
    }

    /**
     * 上次病毒扫描的时间
     */
    public long getVirusScanTime() {
        return PrefsUtil.getLong(context, "APP_SCAN_VIRUS_TIME", 0);
    }

    /**
     * 收到丢账号真正推送的时间
     */
    public void savePayScanTimeReal() {
        // Kept apart from APP_SCAN_PAY_TIME, which openPayProtect writes and isPayProtectNeeded
        // reads.
        PrefsUtil.putLong(context, "APP_PAY_SCAN_TIME_REAL", System.currentTimeMillis());
    }

    public long getPayScanTimeReal() {
        return PrefsUtil.getLong(context, "APP_PAY_SCAN_TIME_REAL", 0);
    }

    public void savePayScanTime() {
        PrefsUtil.putLong(context, "APP_SCAN_PAY_TIME", System.currentTimeMillis());
    }

    public long getPayScanTime() {
        return PrefsUtil.getLong(context, "APP_SCAN_PAY_TIME", 0);
    }

    public void saveMainPayTipsTime() {
        PrefsUtil.putLong(context, "APP_MAIN_PAY_TIPS_SHOW_TIME", System.currentTimeMillis());
    }

    public long getMainPayTipsTime() {
        return PrefsUtil.getLong(context, "APP_MAIN_PAY_TIPS_SHOW_TIME", 0);
    }

    public void saveAppScanTime() {
        // Written at the start of every startScan.
        PrefsUtil.putLong(context, "APP_SCAN_TIME", System.currentTimeMillis());
    }

    public long getJunkScanTime() {
        // Read by scanJunk to decide whether a cached junk size is still fresh. Only cleanJunk
        // writes it.
        return PrefsUtil.getLong(context, "APP_SCAN_JUNK_TIME", 0);
    }

    public void saveJunkScanTime() {
        PrefsUtil.putLong(context, "APP_SCAN_JUNK_TIME", System.currentTimeMillis());
    }

    public void cancelAvlScan() {
        // Stops only the deep storage scanner; the fast scan uses stopScan.
        AvlScanMgr.getInstance().getSdcardScanner().stopScan();
    }

    /**
     * 开启实时保护
     */
    public void enableProtection() {
        // Turns the setting on when it is off, then records one protection and recomputes the
        // level. The setting being off alone forces DANGER.
        if (!SettingsPrefs.getInstance().isRealTimeProtection()) {
            SettingsPrefs.getInstance().setRealTimeProtection(true);
        }
        scanStatistic.protectionNum = 1;
        updateSecurityLevel();
    }

    /**
     * Choices passed to setSpecialScanResult. Each one sets a pair of enabled or ignored counters
     * in scanStatistic.
     */
    public enum SpecailScanType {
        USAGE_PERMISSION_GUID, //权限使用引导结果
        LOCK_STATE,
        LOCKER_USAGE_STATE,
        PAY_STATE
    }

    /**
     * Records the user's choice on a special card. None of these branches recomputes the security
     * level.
     */
    public void setSpecialScanResult(SpecailScanType type, boolean enable) {
        switch (type) {

            case USAGE_PERMISSION_GUID:
                if (enable) {
                    scanStatistic.usageNum = 1;
                    // Accepting clears the stored ignore flag and time; declining stores the flag
                    // with the current time.
                    saveIgnoreState(false);
                    savePermissionIgnoreTime(0);
                } else {
                    scanStatistic.ignoreUsageNum = 1;
                    saveIgnoreState(true);
                    savePermissionIgnoreTime(System.currentTimeMillis());
                }
                break;

            case LOCK_STATE:
                // 重新评估下是否处理遗留情况
                refreshLockerRisk();
                if (enable) {
                    scanStatistic.lockStateNum = 1;
                } else {
                    scanStatistic.ignoreLockStateNum = 1;
                }
                break;

            case LOCKER_USAGE_STATE:
                if (enable) {
                    scanStatistic.lockUsageNum = 1;
                } else {
                    scanStatistic.ignoreLockUsageNum = 1;
                }
                break;

            // Enabling clears any earlier ignore mark and opens pay protection, which also saves
            // the pay scan time.
            case PAY_STATE:
                if (enable) {
                    scanStatistic.payStateNum = 1;
                    scanStatistic.ignorePayStateNum = 0;
                    ScanManager.getInstance().openPayProtect();
                } else {
                    scanStatistic.ignorePayStateNum = 1;
                }
                break;
            default:
        }
    }

    /**
     * 忽略所有风险项目
     */
    public void ignoreAllRisks() {
        // Marks every risk as ignored and sends them through resolveRisks, which removes them from
        // riskMap and adds the engine's clean count to ignoreRiskNum.
        List<AppInfo> appList = new ArrayList<AppInfo>();
        for (AppInfo appInfo : riskMap.values()) {
            appInfo.setStatus(StatusCodes.runningStatus);
            appList.add(appInfo);
        }

        resolveRisks(appList);
        riskMap.clear();
        updateSecurityLevel();
    }

    /**
     * The values are copied first because deleteVirusFile removes entries from riskMap, and
     * removing from a map while iterating over it would throw ConcurrentModificationException.
     */
    public void removeAllRisks() {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        for (AppInfo appInfo : riskMap.values()) {
            appList.add(appInfo);
        }

        for (int i = 0; i < appList.size(); i++) {
            deleteVirusFile(appList.get(i));
        }

        riskMap.clear();
        updateSecurityLevel();
    }

    /**
     * 标记所有风险已解决
     */
    public void resolveAllRisks() {
        // resolveRiskNum is raised to the number of open risks, never lowered. The level is
        // recomputed before the map is cleared, so it still counts these risks.
        if (scanStatistic.resolveRiskNum < riskMap.size()) {
            scanStatistic.resolveRiskNum = riskMap.size();
        }
        updateSecurityLevel();
        //所有风险删除成功，则无风险可显示
        riskMap.clear();
    }

    /**
     * The file is deleted only if it exists, and the app is marked done either way, so counters
     * and maps are updated even when nothing was on disk.
     */
    public void deleteVirusFile(AppInfo appInfo) {
        appInfo.setStatus(StatusCodes.doneStatus);
        if (FileUtil2.exists(appInfo.getFilePath())) {
            FileUtil2.delete(appInfo.getFilePath());
        }
        updateAfterResolve(appInfo);
    }

    /**
     * Status must set ignoreStatus
     */
    public void ignoreRisk(AppInfo appInfo) {
        // runningStatus is what updateAfterResolve counts as ignored.
        appInfo.setStatus(StatusCodes.runningStatus);
        updateAfterResolve(appInfo);
    }

    /**
     * Removes a handled app from its map and, when the engine accepts it, counts it as uninstalled
     * or ignored according to its status and type.
     */
    private void updateAfterResolve(AppInfo appInfo) {
        // Same max rule as the other resolve paths: for example, 1 resolved with 3 open risks
        // becomes 3.
        if (scanStatistic.resolveRiskNum < riskMap.size()) {
            scanStatistic.resolveRiskNum = riskMap.size();
        }

        //只有卸载和忽略才去删除buffer
        if (appInfo.getStatus() != StatusCodes.idleStatus) {
            // The virus map is checked first. The app's notification is cancelled in either case.
            if (virusMap.containsKey(appInfo.getAppMd5())) {
                virusMap.remove(appInfo.getAppMd5());
                PushManager.getInstance(context).cancelNotifyByKey(appInfo.getPackageName());
            } else if (riskMap.containsKey(appInfo.getAppMd5())) {
                PushManager.getInstance(context).cancelNotifyByKey(appInfo.getPackageName());
                riskMap.remove(appInfo.getAppMd5());
            }
        }

        // Counters change only when handleApp returns true. type valueOne counts as a risk and
        // valueTwo as a virus, matching how resolveRisks splits them.
        if (AvlScanMgr.getInstance().handleApp(appInfo)) {
            if (appInfo.getStatus() == StatusCodes.doneStatus) {
                if (appInfo.getType() == ResultCodes.valueOne) {
                    scanStatistic.uninstallRiskNum ++;
                } else if (appInfo.getType() == ResultCodes.valueTwo) {
                    scanStatistic.uninstallVirusNum ++;
                }
            } else if (appInfo.getStatus() == StatusCodes.runningStatus) {
                if (appInfo.getType() == ResultCodes.valueOne) {
                    scanStatistic.ignoreRiskNum ++;
                } else if (appInfo.getType() == ResultCodes.valueTwo) {
                    scanStatistic.ignoreVirusNum ++;
                }
            }
        }

        //刷新下安全状态
        if (virusMap.size() == 0 || riskMap.size() == 0) {
            // The level is recomputed only when at least one of the two maps is empty after the
            // removal.
            updateSecurityLevel();
        }
    }

    /**
     * Apps that are not idle leave their map and lose their notification. Idle apps stay in
     * riskMap but still go to the engine in the risk list.
     */
    public void resolveRisks(List<AppInfo> appInfos) {
        List<AppInfo> vironLists = new ArrayList<AppInfo>();
        List<AppInfo> riskList = new ArrayList<AppInfo>();
        if (scanStatistic.resolveRiskNum < riskMap.size()) {
            scanStatistic.resolveRiskNum = riskMap.size();
        }

        for (AppInfo appInfo : appInfos) {
            // Only type valueTwo goes to the virus list. Every other type, and every idle app, is
            // treated as a risk.
            if (appInfo.getStatus() != StatusCodes.idleStatus) {
                if (appInfo.getType() == ResultCodes.valueTwo) {
                    vironLists.add(appInfo);
                    virusMap.remove(appInfo.getAppMd5());
                    PushManager.getInstance(context).cancelNotifyByKey(appInfo.getPackageName());
                } else {
                    riskList.add(appInfo);
                    riskMap.remove(appInfo.getAppMd5());
                    PushManager.getInstance(context).cancelNotifyByKey(appInfo.getPackageName());
                }
            } else {
                riskList.add(appInfo);
            }
        }
        // 忽略个数增加
        scanStatistic.ignoreRiskNum += AvlScanMgr.getInstance().cleanApps(riskList);
        // Each engine clean count is added to the matching ignore counter.
        scanStatistic.ignoreVirusNum += AvlScanMgr.getInstance().cleanApps(vironLists);
        updateSecurityLevel();
    }

    /**
     * 扫描垃圾
     */
    public void scanJunk(final JunkCallBack callBack) {
        // The configured interval is in seconds with a floor of 120. For example, 60 becomes 120,
        // which is 120,000 ms, so a junk scan saved 100 s ago reports the cached size.
        long appScanTime = AppConfigManager.getAppConfig(context).getJunkScanInterval();
        if (appScanTime <= 120) { // 低于120s 设为120
            appScanTime = 120;
        }
        appScanTime *= 1000;
        // This local shadows the lastScanTime field and holds the saved junk clean time.
        long lastScanTime = ScanManager.getInstance().getJunkScanTime();
        if (System.currentTimeMillis() < appScanTime + lastScanTime) {
            if (callBack != null) {
                // The cached path calls back right away on the calling thread with whatever
                // junkSize holds now.
                callBack.onFindJunk(junkSize);
            }
        } else {
            final JunkCleanManager junkCleanManager = JunkCleanManager.getInstance();
            junkCleanManager.startScan(context, new CleanScanCallBack() {

                /**
                 * 开始扫描
                 */
                @Override
                public void onScanStart() {

                }

                /**
                 * 文件路径改变
                 */
                @Override
                public void onScanFileChange(String path) {

                }

                /**
                 * 所有项扫描完成
                 */
                @Override
                public void onAllFinish() {
                    // Only MEMORYJUNK items are summed. If the list is null, junkSize keeps its
                    // previous value.
                    List<BaseJunkItem> junkItems = junkCleanManager.getJunkItems(JunkType.MEMORYJUNK);
                    if (junkItems != null) {
                        junkSize = 0;
                        for (BaseJunkItem baseJunkItem : junkItems) {
                            junkSize += baseJunkItem.getSize();
                        }
                    }

                    if (callBack != null) {
                        callBack.onFindJunk(junkSize);
                    }
                }

                @Override
                public void onRefresh() {
                }
            });
        }
    }

    /**
     * Reads the text once and stores it in clipboardText, which getProblemCount and hasClipboard
     * use.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public String readClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && !TextUtils.isEmpty(clipboard.getText())) {
            clipboardText = clipboard.getText().toString();
        } else {
            clipboardText = "";
        }
        return clipboardText;
    }

    /**
     * Ignoring still sets clipboard to 1, so the merge counts one clipboard finding either way.
     */
    public void ignoreClipboard() {
        scanStatistic.ignoreClipBoard = true;
        scanStatistic.clipboard = 1;
        clipboardText = "";
        updateSecurityLevel();
    }

    /**
     * Writes an empty string into the system clipboard so the text is gone outside this app too.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void clearClipboard() {
        scanStatistic.ignoreClipBoard = false;
        scanStatistic.clipboard = 1;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardText = "";
        clipboard.setText(clipboardText);
        updateSecurityLevel();
    }

    /**
     * junkSize is copied into scanStatistic before it is zeroed. The saved time makes scanJunk
     * report the cached size, 0, until the interval passes.
     */
    public void cleanJunk() {
        final JunkCleanManager junkCleanManager = JunkCleanManager.getInstance();
        junkCleanManager.cleanTypes(new JunkType[]{JunkType.MEMORYJUNK});
        scanStatistic.ignoreJunk = false;
        scanStatistic.junkSize = junkSize;
        saveJunkScanTime();
        junkSize = 0;
        updateSecurityLevel();
    }

    /**
     * Like cleanJunk but keeps the files. mergeStatistics then skips this size in the totals.
     */
    public void ignoreJunk() {
        scanStatistic.ignoreJunk = true;
        scanStatistic.junkSize = junkSize;
        junkSize = 0;
        updateSecurityLevel();
    }

    /**
     * The count is recorded before the list is cleared, so the merge sees how many bookmarks there
     * were.
     */
    public void clearBrowserHistory() {
        BrowserHistory.clearBookmarks(context);
        scanStatistic.ignoreBrowserHistory = false;
        scanStatistic.browserHistoryNum = browsInfos.size();
        browsInfos.clear();
        updateSecurityLevel();
    }

    /**
     * Same counting as clearBrowserHistory but leaves the browser data alone.
     */
    public void ignoreBrowserHistory() {
        scanStatistic.ignoreBrowserHistory = true;
        scanStatistic.browserHistoryNum = browsInfos.size();
        browsInfos.clear();
        updateSecurityLevel();
    }

    /**
     * Records the search count before clearing, as clearBrowserHistory does for bookmarks.
     */
    public void clearSearchHistory() {
        BrowserHistory.clearSearchHistory(context);
        scanStatistic.ignoreSearchHistory = false;
        scanStatistic.searchHistoryNum = searchInfos.size();
        searchInfos.clear();
        updateSecurityLevel();
    }

    public void ignoreSearchHistory() {
        scanStatistic.ignoreSearchHistory = true;
        scanStatistic.searchHistoryNum = searchInfos.size();
        searchInfos.clear();
        updateSecurityLevel();
    }

    /**
     * Starts as SAFETY. The first updateSecurityLevel compares against this value.
     */
    VirusEntity.SecurityLevel securityLevel = VirusEntity.SecurityLevel.SAFETY;

    /**
     * Levels are checked in priority order, and the first match wins: locker risk, permission
     * risk, danger card, real-time protection off, viruses, then problems (RISK), then junk
     * (OPTIMIZABLE).
     */
    public VirusEntity.SecurityLevel updateSecurityLevel() {
        VirusEntity.SecurityLevel oldLevel = securityLevel;
        if (lockerRisk) {
            securityLevel = VirusEntity.SecurityLevel.DANGER;
        } else if (permissionRisk) {
            //权限 风险
            securityLevel = VirusEntity.SecurityLevel.DANGER;
        } else if (isDangerCardShown()) {
            securityLevel = VirusEntity.SecurityLevel.DANGER;
        } else if (!SettingsPrefs.getInstance().isRealTimeProtection()) {
            securityLevel = VirusEntity.SecurityLevel.DANGER;
        } else if (virusMap.size() > 0) {
            securityLevel = VirusEntity.SecurityLevel.DANGER;
        } else if (getProblemCount() > 0) {
            securityLevel = VirusEntity.SecurityLevel.RISK;

        } else if (getJunkSize() > 0) {
            securityLevel = VirusEntity.SecurityLevel.OPTIMIZABLE;

        } else {
            securityLevel = VirusEntity.SecurityLevel.SAFETY;
        }

        // The listener hears only real changes, so calling this repeatedly with the same inputs
        // sends nothing.
        if (stageListener != null && securityLevel != oldLevel) {
            stageListener.onSecurityLevelChange(oldLevel, securityLevel);
        }
        return securityLevel;
    }

    /**
     * The live maps and lists are returned, so changes made by callers skip the counters and the
     * level update.
     */
    public Map<String, AppInfo> getVirusMap() {
        return virusMap;
    }

    public Map<String, AppInfo> getRiskMap() {
        return riskMap;
    }

    public List<BrowsInfo> getBrowsInfos() {
        return browsInfos;
    }

    public List<SearchInfo> getSearchInfos() {
        return searchInfos;
    }

    public long getJunkSize() {
        return junkSize;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public VirusEntity.SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public boolean hasVirus() {
        return virusMap.size() > 0;
    }

    public boolean hasBrowserHistory() {
        return browsInfos.size() > 0;
    }

    public boolean hasSearchHistory() {
        return searchInfos.size() > 0;
    }

    public boolean hasRisk() {
        return riskMap.size() > 0;
    }

    public boolean hasClipboard() {
        return !TextUtils.isEmpty(clipboardText);
    }

    /**
     * Returns 1 for any non-empty clipboard text, matching the clipboard part of getProblemCount.
     */
    public int getClipboardCount() {
        return TextUtils.isEmpty(clipboardText) ? 0 : 1;
    }

    public boolean hasJunk() {
        if (junkSize > 0) {
            return true;
        }

        return false;
    }

    public VirusEntity.PermissionItem getPermissionItem(String packageName) {
        // Empty or null names return null without asking the engine.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        VirusEntity.PermissionItem assetPermission = AvlScanMgr.getInstance().getPermissionItem(packageName);
        return assetPermission;
    }
    // 设置

    public int getProtectionMode() {
        return SettingsPrefs.getInstance().getProblemNums();
    }

    public void setProtectionMode(int protectionMode) {
        SettingsPrefs.getInstance().setProblemNums(protectionMode);
    }

    public void setNotifyEnabled(boolean enabled) {
        SettingsPrefs.getInstance().setNotificationSuspicious(enabled);
    }

    public boolean isNotifyEnabled() {
        return SettingsPrefs.getInstance().isNotificationSuspicious();
    }

    /**
     * Writes the notification-records preference, which updateSecurityLevel and
     * getNotProtectedFlag do not read; they use isRealTimeProtection.
     */
    public void setRealTimeProtection(boolean enabled) {
        SettingsPrefs.getInstance().setNotificationRecords(enabled);
    }

    public boolean isRealTimeProtection() {
        return SettingsPrefs.getInstance().isNotificationRecords();
    }

    public void setAutoClean(boolean enabled) {
        SettingsPrefs.getInstance().setNotificationClean(enabled);
    }

    public boolean isAutoClean() {
        return SettingsPrefs.getInstance().isNotificationClean();
    }

    public void setPaySwitch(boolean enabled) {
        SettingsPrefs.getInstance().setNotificationMemory(enabled);
    }

    public boolean isPaySwitch() {
        return SettingsPrefs.getInstance().isNotificationMemory();
    }

    public void setPermissionCheck(boolean enabled) {
        SettingsPrefs.getInstance().setNotificationBattery(enabled);
    }

    public boolean isPermissionCheck() {
        return SettingsPrefs.getInstance().isNotificationBattery();
    }

    /**
     * 获取NotProtect Flag
     */
    public int getNotProtectedFlag() {
        // 1 when the real-time protection preference is off.
        return SettingsPrefs.getInstance().isRealTimeProtection() ? 0 : 1;
    }

    /**
     * 获取Usage flag
     */
    public int getUsageFlag() {
        // Returns dangerCardShown as 0 or 1.
        return dangerCardShown ? 1 : 0;
    }

    /**
     * 获取Virus Flag
     */
    public int getVirusFlag() {
        // Returns lockerRisk as 0 or 1.
        return lockerRisk ? 1 : 0;
    }

    /**
     * 获取Lock Flag
     */
    public int getLockFlag() {
        // Returns permissionRisk as 0 or 1.
        return permissionRisk ? 1 : 0;
    }

    /**
     * Read by code outside this manager; here it is only written from the usage-permission card.
     */
    private void saveIgnoreState(boolean ignore) {
        SettingsPrefs.getInstance().putBoolean3("PERMISSION_IGNORE_STATE", ignore);
    }

    private void savePermissionIgnoreTime(long time) {
        SettingsPrefs.getInstance().putLong3("PERMISSION_IGNORE_TIME", time);
    }

    public void refreshLockerRisk() {
        List<com.lorbevik.applock.entity.AppInfo> data = LockManager.getInstance().getRecommendedApps();

        // True only when the lock is not open, at least one recommended app exists and DeviceUtils
        // allows the tip.
        lockerRisk = !PreferenceManager.getInstance().isLockOpenState() && data.size() > 0 && DeviceUtils.shouldShowAppLockTip(context);
    }

    /**
     * Adds four 0 or 1 flags, so the result ranges from 0 to 4.
     */
    public int getProblemFlagCount() {
        return getNotProtectedFlag() + getUsageFlag() + getVirusFlag() + getLockFlag();
    }

    public void refreshPermissionRisk(Context context) {
        // A permission risk exists only while the lock is open, the usage prompt cannot be skipped
        // and the interval has elapsed; every other case clears it.
        if (PreferenceManager.getInstance().isLockOpenState()) {
            if (!DeviceUtils.canSkipUsagePrompt(context) && DeviceUtils.isAppLockTwoIntervalElapsed()) {
                permissionRisk = true;
            } else {
                permissionRisk = false;
            }
        } else {
            permissionRisk = false;
        }
    }

    public boolean isPermissionRisk() {
        return permissionRisk;
    }

    public boolean isLockerRisk() {
        return lockerRisk;
    }

    /**
     * Storing the flag makes the next refreshDangerCard hide the card, and the merge counts one
     * risk warning.
     */
    public void markFondRisk() {
        SettingsPrefs.getInstance().setAppDangerCard(true);
        scanStatistic.fondRiskWarning = 1;
    }

    public void refreshDangerCard() {
        AppConfigBean.DangerCard dangerCard = AppConfigManager.getAppConfig(context).getDangerCard();
        // The card shows only when the config asks for it and markFondRisk has not stored its flag
        // yet.
        if (dangerCard != null && dangerCard.isNeedShow()) {
            boolean isShow = !SettingsPrefs.getInstance().isAppDangerCard();
            dangerCardShown = isShow;
        } else {
            dangerCardShown = false;
        }
    }
}
