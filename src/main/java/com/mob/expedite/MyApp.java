/*
 * Sets up the application process. On creation it stores the context and singleton and initializes
 * preferences and bootstrap, and only when the running process name matches the main process name
 * does it run initSdks. initSdks wires analytics, ads, remote config, the app locker, push
 * handling and notification stats in a fixed order. It then hands startTask to TaskExecutor2,
 * which applies the build-mode settings and starts the alarms, the scan manager and the screen
 * receiver. The static fields appContext, instance and configObserver are shared with the rest of
 * the app through static getters. An activity lifecycle callback keeps a count of started
 * activities and a firstLaunch flag that other code reads through isFirstLaunch.
 */
package com.mob.expedite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.mob.expedite.activity.NewMainActivity;
import com.mob.expedite.activity.StartPageActivity;
import com.mob.expedite.ad.HlgAdManager;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.receiver.LocalBroadReceiver;
import com.mob.expedite.receiver.PhoneMonitorReceiver;
import com.mob.expedite.service.BackgroudWorkService;
import com.lorbevik.applock.Iterface.ILockerCallBack;
import com.lorbevik.applock.Iterface.ILockerStatics;
import com.lorbevik.applock.entity.AppInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.norralor.notiaggregatelib.NotiAggregate;
import org.norralor.notiaggregatelib.iface.StatProvider;

import app.scan.AdManager2;
import app.scan.Analytics;
import app.scan.Analytics2;
import app.scan.AnalyticsSdk;
import app.scan.AlarmScheduler;
import app.scan.AlarmScheduler2;
import app.scan.AppBootstrap;
import app.scan.AppConfigManager;
import app.scan.AppContextHolder;
import app.scan.AppInfo2;
import app.scan.AppLockerPushRule;
import app.scan.AppLockerSnooperPushRule;
import app.scan.AppLog;
import app.scan.AppManager;
import app.scan.AppModeManager;
import app.scan.AvlLog;
import app.scan.BatteryChecker;
import app.scan.BatteryHelper;
import app.scan.ConfigCallback;
import app.scan.ConfigObserver;
import app.scan.CpuChecker;
import app.scan.DeviceUtils;
import app.scan.EventTracker;
import app.scan.JunkChecker;
import app.scan.LaunchManager;
import app.scan.LocaleUtils;
import app.scan.LockerController;
import app.scan.Logger3;
import app.scan.LoggerFactory3;
import app.scan.LongScanChecker;
import app.scan.MemoryChecker;
import app.scan.MonetizeSdk;
import app.scan.OnCompleteListener;
import app.scan.OnSuccessListener;
import app.scan.PackageUtils;
import app.scan.PhoneMonitorHelper;
import app.scan.Prefs;
import app.scan.PrivateChecker;
import app.scan.PushChecker;
import app.scan.RemoteConfigClient;
import app.scan.ScanChecker;
import app.scan.SdkConfigHolder;
import app.scan.SettingsPrefs;
import app.scan.StatsRecorder;
import app.scan.StatsSdk;
import app.scan.Task;
import app.scan.TaskExecutor2;
import app.scan.ToastWindow;
import app.scan.VirusUpdateChecker;

public class MyApp extends MultiDexApplication {
    /**
     * Points the main activity back at NewMainActivity and passes the same class to the locker, so
     * getMainActivityClass and the lock screen agree on one target.
     */
    public  void openMainActivity() {
        mainActivityClass = NewMainActivity.class;
        LockerController.getInstance().setLockActivityClass(mainActivityClass);
    }


    /**
     * Set in onCreate, so getInstance returns null to anything that runs before the application is
     * created.
     */
    private static MyApp instance = null;
    private static final Logger3 log = LoggerFactory3.getLogger("MyApp");

