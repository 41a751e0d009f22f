package com.mob.expedite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.expedite.service.AvlBackgroudkService;

/**
 * Receives the AVL config alarms (AvlAlarmScheduler) and the config-file notices and hands each
 * action to AvlBackgroudkService.
 */
public class AvlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an action is dropped, because the service dispatches only on the
        // action.
        if (intent != null && intent.getAction() != null) {
            AvlBackgroudkService.startAction(context, intent.getAction());
        }
    }
}
