package org.norralor.notiaggregatelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import app.scan.AggregatePrefs;

/**
 * Notification-listener permission: whether this app holds notification access, and the way to
 * the system screen that grants it.
 */
public class NLPUtil {

    public static boolean checkPermission(Context context) {
        // The package name must match an entry of the enabled-listener set exactly.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Opens the system's notification access list. The pref makes the listener bring the user back
     * to the guide once access is granted (NotificationMonitor.onListenerConnected).
     */
    public static void tryGetPermission(Activity activity) {
        // The pref is set before leaving the app, so it is already in place when the listener
        // connects.
        AggregatePrefs.setCanJumpOurApp(activity.getApplicationContext(), true);
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // Started from an Activity, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
