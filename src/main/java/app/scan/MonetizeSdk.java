/*
 * Process-wide singleton that loads a stored remote configuration, hands each feature module its
 * section, and tracks which activities are created or resumed. initialize must run once before
 * updateConfig. It reads the config from private preferences, gives the cover, cleaner, locker,
 * app cover and swipe modules their section or a new default, applies it again and registers
 * lifecycle callbacks. updateConfig parses JSON, then stores it and pushes it to the same modules
 * only when it differs.
 */
package app.scan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.xapp.common.Common;

import java.util.WeakHashMap;

/**
 * sdk入口类
 *
 */
public class MonetizeSdk {
    private static final Logger3 log = LoggerFactory3.getLogger("MonetizeSdk");

    /**
     * Opaque object passed to initialize; the private constructor means instances come only from
     * Factory.create, and a non-null value in the configuration field is what marks the SDK as
     * initialized.
     */
    public static class Holder {
        private Holder() {
        }

        public static class Factory {
            public Holder create() {
                return new Holder();
            }
        }
    }

    private final Context context;

    private final WeakHashMap<Activity, Integer> createdTaskIds = new WeakHashMap<>();
    private final WeakHashMap<Activity, Integer> resumedTaskIds = new WeakHashMap<>();
    private Holder configuration;

    private RemoteConfig config;

    private static volatile MonetizeSdk instance;

    public MonetizeSdk(Context context) {
        // Keeps the application context, so the singleton holds no activity; initialize later
        // casts this value to Application.
        this.context = context.getApplicationContext();
    }

    public static MonetizeSdk getInstance(Context context) {
        MonetizeSdk result;
        // Double-checked locking on the volatile field: the unlocked read serves later calls, and
        // the second check inside the lock stops two racing first callers from each creating an
        // instance. Only the first call's context is used.
        if (instance != null) {
            result = instance;
        } else {
            synchronized (MonetizeSdk.class) {
                if (instance != null) {
                    result = instance;
                } else {
                    instance = new MonetizeSdk(context);
                    result = instance;
                }
            }
        }

        return result;
    }

    public void initialize(Holder configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration can not be null!");
        } else if (this.configuration != null) {
            throw new IllegalStateException("already initialized!");
        } else {
            this.configuration = configuration;
            // On a first run nothing is stored and config is null, so every module below receives
            // a newly constructed default section.
            config = ThriftHelper.load(getPreferences(), "config", RemoteConfig.class);
            CoverModule.getInstance(context).init((config == null || config.getCoverConfig() == null) ? new CoverConfig() : config.getCoverConfig());
            CleanerManager.getInstance(context).init((config == null || config.getCleanerConfig() == null) ? new CleanerConfig() : config.getCleanerConfig());
            LockerModule.getInstance(context).init((config == null || config.getLockerConfig() == null) ? new AdPreloadConfig() : config.getLockerConfig());
            AppCoverManager.getInstance(context).start((config == null || config.getAppCoverConfig() == null) ? new AdControlConfig() : config.getAppCoverConfig());
            SwipeModule.getInstance(context).init((config == null || config.getSwipeConfig() == null) ? new SwipeConfig() : config.getSwipeConfig());
            // Modules just given their section through init or start receive it again through
            // updateConfig; with a null config applyConfig does nothing.
            applyConfig(config);
            ((Application) context).registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                            createdTaskIds.put(activity, activity.getTaskId());
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {

                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            resumedTaskIds.put(activity, activity.getTaskId());
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            resumedTaskIds.remove(activity);
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            createdTaskIds.remove(activity);
                        }
                    });
            Common.start(context);
        }

    }

    /**
     * True while at least one activity sits between onActivityResumed and onActivityPaused.
     */
    public boolean hasResumedActivity() {
        return resumedTaskIds.size() > 0;
    }

    public void updateConfig(String json) {
        if (log.isDebugEnabled()) {
            log.debug("config:" + json);
        }
        // Throws IllegalStateException if initialize has not run; the debug log above still
        // happens first.
        checkInitialized();
        RemoteConfig newConfig = ThriftHelper.fromJson(json, RemoteConfig.class);
        if (newConfig == null) {
            log.warn("config not valid:" + json);
        } else if (config != null && config.sameAs(newConfig)) {
            log.debug("config not changed!");
        } else {
            config = newConfig;
            // Stored under the same key initialize reads, so the next initialize starts from it.
            ThriftHelper.store(getPreferences(), "config", config);
            applyConfig(config);
        }
    }

    private void checkInitialized() {
        if (configuration == null) {
            throw new IllegalStateException("not initialized!");
        }
    }

    private void applyConfig(RemoteConfig newConfig) {
        if (newConfig != null) {
            CoverModule.getInstance(context).updateConfig((newConfig == null || newConfig.getCoverConfig() == null) ? new CoverConfig() : newConfig.getCoverConfig());
            CleanerManager.getInstance(context).updateConfig((newConfig == null || newConfig.getCleanerConfig() == null) ? new CleanerConfig() : newConfig.getCleanerConfig());
            LockerModule.getInstance(context).updateConfig((newConfig == null || newConfig.getLockerConfig() == null) ? new AdPreloadConfig() : newConfig.getLockerConfig());
            AppCoverManager.getInstance(context).updateConfig((newConfig == null || newConfig.getAppCoverConfig() == null) ? new AdControlConfig() : newConfig.getAppCoverConfig());
            SwipeModule.getInstance(context).updateConfig((newConfig == null || newConfig.getSwipeConfig() == null) ? new SwipeConfig() : newConfig.getSwipeConfig());
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("monetizesdk", Context.MODE_PRIVATE);
    }
}