    /**
     * Filled lazily by getPrefs from the "pref" file. Being static, it is shared by every caller
     * in the process.
     */
    static SharedPreferences prefs;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Application context captured in onCreate. getContext and getAppContext both return it, and
     * both give null before onCreate has run.
     */
    private static Context appContext;

    public static Context getContext() {
        return getAppContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Created when the class loads, so it exists before onCreate and stays the same object for the
     * whole process.
     */
    private static final ConfigObserver configObserver = new ConfigObserver();

    public static ConfigObserver getConfigObserver() {
        return configObserver;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        instance = this;
        // Prefs and AppBootstrap are initialized in every process, before the process check, so
        // code that relies on them also works in the secondary processes that skip initSdks.
        Prefs.init(this);
        AppBootstrap.init(this);
        AppBootstrap.setDebug(true);
        // getProcessName can return null or an empty string. equalsIgnoreCase on the literal then
        // yields false, and the SDK setup below is skipped.
        String processName = getProcessName(this);

        // Only the process with this exact name, ignoring case, runs the heavy setup. Every other
        // process of the app stops after the basic init above.
        if ("com.mob.safeexp".equalsIgnoreCase(processName)) {
            AppContextHolder.init(this);
            LocaleUtils.applyLocale(appContext);
            initSdks();
        }
    }
    /**
     * Class handed to the locker. It is set to NewMainActivity in initSdks and openMainActivity,
     * and it stays null in processes that skip initSdks.
     */
    Class<?> mainActivityClass;

    /**
     * True until an activity other than StartPageActivity is resumed. It is set back to true
     * whenever the started-activity count falls to zero or below.
     */
    boolean firstLaunch=true;
    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * Number of activities started but not yet stopped, kept by the lifecycle callbacks registered
     * at the end of initSdks.
     */
    private int activityCount;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    // Returns "" when the activity manager is unavailable, null when the process is not found or lookup fails
    String getProcessName(Context context) {
        try {
            // Looks up the current pid in the running-process list, and the first entry with a
            // matching pid gives the name. Any exception during the lookup, including one raised
            // while iterating the list, leads to the null return in the catch.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                for (ActivityManager.RunningAppProcessInfo ai : am
                        .getRunningAppProcesses()) {
                    if (ai.pid == pid) {
                        return ai.processName;
                    }
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            return null;
        }
        // Reached when the list holds no entry for this pid.
        return null;
    }

    /**
     * Remote config key whose value fetchRemoteConfig copies into the "pref" file under the same
     * key.
     */
    private static final String UPDATE_CONFIG = "af_update";

    /**
     * Picks crash reporting and logging from the mode that startTask reads from AppModeManager.
     * Mode 0 reports with debug on and keeps every log enabled. Modes 1 and 2 each use their own
     * crash-report app ID with debug off, install the exit-on-crash handler and turn logging off.
     * Any other value skips all three branches and only writes the final log line.
     */
    private void applyBuildConfig(int buildType) {
        switch (buildType) {
            case 0:
                CrashReport.initCrashReport(
                        this,
                        getResources()
                                .getString(R.string.dev_bugly_appId),
                        true);
                AvlLog.setEnabled(true);
                ExLogs.setRelease(false);
                AppLog.setEnabled(true);
                break;
            case 1:
                CrashReport.initCrashReport(
                        this,
                        getResources()
                                .getString(R.string.gray_bugly_appId),
                        false);
                // This runs inside startTask, which initSdks passes to TaskExecutor2, so the
                // thread whose crash ends the process is the one running startTask.
                installCrashExitHandler();
                AvlLog.setEnabled(false);
                ExLogs.setRelease(true);
                AppLog.setEnabled(false);
                break;
            case 2:
                CrashReport.initCrashReport(
                        this,
                        getResources()
                                .getString(R.string.gp_bugly_appId),
                        false);
                installCrashExitHandler();
                ExLogs.setRelease(true);
                AvlLog.setEnabled(false);
                AppLog.setEnabled(false);
                break;
        }
        ExLogs.d("Myapp", 2, "onApp init ：");
    }

    // Exits the process when the thread that installed this handler crashes
    private void installCrashExitHandler() {
        // The id is captured now because the handler runs later, on whichever thread crashed.
        final long mainThreadId = Thread.currentThread().getId();
        // When no earlier handler exists, a crash on another thread is not passed anywhere.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A crash on any other thread is passed on to the handler that was in place
                // before this one.
                if (mainThreadId == t.getId()) {
                    // Ends the process at once with status 0, so the throwable gets no further
                    // handling.
                    System.exit(0);
                } else if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Both receivers live as long as the application. registerLocalReceiver and startTask register
     * them, and unregisterLocalReceivers removes them.
     */
    private LocalBroadReceiver localReceiver = new LocalBroadReceiver();
    private PhoneMonitorReceiver phoneMonitorReceiver = new PhoneMonitorReceiver();

    public void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mob.expedite.APP_CONF_FILE_CHANGE");
        filter.addAction("com.mob.expedite.APP_CONFIG_CHANGE");
        filter.addAction("com.mob.expedite.APP_CAMERA_PERMISSIONS");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The priority only affects ordered broadcasts for these actions. For normal broadcasts
        // every matching receiver gets the intent.
        filter.setPriority(1001);
        registerReceiver(localReceiver, filter);

    }

    /**
     * phoneMonitorReceiver is registered inside startTask through PhoneMonitorHelper. If that has
     * not happened yet, unregisterReceiver throws IllegalArgumentException, which is passed over.
     */
    public void unregisterLocalReceivers() {
        // This call has no guard, so registerLocalReceiver must have run first, or it throws for a
        // receiver that was never registered.
        super.unregisterReceiver(localReceiver);
        try {
            super.unregisterReceiver(phoneMonitorReceiver);
        } catch (IllegalArgumentException notYetRegistered) {
        }
    }

    private void initEmptyStub() {
        try {
        } catch (Throwable ignored) {
        }
    }

    /**
     * Second stage of startup, queued through TaskExecutor2 at the end of initSdks. It applies the
     * build config for the current mode, schedules alarms, prepares PushManager and ScanManager
     * and tells the background service the app started. It registers the screen receiver last, and
     * only after that can phoneMonitorReceiver be unregistered without the exception described
     * above.
     */
    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            int appMode = AppModeManager.getInstance().getMode();
            applyBuildConfig(appMode);
            AlarmScheduler.scheduleLogo(MyApp.this);
            // The return value is dropped. Only the call that obtains the manager for appContext
            // matters here.
            PushManager.getInstance(appContext);

            PushManager.getInstallTime(appContext);
            AlarmScheduler2.scheduleAlarms(appContext, false);

            // A failure to reach the service is printed and ignored, so the scan manager and
            // screen monitoring below still start.
            try {
                BackgroudWorkService.sendAction(appContext, "com.mob.safeexp.service.action.ACTION_APP_START");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ScanManager.getInstance();
            ScanManager.init(appContext);
            PhoneMonitorHelper.scheduleMonitor(appContext);
            PhoneMonitorHelper.registerScreenReceiver(appContext,phoneMonitorReceiver);


        }
    };

