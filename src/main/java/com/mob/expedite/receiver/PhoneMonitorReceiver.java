package com.mob.expedite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.expedite.mgr.MonitorManager;
import com.mob.expedite.service.PhoneMonitorService;

import app.scan.PhoneMonitorHelper;
import app.scan.SettingsPrefs;

/**
 * Receives the phone-monitor alarm (INTNT_TYPE_ALL_MONITOR, from PhoneMonitorHelper) and the
 * screen and charger broadcasts PhoneMonitorHelper registers it for. The alarm and an unplugged
 * charger go to PhoneMonitorService; screen on shows the screen-on overlay when MonitorManager finds
 * it due; screen off removes a monitor overlay still on screen.
 */
public class PhoneMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // The alarm action is matched ignoring case; the system actions are matched exactly.
        if ("com.mob.expedite.INTNT_TYPE_ALL_MONITOR".equalsIgnoreCase(action)
                || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // No extra is passed for either trigger.
            PhoneMonitorService.startMonitor(context, action, null);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen-on does nothing unless MonitorManager reports the overlay as due.
            if (MonitorManager.getInstance().isScreenOnDue(context)) {
                PhoneMonitorHelper.showDialog(context, MonitorManager.MonitorType.SCREEN_ON);
                // The time is stamped only when the overlay was actually shown, not on every
                // screen-on.
                SettingsPrefs.getInstance().setMonitorLastScreenOnBatteryShowTime(System.currentTimeMillis());
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            PhoneMonitorHelper.dismissDialog();
        }
    }
}
