/*
 * Keeps one lazily created ConfigLoader for app_conf_file_config.json and exposes it through
 * static methods that call init first. Every load and every accepted update of that config sends
 * an APP_CONF_FILE_CHANGE broadcast without comparing versions, including the first load made
 * during init. reloadNavConfig asks the server for a newer copy through the loader.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;

import com.mob.expedite.config.jsonbean.NavConfigBean;

public class NavConfigManager {


    private static ConfigLoader<NavConfigBean> configHolder = null;

    /**
     * 初始化配置文件管理类
     */
    public static void init(Context context) {
        if (configHolder == null) {
            final Context finalContext = context.getApplicationContext();
            configHolder = new ConfigLoader<NavConfigBean>(finalContext,
                    new NavConfigBean(), "app_conf_file_config.json") {
                @Override
                public void onConfigChanged(NavConfigBean configBean) {
                    // Sent on every call, unlike AppConfigManager, so receivers also see repeats
                    // of an unchanged config.
                    finalContext.sendBroadcast(new Intent("com.mob.expedite.APP_CONF_FILE_CHANGE"));
                }
            };
        }
    }


    /**
     * 获取当前的导航配置
     *
     * @return 配置文件
     */
    public static NavConfigBean getNavConfig(Context context) {
        init(context);
        return configHolder.getConfig();
    }


    public static void reloadNavConfig(Context context) {
        init(context);
        configHolder.requestUpdate();
    }


}
