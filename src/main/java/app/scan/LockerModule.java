/*
 * Starts a Locker when the screen turns off and closes the current one when the phone state
 * changes. A single instance holds the application context and an AdPreloadConfig. init stores the
 * config and registers screenReceiver for screen-off, screen-on and phone-state broadcasts. On
 * screen off, checkLocker applies, in order, the checks for config, enabled, network,
 * first-install delay, minimum interval, daily count and own-app activity against the
 * "monetizesdk_locker" preferences, and calls Locker.start only when every check passes.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.xapp.monetize.locker.Locker;

public class LockerModule {
    private final static Logger logger = LoggerFactory.getLogger("LockerModule");

    /**
     * Volatile so that the unlocked first read in getInstance sees a fully built instance.
     */
    private static volatile LockerModule instance;
    private final Context context;
    private AdPreloadConfig config;

    public LockerModule(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static LockerModule getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (LockerModule.class) {
            if (instance != null) {
                return instance;
            }
            instance = new LockerModule(context);
        }
        return instance;
    }

    /**
     * Allowed only once: a second call throws before anything is registered, so the receiver is
     * registered at most once. It goes on the application context, and this class never
     * unregisters it.
     */
    public void init(AdPreloadConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("configuration can not be null!");
        }
        if (this.config != null) {
            throw new IllegalStateException("already initialized!");
        }

        this.config = config;

        onConfigChanged(this.config);

        AppUtils.registerReceiver(context, screenReceiver, AppUtils.addActions(new IntentFilter(), Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public void updateConfig(AdPreloadConfig config) {
        if (logger.isDebugEnabled()) {
            logger.debug("config:" + ThriftHelper.toJson(config));
        }
        if (config != null) {
            // A null config is ignored, and a config that isSameAs reports as equal is not
            // reapplied.
            if (this.config != null && this.config.isSameAs(config)) {
                logger.debug("config not changed!");
            } else {
                this.config = config;
                onConfigChanged(this.config);
            }
        }
    }

    private void onConfigChanged(AdPreloadConfig config) {

    }

    final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logger.isDebugEnabled()) {
                logger.debug("onReceive intent:" + intent);
            }
            // At most one branch runs for each action. Any other action, or a null intent, does
            // nothing.
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn();
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                onPhoneState();
            }
        }
    };

    private void onScreenOff() {
        checkLocker();
    }

    private void onScreenOn() {

    }

    /**
     * A phone-state broadcast, such as one for an incoming call, closes whatever Locker is
     * current.
     */
    private void onPhoneState() {
        showLocker();
    }

    private void checkLocker() {
        if (config == null) {
            logger.debug("checkLocker fail: no config!");
            return;
        }

        if (!config.getEnable()) {
            logger.debug("checkLocker fail: disabled!");
            return;
        }

        if (!AppUtils.isNetworkAvailable(context)) {
            logger.debug("checkLocker fail: network not available!");
            return;
        }

        // Example: with afterFirstInstallTime 3600000 and an install 1800000 ms ago, 1800000 <
        // 3600000, so no locker is started.
        long now = System.currentTimeMillis();
        if (now - AppUtils.getFirstInstallTime(context) < config.getAfterFirstInstallTime()) {
            logger.debug("checkLocker fail: in first install time!");
            return;
        }

        // Built anew on each check with the locker key names. This method only reads the limits
        // and does not call recordShow.
        ShowLimiter limiter = new ShowLimiter(getPrefs(), "locker_last_show_time", config.getMinInterval(), "locker_daily_show_count", config.getDailyCount());
        if (!limiter.checkMinInterval(now)) {
            logger.debug("checkLocker fail: in min interval!");
            return;
        }
        if (!limiter.checkDailyCount(now)) {
            logger.debug("checkLocker fail: daily count limited!");
            return;
        }

        if (!config.getCanShowInSelfApp() && MonetizeSdk.getInstance(context).hasResumedActivity()) {
            logger.debug("checkLocker fail: in self app!");
            return;
        }

        logger.debug("checkLocker ok: starting");

        // Locker.start receives the application context and the whole config.
        Locker.start(context, config);
    }

    // 关闭当前显示的锁屏
    private void showLocker() {
        Locker l = Locker.getCurrent();
        if (l != null) {
            l.finish();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("monetizesdk_locker", Context.MODE_PRIVATE);
    }
}
