package com.mob.expedite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.expedite.service.BackgroudWorkService;

/**
 * Receives the repeating alarms of AlarmScheduler (INTNT_TYPE_OPEN_CLOSE_LOGO) and hands each
 * action to BackgroudWorkService, which does the work off the main thread.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. A null action is still handed on.
        if (intent == null) {
            return;
        }
        BackgroudWorkService.sendAction(context, intent.getAction());
    }
}