    /**
     * Builds two bridges that forward library events to Analytics and StatsRecorder. A
     * ConfigCallback is shared by Analytics2 and SdkConfigHolder, and an ILockerStatics is given
     * to EventTracker. Analytics.setContext runs before either is registered, so their first
     * events already have a context.
     */
    private void initAnalytics() {
        StatsSdk.getInstance(this).init(new StatsSdk.Config.Builder()
                .setPlatform("GP")
                .setEnabled(true)
                .setAppKey("YOUR_STATS_APP_KEY")
                .setChannel(PackageUtils.getChannel(this))
                .build());
        Analytics.setContext(this);
        ConfigCallback callback = new ConfigCallback() {
            @Override
            public void onEvent(String page, String action, String label, String eventID, String mVal, String sSid) {
                // Each plain event is counted once in StatsRecorder and sent to Analytics with the
                // event ID as its value. mVal and sSid are not used.
                StatsRecorder.record(page, action, label, 1L);
                Analytics.trackEvent(action, label, eventID);
            }

            @Override
            public void onCountableEvent(String page, String eventID, String label) {
                // Batches a countable event into at most one report per day per event ID, keeping
                // the count and the last report time in SettingsPrefs under keys built from
                // eventID. Example: with nothing stored, count is 1 and ts is 0, so the first call
                // reports "1" at once and stores count 1 and the current time. Three more calls
                // within 24 hours raise the stored count to 4, and the next call after that
                // reports "4" and resets the count to 1.
                int count=SettingsPrefs.getInstance().getInt("event_count_"+eventID,1);
                long ts=SettingsPrefs.getInstance().getLong("event_time_count_"+eventID,0L);
                long cur = System.currentTimeMillis();
                // 24*60*60*1000 is 86,400,000 ms and fits in an int. If the clock moves back, the
                // difference goes negative and the call only increments the count.
                if(cur - ts>24*60*60*1000){
                    Analytics.trackEvent(eventID, label, count+"");
                    SettingsPrefs.getInstance().putInt3("event_count_"+eventID,1);
                    SettingsPrefs.getInstance().putLong3("event_time_count_"+eventID,cur);
                }else{
                    SettingsPrefs.getInstance().putInt3("event_count_"+eventID,count+1);
                }
            }

            @Override
            public void onActivityStart(Activity activity) {
                Analytics.beginPage(activity.getClass().getName());
            }

            @Override
            public void onActivityStop(Activity activity) {
                Analytics.endPage(activity.getClass().getName());
            }

            @Override
            public String getSid() {
                // The segment ID is read from the app config on every call, not cached.
                return AppConfigManager.getAppConfig(appContext).getSegmentId();
            }
        };
        Analytics2.getInstance().init(appContext,callback);
        SdkConfigHolder.getInstance().init(appContext, callback);

        // Same forwarding for the app-locker library. sendCountableEvent and getsid repeat the
        // ConfigCallback logic with the same SettingsPrefs keys, so counts for one eventID add up
        // across both bridges.
        ILockerStatics statics = new ILockerStatics() {
            @Override
            public void sendEvent(String page, String action, String label, String value, String sid, String evendId) {
                StatsRecorder.record(page, action, label, 1L);
                // Unlike ConfigCallback.onEvent, the value passed to Analytics is the value
                // argument, and sid and evendId are ignored.
                Analytics.trackEvent(action, label, value);
            }

            @Override
            public void onPageBegin(String PageId) {
                // Page begin and end are both recorded with an empty action and label, so each
                // appears in StatsRecorder as a plain count on the page ID.
                StatsRecorder.record(PageId, "", "", 1L);
                Analytics.beginPage(PageId);
            }

            @Override
            public void onPageEnd(String PageId) {
                StatsRecorder.record(PageId, "", "", 1L);
                Analytics.endPage(PageId);
            }

            @Override
            public void onActivityStart(Activity activity) {
                Analytics.beginPage(activity.getClass().getName());
            }

            @Override
            public void onActivityStop(Activity activity) {
                Analytics.endPage(activity.getClass().getName());
            }

            @Override
            public void onFragmentStart(Fragment f, String name) {
                // Fragments are tracked by class name for both framework and support fragments,
                // and the name argument is ignored.
                Analytics.beginPage(f.getClass().getName());
            }

            @Override
            public void onFragmentStop(Fragment f, String name) {
                Analytics.endPage(f.getClass().getName());
            }

            @Override
            public void onFragmentStart(android.support.v4.app.Fragment f, String name) {
                Analytics.beginPage(f.getClass().getName());
            }

            @Override
            public void onFragmentStop(android.support.v4.app.Fragment f, String name) {
                Analytics.endPage(f.getClass().getName());
            }

            @Override
            public void sendCountableEvent(String page, String eventID, String label) {
                int count=SettingsPrefs.getInstance().getInt("event_count_"+eventID,1);
                long ts=SettingsPrefs.getInstance().getLong("event_time_count_"+eventID,0L);
                long cur = System.currentTimeMillis();
                if(cur - ts>24*60*60*1000){
                    Analytics.trackEvent(eventID, label, count+"");
                    SettingsPrefs.getInstance().putInt3("event_count_"+eventID,1);
                    SettingsPrefs.getInstance().putLong3("event_time_count_"+eventID,cur);
                }else{
                    SettingsPrefs.getInstance().putInt3("event_count_"+eventID,count+1);
                }
            }

            @Override
            public String getsid() {
                return AppConfigManager.getAppConfig(appContext).getSegmentId();
            }
        };
        EventTracker.getInstance().init(appContext,statics);
    }


