/*
 * Starts or nudges LockerService when a broadcast arrives, ignoring null inputs and intents
 * without an action. A stopped service is started with no action or extra. A running one receives
 * REBOOT_SERVICE as the start-alarm extra on API 19 and up, and any other action with an empty
 * extra.
 */
package com.lorbevik.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorbevik.applock.service.LockerService;

public class WakeUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WakeUpReceiver", "Alarm call Service");
        if (intent != null && context != null) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (!LockerService.isLockerServiceRunning()) {
                LockerService.startSelf(context, null, null);
            } else {
                // On API 18 and below, REBOOT_SERVICE takes the else branch and is forwarded as a
                // plain action.
                if ("com.lorbevik.locker.REBOOT_SERVICE".equals(action) && Build.VERSION.SDK_INT >= 19) {
                    LockerService.startSelf(context, null, LockerService.INTENT_VALUE_START_ALARM);
                } else {
                    LockerService.startSelf(context, action, "");
                }
            }
        }

    }
}
