/*
 * Static front for a single lazily created ConfigLoader2 that manages the white_black.json config.
 * Every public entry point calls init first, so any of them can be called first. downloadConfig is
 * limited to once per 12 hours by a timestamp saved in preferences. It also runs only when the
 * network is available.
 */
package com.lorbevik.applock.entity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.scan.ConfigLoader2;
import app.scan.NetworkHelper2;
import app.scan.PrefsHelper;

public class WhiteBlackConfig {
    public static final String FILE_NAME = "white_black.json";
    private static final String TAG = "locker_WhiteBlackConfig";
    private static ConfigLoader2<WhiteBlackConfigBean> sLoader;

    public static void init(Context context) {
        if (sLoader == null) {
            // The application context is kept, so the static loader does not hold an activity.
            context = context.getApplicationContext();
            sLoader = new ConfigLoader2<WhiteBlackConfigBean>(context, new WhiteBlackConfigBean(), FILE_NAME) {

                @Override
                public void onConfigChanged(WhiteBlackConfigBean bean, boolean isLoaded) {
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
        if (canCheck(context)) {
            sLoader.downloadConfig();
            // The time is saved as soon as the download is requested, so the next try waits a full
            // interval whatever the outcome.
            setCheckTime(context);
        }
    }

    public static void setCheckTime(Context context) {
        PrefsHelper.putLong(context, "APPLOCKER_CONFIG_WHITEBLACK_INTERVAL", System.currentTimeMillis());
    }

    public static long getCheckTime(Context context) {
        return PrefsHelper.getLong(context, "APPLOCKER_CONFIG_WHITEBLACK_INTERVAL");
    }

    public static boolean canCheck(Context context) {
        long curTime = System.currentTimeMillis();
        long interval = getExcuteInterval();
        // True only if the interval has passed since the stored time and a network is available; a
        // check saved at 08:00 allows the next one from 20:00.
        boolean res = curTime - getCheckTime(context) >= interval
                && NetworkHelper2.isNetworkAvailable(context);
        return res;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private static long getExcuteInterval() {
        // 1000 * 60 * 60 * 12 = 43,200,000 ms, which is twelve hours and fits in int range before
        // widening to long.
        long interval = 1000 * 60 * 60 * 12;
        return interval;
    }
}
