/*
 * Decides, from a timer, whether the "cover" ad placement may be loaded, and requests it if so. A
 * single instance holds the application context and the current CoverConfig. init stores the
 * config and starts checkTimer, whose task calls checkCover. checkCover reads the config and a
 * ShowLimiter built over the "monetizesdk_cover" preferences, and returns at the first condition
 * that fails. A show is recorded only when the load listener reports a loaded ad.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

// 定时检查展示条件并加载 cover 广告
public class CoverModule {
    private final static Logger logger = LoggerFactory.getLogger("CoverModule");

    /**
     * Volatile so that the unsynchronized first read in getInstance sees an instance that was
     * fully built and published under the lock.
     */
    private static volatile CoverModule instance;
    private final Context context;
    private CoverConfig config;

    public CoverModule(Context context) {
        // The application context is kept so that holding this object for the life of the process
        // does not pin the activity that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking. The context passed on the first call builds the instance, and later
     * calls return that instance and ignore their context argument.
     */
    public static CoverModule getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (CoverModule.class) {
            if (instance != null) {
                return instance;
            }
            instance = new CoverModule(context);
        }
        return instance;
    }

    /**
     * Must be called once with a non-null config, and a second call throws. The config is stored
     * before checkTimer.start so that the first check already finds it.
     */
    public void init(CoverConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("configuration can not be null!");
        }
        if (this.config != null) {
            throw new IllegalStateException("already initialized!");
        }
        this.config = config;
        checkTimer.start(1000L);
        onConfigChanged(this.config);
    }

    public void updateConfig(CoverConfig config) {
        if (logger.isDebugEnabled()) {
            logger.debug("config:" + ThriftHelper.toJson(config));
        }
        // A null config is ignored, and a config that sameAs reports as equal to the current one
        // is not reapplied, so onConfigChanged runs only when the config actually changes.
        if (config != null) {
            if (this.config != null && this.config.sameAs(config)) {
                logger.debug("config not changed!");
            } else {
                this.config = config;
                onConfigChanged(this.config);
            }
        }
    }

    private void onConfigChanged(CoverConfig config) {
    }

    private void checkCover() {
        if (config == null) {
            logger.debug("checkCover fail: no config!");
            return;
        }

        if (!config.getEnable()) {
            logger.debug("checkCover fail: disabled!");
            return;
        }

        if (!AppUtils.isNetworkAvailable(context)) {
            logger.debug("checkCover fail: network not available!");
            return;
        }

        // Example: with an install 10 minutes ago (600000 ms) and afterFirstInstallTime 1800000,
        // 600000 < 1800000, so the check stops here.
        long now = System.currentTimeMillis();
        if (now - AppUtils.getFirstInstallTime(context) < config.getAfterFirstInstallTime()) {
            logger.debug("checkCover fail: in first install time!");
            return;
        }

        // A new limiter is made on each check, given the cover preferences, the last-show-time and
        // daily-count key names, and the configured limits. It is final because the load listener
        // captures it.
        final ShowLimiter limiter = new ShowLimiter(getPrefs(), "cover_last_show_time", config.getMinInterval(), "cover_daily_show_count", config.getDailyCount());
        if (!limiter.checkMinInterval(now)) {
            logger.debug("checkCover fail: in min interval!");
            return;
        }
        if (!limiter.checkDailyCount(now)) {
            logger.debug("checkCover fail: daily count limited!");
            return;
        }

        // Showing inside the own app is refused only when the config forbids it and the SDK
        // reports a resumed activity.
        if (!config.getCanShowInSelfApp() && MonetizeSdk.getInstance(context).hasResumedActivity()) {
            logger.debug("checkCover fail: in self app!");
            return;
        }

        logger.debug("checkCover ok: starting");
        AdManager2.AdRequest2 request = new AdManager2.AdRequest2.AdRequestBuilder(context, "cover").build();
        AdManager2.getInstance(context).loadAdWithCallback(context, request, new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 ad) {
                logger.debug("onLoaded");
                // The show is recorded once the ad has loaded, not on impression, so a loaded ad
                // that is never displayed still counts against the interval and the daily limit.
                limiter.recordShow();
            }
        });
    }

    /**
     * Instance fields initialize in textual order, so handler must stay above checkTimer, which
     * receives it; if the two were swapped, the timer would be given null.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DelayTimer checkTimer = new DelayTimer(handler, new DelayTimer.CheckTask() {
        @Override
        public boolean check() {
            // Exceptions from checkCover are logged and swallowed so that one failing check does
            // not propagate out of the timer task.
            try {
                checkCover();
            } catch (Exception ex) {
                logger.warn("checkCover", ex);
            }
            return false;
        }
    }, 60000);

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("monetizesdk_cover", Context.MODE_PRIVATE);
    }
}
