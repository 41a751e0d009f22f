package app.scan;

import android.content.Context;

/**
 * The monetisation SDK's app-cover module (interstitials on app exit / home, see AdControlConfig):
 * MonetizeSdk starts it and passes config updates. Nothing in the app asks it to show anything, so
 * it only keeps the config in force.
 */
public class AppCoverManager {
    private static volatile AppCoverManager instance;
    private final Context context;
    private AdControlConfig config;

    public AppCoverManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppCoverManager getInstance(Context context) {
        // volatile lets this unlocked read see only a fully built instance; the locked check below
        // creates it at most once.
        if (instance != null) {
            return instance;
        }
        synchronized (AppCoverManager.class) {
            if (instance == null) {
                instance = new AppCoverManager(context);
            }
        }
        return instance;
    }

    public void start(AdControlConfig config) {
        if (config == null) {
            // start needs a config, while updateConfig ignores null and keeps the last one in
            // force.
            throw new IllegalArgumentException("configuration can not be null!");
        }
        this.config = config;
    }

    public void updateConfig(AdControlConfig config) {
        if (config != null) {
            this.config = config;
        }
    }
}
