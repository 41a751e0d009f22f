/*
 * Reacts to four broadcast actions: two make the config manager prefer external or internal app
 * config, and two switch a weather flag off or on. The flag and package live in static fields
 * shared across the process.
 */
package com.mob.expedite.config.door;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.scan.AppConfigManager;

public class DoorReceiver extends BroadcastReceiver {
	public static boolean doorWeatherEnabled = false;
	public static String doorWeatherPackage = "sunny";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) return;
		
		String action = intent.getAction();

		if ("mobi.supo.securitylibrary.ACTION_OPEN_DOOR_APP_CONFIG".equals(action)) {
			AppConfigManager.preferExternalConfig(context);
		} else if ("mobi.supo.securitylibrary.ACTION_CLOSE_DOOR_APP_CONFIG".equals(action)) {
			AppConfigManager.preferInternalConfig(context);
		} else if ("mobi.supo.securitylibrary.ACTION_CLOSE_DOOR_WEATHER_CONFIG".equals(action)) {
			doorWeatherEnabled = false;
		} else if ("mobi.supo.securitylibrary.ACTION_OPEN_DOOR_WEATHER_CONFIG".equals(action)) {
			doorWeatherEnabled = true;
			// Intent.getPackage() returns null when the intent names no package, and that null
			// then replaces the default.
			doorWeatherPackage = intent.getPackage();
		}

	}

}
