/*
 * Keeps one lazily created ConfigLoader for app_config.json behind static methods, and each of
 * them calls init first, so callers need no setup order. When the loader reports a config whose
 * version is greater than the version stored in preferences, the new version is saved and an
 * APP_CONFIG_CHANGE broadcast is sent; otherwise only a log line is written. The prefer methods
 * switch the loader's source and reload it at once, and refreshConfig asks the server for a newer
 * copy.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;

import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.log.ExLogs;

public class AppConfigManager {


    /**
     * Shared by all static methods; it stays null until the first init and is never replaced
     * afterwards.
     */
    private static ConfigLoader<AppConfigBean> configHolder = null;

    /**
     * The default of -1 means that, on a fresh install, the first config with version 0 or higher
     * already counts as new and is broadcast.
     */
    private static long getSavedVersion(Context context){
        return PrefsUtil.getLong(context, "FILE_NAME_VERSION", -1L);
    }

    private static void saveVersion(Context context, long version){
        PrefsUtil.putLong(context, "FILE_NAME_VERSION", version);
    }

    public static void init(Context context) {
        if (configHolder == null) {
            final Context finalContext = context.getApplicationContext();
            // Constructing the loader loads the file immediately and calls onConfigChanged, so
            // this callback first runs inside init itself.
            configHolder = new ConfigLoader<AppConfigBean>(finalContext,
                    new AppConfigBean(), "app_config.json") {
                @Override
                public void onConfigChanged(AppConfigBean configBean) {
                    long lastVersion = getSavedVersion(context);
                    // Example: saved 3 and loaded 5 gives a broadcast and stores 5; loaded 3 again
                    // only logs, so repeated loads of the same version stay silent.
                    boolean newRequired = lastVersion < configBean.getVersion();
                    if(newRequired){
                        ExLogs.d("PushManager", 4,
                                "app 配置更新了 :"+configBean.getVersion()+" lastVersion:"+lastVersion);
                        saveVersion(context, configBean.getVersion());
                        Intent intent = new Intent();
                        intent.setAction("com.mob.expedite.APP_CONFIG_CHANGE");
                        context.sendBroadcast(intent);
                    }else{
                        ExLogs.d("PushManager", 4,
                                "app 配置  没有 更新 :"+configBean.getVersion()+" lastVersion:"+lastVersion);
                    }
                }
            };
        }
    }

    /**
     * 优先使用 外置SD卡 根目录下 的配置文件
     */
    public static void preferExternalConfig(Context context) {
        init(context);
        configHolder.enableExternalFirst();
    }

    /**
     * 优先使用 应用内部保存的配置文件
     */
    public static void preferInternalConfig(Context context) {
        init(context);
        configHolder.disableExternalFirst();
    }

    /**
     * 获取当前的app配置
     *
     * @return 配置文件
     */
    public static AppConfigBean getAppConfig(Context context) {
        init(context);
        return configHolder.getConfig();
    }


    public static void refreshConfig(Context context) {
        init(context);
        configHolder.requestUpdate();
    }


}
