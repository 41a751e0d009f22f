/*
 * Static access point for "white_black.json": a lazily created shared loader of
 * WhiteBlackConfigBean whose change callback does nothing. Each loader-backed method calls init
 * first. downloadConfig fetches only when canCheck passes, which needs 12 hours since the stamp
 * under "APP_CONFIG_WHITEBLACK_INTERVAL" and network access. The stamp is then renewed.
 */
package com.mob.expedite.entity.config;

import android.annotation.TargetApi;
import android.content.Context;

import app.scan.AvlConfigLoader;
import app.scan.NetworkHelper;
import app.scan.PrefsUtil;

public class WhiteBlackConfig {

    private static final String TAG = "Avl_WhiteBlackConfig";

    public static final String FILE_NAME = "white_black.json";

    private static AvlConfigLoader<WhiteBlackConfigBean> sLoader;

    public static void init(Context context) {
        if (sLoader == null) {
            Context appContext = context.getApplicationContext();
            // Empty callback, so callers see new lists only by calling getConfig again.
            sLoader = new AvlConfigLoader<WhiteBlackConfigBean>(appContext, new WhiteBlackConfigBean(), FILE_NAME) {
                @Override
                public void onConfigChanged(WhiteBlackConfigBean config, boolean isFromServer) {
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

    public static WhiteBlackConfigBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    public static void downloadConfig(Context context) {
        init(context);
        // Skipped silently inside the 12-hour window or when offline.
        if (canCheck(context)) {
            sLoader.downloadConfig();
            setCheckTime(context);
        }
    }

    public static void setCheckTime(Context context) {
        // A separate key keeps this window independent of avl.json's.
        PrefsUtil.putLong(context, "APP_CONFIG_WHITEBLACK_INTERVAL", System.currentTimeMillis());
    }

    public static long getCheckTime(Context context) {
        return PrefsUtil.getLong(context, "APP_CONFIG_WHITEBLACK_INTERVAL");
    }

    public static boolean canCheck(Context context) {
        long now = System.currentTimeMillis();
        long interval = getExcuteInterval();
        // Example: stamped at 08:00, a call at 19:59 is refused; one at 20:00 passes if the
        // network is up.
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
