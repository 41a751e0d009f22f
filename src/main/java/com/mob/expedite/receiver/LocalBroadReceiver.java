package com.mob.expedite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.expedite.service.BackgroudWorkService;

import app.scan.PhoneMonitorHelper;

/**
 * The app's own broadcasts, registered by MyApp.registerLocalReceiver: a changed config file or
 * app config is handed to BackgroudWorkService; closing the system dialogs (home key) removes a
 * monitor overlay still on screen. The camera-permission request of the flashlight has no screen
 * to ask from here and is only received.
 */
public class LocalBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // These strings must match the actions the receiver is registered for; any other action
        // falls through and does nothing.
        if ("com.mob.expedite.APP_CONF_FILE_CHANGE".equals(action)) {
            BackgroudWorkService.sendBroadcastNotify(context, BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
        } else if ("com.mob.expedite.APP_CONFIG_CHANGE".equals(action)) {
            BackgroudWorkService.sendBroadcastNotify(context, BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // Removes the overlay so it does not stay over the launcher.
            PhoneMonitorHelper.dismissDialog();
        }
    }
}
