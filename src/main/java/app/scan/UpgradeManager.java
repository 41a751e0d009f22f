package app.scan;

import android.content.Context;

import com.mob.expedite.config.jsonbean.AppConfigBean;

/**
 * Tells whether the app config offers a newer version than the installed one
 * (AppConfigBean.getUpgradeConfig(): available flag and version code).
 */
public class UpgradeManager {
    private static UpgradeManager instance;
    private final Context context;

    private UpgradeManager(Context context) {
        // The application context is used because the singleton outlives any activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    private AppConfigBean.UpgradeConfigBean getConfig() {
        return AppConfigManager.getAppConfig(context).getUpgradeConfig();
    }

    /** Version code the config offers. */
    public long getVersionCode() {
        return getConfig().getVersion();
    }

    /** True when the upgrade is switched on in the config and its version is above the installed one. */
    public boolean needsUpgrade() {
        AppConfigBean.UpgradeConfigBean config = getConfig();
        return config.isAvailable() && config.getVersion() > installedVersionCode();
    }

    private long installedVersionCode() {
        try {
            // The int versionCode is widened to long to compare with the config version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // If the installed version cannot be read, it counts as the highest, so needsUpgrade
            // returns false.
            return Long.MAX_VALUE;
        }
    }
}