    private void initStatistics() {
        AnalyticsSdk.init(this, new AnalyticsSdk.Config.Builder().build());
    }

    /**
     * Sets up AdManager2 with a listener that forwards each event and its attribute map to
     * Analytics, then sets up MonetizeSdk with a default holder. fetchRemoteConfig later updates
     * both from JSON kept in remote config.
     */
    private void initEventTracking() {
        AdManager2
                .getInstance(this)
                .initialize(
                        new AdManager2.AdConfig.AdConfigBuilder()
                                .setListener(new AdManager2.EventListener() {
                                    @Override
                                    public void onEvent(String eventId, Map<String, Object> attrs) {
                                        Analytics.trackEventWithParams(eventId, attrs);
                                    }
                                }).build());
        MonetizeSdk.getInstance(this).initialize(
                new MonetizeSdk.Holder.Factory().create()
        );
    }

    private void initPushHandler() {

        // Maps an alarm action to a checker and runs its doCheck. Matching ignores case, and an
        // unknown action leaves checker null so nothing happens. A null action throws at the first
        // comparison, because equalsIgnoreCase is called on the action itself.
        PushManager.getInstance(this).setPushHandle(new PushManager.IPushHandle() {
            public void onHandle( String action) {
                PushChecker checker = null;
                if (action.equalsIgnoreCase("com.mob.expedite.ACTION_LOW_POWER_ALARM")) {
                    checker = new BatteryChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_MEMORY_CLEAN_ALARM")) {
                    checker = new MemoryChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_JUNK_FOND_ALARM")) {
                    checker = new JunkChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_PRIVATE_CLEAN_ALARM")) {
                    checker =new PrivateChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_PROMT_SCAN_ALARM")) {
                    checker = new ScanChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_PROMT_LONG_SCAN_ALARM")) {
                    checker = new LongScanChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_CPU_COOL_ALARM")) {
                    checker = new CpuChecker();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_APP_LOCKER_ALARM")) {
                    checker = new AppLockerPushRule();
                } else if (action.equalsIgnoreCase("com.mob.expedite.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
                    checker = new VirusUpdateChecker();
                }
                if (checker != null) {
                    checker.doCheck();
                }
            }
        });
    }

    /**
     * Starts an asynchronous fetch. The complete listener only logs, so all real work happens in
     * the success listener.
     */
    private void fetchRemoteConfig() {
        Task<Void> task = RemoteConfigClient.getInstance().fetch();
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                log.debug("RemoteConfig onComplete");
            }
        });
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                log.debug("RemoteConfig onSuccess");
                // Activating before the reads below makes them return the freshly fetched values.
                RemoteConfigClient.getInstance().activate();
                // The ad and monetize configs are passed on even when null. Only the update value
                // is checked before it is stored.
                String configSdk = RemoteConfigClient.getInstance().getString("adsdk2");
                log.debug("RemoteConfig config adsdk:" + configSdk);
                AdManager2.getInstance(MyApp.this).updateConfigFromJson(configSdk);
                configSdk = RemoteConfigClient.getInstance().getString("monetizesdk");
                log.debug("RemoteConfig config monetizesdk:" + configSdk);
                MonetizeSdk.getInstance(MyApp.this).updateConfig(configSdk);
                configSdk = RemoteConfigClient.getInstance().getString(UPDATE_CONFIG);
                log.debug("RemoteConfig config update:" + configSdk);
                if (configSdk != null) {
                    // apply writes in the background and replaces any earlier value under the same
                    // key.
                    getPrefs().edit().putString(UPDATE_CONFIG, configSdk).apply();
                }
            }
        });
    }

    /**
     * Reads through Prefs.appContext, so Prefs.init from onCreate must have run first.
     */
    private static SharedPreferences getPrefs() {
        if (prefs != null) {
            return prefs;
        }
        prefs = Prefs.appContext.getSharedPreferences("pref", MODE_PRIVATE);
        return prefs;
    }
    public boolean isFirstLaunch(){
        return firstLaunch ;
    }

    /**
     * Order matters here. mainActivityClass is set before getMainActivityClass is handed to the
     * locker, and analytics is ready before the ad, locker and push layers that report through it.
     * startTask is only queued, so its work can still be running while the rest of this method
     * continues.
     */
    private void initSdks() {
        try {
            // Loads the AsyncTask class on this thread, and any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        mainActivityClass= NewMainActivity.class;
        AppManager.init2(this);
        AppManager.getInstance().init();
        onContextReady(appContext);
        BatteryHelper.init(this);
        initAnalytics();
        initEmptyStub();
        initStatistics();
        initEventTracking();
        fetchRemoteConfig();
        DeviceUtils.sendPushNotice(getAppContext(),DeviceUtils.isDayElapsed());
        TaskExecutor2.execute(startTask);
        LaunchManager.getInstance().init(appContext);
        registerLocalReceiver();
        // Builds the locker config URL from the ad domain and a format with three placeholders,
        // filled in order by the two fixed IDs and the version code. The type parameter is added
        // after formatting. Example: domain D and version code 25 give
        // D/p/config?pubid=10045&moduleid=10006&pkg_ver=25&type=applocker.
        String strUrl=AppConfigManager.getAppConfig(appContext).getProtocolUrl().getAdAppDomain(appContext)
                +"/p/config?pubid=%s&moduleid=%s&pkg_ver=%s";
        strUrl = String.format(strUrl, 10045, 10006, (AppInfo2.getInstance(appContext).getVersionCode()));
        strUrl=strUrl+"&type=applocker";
        SettingsPrefs.getInstance().setFinishScan(false);
        // checkNewDay also runs before every lock-page ad request in showHlgAd.
        HlgAdManager.getInstance().checkNewDay();

        // Gives the locker its icons, app name, main activity class, config URL and callbacks. The
        // callbacks run a snooper push check when an app exits, clear notifications 112 and 113
        // when the locker is entered, react to paid-app launches and request a lock-page ad.
        LockerController.getInstance().init(this, getPackageName(), R.drawable.default_small_logo,R.drawable.locker_photo, R.drawable.locker_ic_launcher, appContext.getString(R.string.app_name), getMainActivityClass(), strUrl,
                new ILockerCallBack() {
                    @Override
                    public void onAppExit(AppInfo info) {
                        ExLogs.d("PushManager", 2, "onAppExit ：" + info.getAppLabel());
                        new AppLockerSnooperPushRule(info).doCheck();
                    }
                    @Override public void onAppEnter() {
                        SettingsPrefs.getInstance().setAppLockClickState(true);
                        PushManager.getInstance(appContext).dismissNotify(113);
                        PushManager.getInstance(appContext).dismissNotify(112);
                    }

                    @Override public void onAppLuncher(String pkgName) {
                        // On each launch the locker reports, a paid package gets a toast window,
                        // starts being watched and triggers AVL_PAY_ENTER. Any other package
                        // releases the watcher and triggers AVL_PAY_EXIT, so listeners get exactly
                        // one of the two broadcasts per launch.
                        if(AvlScanMgr.getInstance().isPaid(pkgName)){
                            ExLogs.d("onAppLuncher pay app", 2, pkgName);
                            new ToastWindow(appContext, pkgName).show();
                            AvlScanMgr.getInstance().startWatchingPay(pkgName);

                            Intent localIntent = new Intent();
                            localIntent.setAction("com.mob.expedite.AVL_PAY_ENTER");
                            localIntent.putExtra("pay_pkg", pkgName);
                            sendBroadcast(localIntent);
                        }else{
                            AvlScanMgr.getInstance().release();
                            Intent localIntent = new Intent();
                            localIntent.setAction("com.mob.expedite.AVL_PAY_EXIT");
                            localIntent.putExtra("pay_pkg", pkgName);
                            sendBroadcast(localIntent);
                        }
                        ExLogs.d("onAppLuncher", 2, pkgName);
                    }
                    @Override public void showHlgAd() {
                        HlgAdManager.getInstance().checkNewDay();
                        HlgAdManager.getInstance().requestAd(MyApp.this, HlgAdManager.HlgType.APPLOCKPAGE);
                    }
                }
        );
        DeviceUtils.release(appContext);
        initPushHandler();
        initNotificationStats();
        // Counts started activities to tell when the app leaves the foreground. Example:
        // StartPageActivity starts (count 1) and resumes, and firstLaunch stays true.
        // NewMainActivity starts (count 2) and resumes, which sets firstLaunch to false. When both
        // have stopped the count is 0 and firstLaunch is true again.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override public void onActivityStarted(Activity activity) {
                activityCount++;

                ExLogs.d("SP_BrowserApp", 2, "main activity:onActivityStarted :" + activityCount + " " + activity.getLocalClassName());
            }

            @Override public void onActivityResumed(Activity activity) {
                if (firstLaunch) {
                    if(activity instanceof StartPageActivity){

                    }else{
                        firstLaunch=false;
                    }
                }
                ExLogs.d("SP_BrowserApp", 2, "main activity:onActivityResumed:" + activityCount);
            }

            @Override public void onActivityPaused(Activity activity) {
                ExLogs.d("SP_BrowserApp", 2, "main activity:onActivityPaused:" + activityCount);
            }

            @Override public void onActivityStopped(Activity activity) {
                activityCount--;
                ExLogs.d("SP_BrowserApp", 2, "main activity:onActivityStopped:" + activityCount+ " " + activity.getLocalClassName());
                // Any count at or below zero resets firstLaunch.
                if (activityCount<=0) {
                    firstLaunch =true;
                }
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initNotificationStats() {
        boolean payloadOn=false;

        // The cleaner flag read from DeviceUtils replaces the initial false before it is used.
        payloadOn=DeviceUtils.isCleanerEnabled(appContext);

        NotiAggregate.initNotificationCleaner(appContext,payloadOn );
        NotiAggregate.initAnalysis(new StatProvider() {
            // Notification-library events are recorded in StatsRecorder with an empty label and
            // the library's own count, then logged.
            @Override public void sendEvent(String category, String action, Long n) {
                StatsRecorder.record(category, action, "", n);
                ExLogs.d("Event", 0, category + ":" + action);
            }
        });
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices the receivers
        // are not removed here.
        super.onTerminate();
        unregisterLocalReceivers();

    }

    /**
     * Empty hook that initSdks calls with appContext right after AppManager is initialized.
     * Overriding it runs code at that point of startup.
     */
    public void onContextReady(Context context) {

    }
}
