/*
 * Static access point for "avlfile.json", parsed into a CheckUpdateBean through one shared loader
 * that init creates lazily. Unlike the other config holders, its change callback acts on changes.
 * It logs the change and sends an action to AvlBackgroudkService. downloadConfig does not consult
 * canCheck: it downloads on every call and then stamps the time, so any 12-hour throttling is up
 * to the caller using canCheck.
 */
package com.mob.expedite.entity.config;

import android.annotation.TargetApi;
import android.content.Context;

import com.mob.expedite.entity.info.CheckUpdateBean;
import com.mob.expedite.service.AvlBackgroudkService;

import app.scan.AvlLog;
import app.scan.AvlConfigLoader;
import app.scan.NetworkHelper;
import app.scan.PrefsUtil;

/**
 * avlfile.json 配置文件
 */
public class AvlFileConfig {

    private static final String TAG = "Avl_AvlFileConfig";

    public static final String FILE_NAME = "avlfile.json";

    private static AvlConfigLoader<CheckUpdateBean> sLoader;

    public static void init(Context context) {
        if (sLoader == null) {
            Context appContext = context.getApplicationContext();
            sLoader = new AvlConfigLoader<CheckUpdateBean>(appContext, new CheckUpdateBean(), FILE_NAME) {
                @Override
                public void onConfigChanged(CheckUpdateBean config, boolean isFromServer) {
                    // A null config is ignored. For a non-null config the service action is sent
                    // whether the change came from the server or not; isFromServer is only logged.
                    if (config != null) {
                        AvlLog.log("config change:" + isFromServer + "  " + config.getVersion() + " : " + config.downloadurl);
                        // Uses the context passed to the init call that first created the loader.
                        AvlBackgroudkService.sendAction(context, "com.mob.expedite.avl.ACTION_AVL_CONFIG_FILE");
                    }
                }
            };
        }
    }

    public static void openDoor(Context context) {
        init(context);
        sLoader.openDoor();
    }

    public static void closeDoor(Context context) {
        init(context);
        sLoader.closeDoor();
    }

    public static CheckUpdateBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    /**
     * Downloads unconditionally; compare AvlConfig.downloadConfig, which checks canCheck first.
     */
    public static void downloadConfig(Context context) {
        init(context);
        AvlLog.log("config downloadConfig" + FILE_NAME);
        sLoader.downloadConfig();
        setCheckTime(context);
    }

    public static void setCheckTime(Context context) {
        // Uses its own prefs key, so this file's 12-hour window is independent of the other
        // configs.
        PrefsUtil.putLong(context, "AVL_FILE_CONFIG_AVL", System.currentTimeMillis());
    }

    public static long getCheckTime(Context context) {
        return PrefsUtil.getLong(context, "AVL_FILE_CONFIG_AVL");
    }

    /**
     * Same rule as AvlConfig.canCheck: 12 h since the last stamp and the network available.
     */
    public static boolean canCheck(Context context) {
        long now = System.currentTimeMillis();
        long interval = getExcuteInterval();
        if (now - getCheckTime(context) >= interval && NetworkHelper.isNetworkAvailable(context)) {
            return true;
        }
        return false;
    }

    @TargetApi(3)
    private static long getExcuteInterval() {
        // 12 小时
        long interval = 43200000L;
        return interval;
    }
}
