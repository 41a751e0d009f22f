/*
 * Holds the application context and the host settings passed to init, and serves as the entry
 * point of the app lock. init stores them, starts LockManager and turns the fingerprint setting
 * off when no fingerprint is enrolled. FingerprintHelper and AlarmScheduler3 read getContext, so
 * init must run before either is used. The remaining methods wrap preference-backed lock settings
 * and pass foreground app changes to the host callback.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.lorbevik.applock.Iterface.ILockerCallBack;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.entity.config.LockerConfig;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.service.LockerService;

public class LockerController {

    private Context context;

    private static LockerController instance = null;

    /**
     * These fields are static, so init's writes through this are shared by the whole process.
     */
    public static Integer  screenId      = null;
    public static Integer  themeId       = null;
    public static Integer  notifyId      = null;
    public static Class    lockActivityClass;
    public static String   appId;
    public static String   userKey;
    public        String   serviceUrl;
    ILockerCallBack callback;

    public static LockerController getInstance() {

        // Locking on the class means concurrent first calls create a single instance.
        synchronized (LockerController.class) {
            if (instance == null) {
                instance = new LockerController();
            }
        }

        return instance;
    }

    public void init(Context context, String userKey, Integer themeId, Integer notifyId, Integer screen, String appId, Class lockActivityClass, String url
            , ILockerCallBack callback) {
        screenId = screen;
        LockerController.themeId = themeId;
        this.lockActivityClass = lockActivityClass;
        LockerController.appId = appId;
        this.userKey = userKey;
        this.notifyId = notifyId;
        this.callback = callback;
        // initContext runs before the fingerprint check because FingerprintHelper's constructor
        // reads getContext, which is null until here.
        initContext(context);
        serviceUrl = url;
        //锁屏进入包名设置
        PreferenceManager.getInstance().setLockJoinPkgName(userKey);

        // When no fingerprint is enrolled, the stored setting is forced off.
        if(!FingerprintHelper.getInstance().hasFingerprintEnrolled()){
            FingerprintHelper.getInstance().setFingerprintEnabled(false);
        }
    }

    public void setLockActivityClass(Class<?> lockActivityClassl){
        lockActivityClass = lockActivityClassl;
    }

    public Context getContext() {
        return context;
    }

    private void onInit() {

    }

    private void initContext(Context context) {

        // 不能持有Activity引用
        this.context = context.getApplicationContext();

        LockManager.init(this.context);

        onInit();

        // The ad is preloaded only when a password is stored and the lock flag is set.
        if (LockManager.getInstance().isLockFeatureOn()) {
            NativeAdManager.getInstance(this.context).preLoadAd("ad_head");
        }
    }

    public static void setRelockMode(PreferenceManager.RelockMode mode) {

        if (mode != PreferenceManager.RelockMode.SCREEN_OFF) {
            LockManager.getInstance().clearCache();
        }

        // The mode is stored as its ordinal, so reordering RelockMode would change what saved
        // values mean.
        PreferenceManager.getInstance().putInt2("RE_LOCK_MODE", mode.ordinal());
    }

    public boolean isLockEnabled() {

        return PreferenceManager.getInstance().isPayProtectedOpen();
    }

    public void setLockEnabled(boolean enabled) {

        PreferenceManager.getInstance().setPayProtectedOpen(enabled);
        // The service is started only after the new value is stored.
        startLockerService();
    }

    public long getRelockTime() {

        return PreferenceManager.getInstance().getPayProtectedOpenTime();
    }

    public void startLockerService() {

        LockerService.startSelf(getContext(), "com.lorbevik.locker.SERVICE_START", null);
    }

    public String buildConfigUrl() {


        // The config version is joined with "&", so serviceUrl is expected to carry a query string
        // already.
        String serviceUrl1 = serviceUrl + "&file_ver=" + LockerConfig.getConfig(context).getVersion();
        AppLog.log("applockercofnigUrl:" + serviceUrl1);

        return serviceUrl1;
    }

    /**
     * Locks pkg again when the user leaves it, unless apps stay unlocked until the screen goes off.
     */
    public void relock(String pkg) {

        // Removing the package from the cache makes isCached false for it; in SCREEN_OFF mode the
        // entry stays.
        if (PreferenceManager.getInstance().getRelockMode() != PreferenceManager.RelockMode.SCREEN_OFF.ordinal()) {
            LockManager.getInstance().cache.remove(pkg);
        }
    }

    private String currentPkg;

    /**
     * Called as the foreground app changes: reports the launch of pkgName and the exit of the app
     * that was in front before it.
     */
    public void setCurrentPkg(String pkgName) {
        String lastPkg = currentPkg;
        currentPkg = pkgName;
        // Launch is reported before exit; on the first call lastPkg is null, so notifyAppExit
        // returns without a callback.
        notifyAppLaunch(pkgName);
        notifyAppExit(lastPkg);
    }

    /**
     * True while the lock view is shown; false before the locker service has made its view manager.
     */
    public boolean isLockShowing() {
        return TopViewManager.getInstance() != null && TopViewManager.getInstance().isShown();
    }

    /**
     * Each notify method does nothing when init was given no callback.
     */
    public void notifyAppEnter() {
        if (callback != null) {
            callback.onAppEnter();
        }
    }

    public void notifyAppLaunch(String pkgName) {
        if (callback != null) {
            callback.onAppLuncher(pkgName);
        }
    }

    public void notifyAppExit(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            AppLog.log("PushManager:正在运行包名空 " + pkgName);
            return;
        }

        // Exit is reported only for packages in LockManager's map, so apps the scan left out give
        // no callback.
        AppInfo appInfo = LockManager.getInstance().getAppInfo(pkgName);
        if (appInfo != null && callback != null) {
            callback.onAppExit(appInfo);
        }
    }

    public void notifyShowAd() {
        if (callback != null) {
            callback.showHlgAd();
        }
    }
}
