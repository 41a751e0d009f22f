/*
 * Wraps one lazily built ConfigLoader2 for LockerConfigBean from applock_conf.json, and each
 * public call first runs init. downloadConfig fetches new config only when twelve hours have
 * passed since the stored check time and the network is available, then stamps a new check time.
 */
package com.lorbevik.applock.entity.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.lorbevik.applock.entity.LockerConfigBean;

import app.scan.ConfigLoader2;
import app.scan.NetworkHelper2;
import app.scan.PrefsHelper;

public class LockerConfig {

	public final static String FILE_NAME = "applock_conf.json";
	private static final String TAG = "locker_LockerConfig";
	private static ConfigLoader2<LockerConfigBean> sLoader = null;

	public static void init(Context context) {
		if (sLoader == null) {
			Context appCon = context.getApplicationContext();
			// Built from the application context, so the static loader keeps no reference to the
			// caller's context.
			sLoader = new ConfigLoader2<LockerConfigBean>(appCon,
					new LockerConfigBean(), FILE_NAME) {

				@Override
				public void onConfigChanged(LockerConfigBean config,
						boolean configChanged) {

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

	public static LockerConfigBean getConfig(Context context) {
		init(context);
		return sLoader.getConfig();
	}

	public static void downloadConfig(Context context) {
		init(context);
		if (canCheck(context)) {
			sLoader.downloadConfig();
			// The time is stamped only after a download starts, so a skipped check leaves the
			// interval unchanged.
			setCheckTime(context);
		}
	}

	public static void setCheckTime(Context context) {
		PrefsHelper.putLong(context, "APPLOKER_CONFIG_INTERVAL",
				System.currentTimeMillis());
	}

	public static long getCheckTime(Context context) {
		return PrefsHelper.getLong(context, "APPLOKER_CONFIG_INTERVAL");
	}

	public static boolean canCheck(Context context) {
		long currentTime = System.currentTimeMillis();
		long excuteInterval = getExcuteInterval();
		// Example: a check 11 hours ago gives 39,600,000 ms, under 43,200,000, so no download.
		if (currentTime - getCheckTime(context) < excuteInterval) {
			return false;
		}

		return NetworkHelper2.isNetworkAvailable(context);
	}

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private static long getExcuteInterval() {
        // 12*60*60*1000 = 43,200,000 ms, which fits in an int.
        return 12 * 60 * 60 * 1000;
    }
}
