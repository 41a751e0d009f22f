package app.scan;

import android.content.Context;
import android.content.Intent;

/**
 * The monetisation SDK's memory-cleaner module: MonetizeSdk hands it its CleanerConfig, and the
 * lock screen's RAM-boost button opens it through show(), which starts the app's boost screen.
 */
public class CleanerManager {
    private final static Logger logger = LoggerFactory.getLogger("CleanerManager");

    /** The app's RAM boost screen (named, not linked, so this module does not pull it in). */
    static final String BOOST_ACTIVITY = "com.mob.expedite.activity.PhoneBoostActivity";

    private static volatile CleanerManager instance;
    private final Context context;
    private CleanerConfig config;

    /**
     * Keeps only the application context, so the singleton holds no activity.
     */
    public CleanerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked on the volatile field. Only the first caller's context is kept, and later
     * contexts are ignored.
     */
    public static CleanerManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (CleanerManager.class) {
            if (instance == null) {
                instance = new CleanerManager(context);
            }
        }
        return instance;
    }

    /**
     * Accepts only one non-null config. A second call throws even with the same config, and
     * updateConfig is the way to replace it.
     */
    public void init(CleanerConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("configuration can not be null!");
        }
        if (this.config != null) {
            throw new IllegalStateException("already initialized!");
        }
        this.config = config;
    }

    /**
     * A null config is ignored. This also sets the config when init was never called.
     */
    public void updateConfig(CleanerConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void show() {
        logger.debug("show");
        Intent intent = new Intent();
        intent.setClassName(context, BOOST_ACTIVITY);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
