/*
 * Static access point for the "avl.json" configuration: one shared AvlConfigBean loader, created
 * lazily, whose change callback does nothing. Every public method except the check-time helpers
 * calls init first, so callers need no separate setup. downloadConfig fetches only when canCheck
 * allows: at least 12 hours since the stamp under "APP_CONFIG_AVL" and a network connection.
 */
package com.mob.expedite.entity.config;

import android.annotation.TargetApi;
import android.content.Context;

import app.scan.AvlConfigLoader;
import app.scan.NetworkHelper;
import app.scan.PrefsUtil;

public class AvlConfig {

    private static final String TAG = "Avl_AvlConfig";

    public static final String FILE_NAME = "avl.json";

    private static AvlConfigLoader<AvlConfigBean> sLoader;

    public static void init(Context context) {
        // The loader is built once, with the application context rather than the caller's context.
        if (sLoader == null) {
            Context appContext = context.getApplicationContext();
            sLoader = new AvlConfigLoader<AvlConfigBean>(appContext, new AvlConfigBean(), FILE_NAME) {
                @Override
                public void onConfigChanged(AvlConfigBean config, boolean isFromServer) {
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

    public static AvlConfigBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    public static void downloadConfig(Context context) {
        init(context);
        if (canCheck(context)) {
            sLoader.downloadConfig();
            // The check time is stamped right after downloadConfig() returns, so the 12-hour
            // window restarts from the attempt.
            setCheckTime(context);
        }
    }

    public static void setCheckTime(Context context) {
        PrefsUtil.putLong(context, "APP_CONFIG_AVL", System.currentTimeMillis());
    }

    public static long getCheckTime(Context context) {
        return PrefsUtil.getLong(context, "APP_CONFIG_AVL");
    }

    public static boolean canCheck(Context context) {
        long now = System.currentTimeMillis();
        long interval = getExcuteInterval();
        // Example: last stamp at 10:00, now 21:00 gives 11 h < 12 h, so false; at 22:00 the
        // difference reaches 12 h, and the result is true only if the network is available.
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
