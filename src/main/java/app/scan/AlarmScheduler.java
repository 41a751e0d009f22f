/*
 * Registers repeating broadcast alarms aimed at AlarmReceiver, one per intent action. An alarm
 * that already exists for the same action is left alone unless forceReset is set. Otherwise any
 * earlier alarm for that action is cancelled and set again on the elapsed-realtime clock, which
 * counts from boot and does not wake a sleeping device.
 */
package app.scan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mob.expedite.receiver.AlarmReceiver;

public class AlarmScheduler {
    public static long shortIntervalMs = 180000;
    public static long longIntervalMs = 180000;

    public static final void scheduleLogo(Context context) {
        // The first alarm fires one hour (3600000 ms) from now and then repeats every two hours;
        // forceReset false keeps an existing schedule.
        schedule(context, "com.mob.expedite.INTNT_TYPE_OPEN_CLOSE_LOGO", 3600000, 2 * 3600000, false);
    }


    public static final void schedule(Context context, String action, long triggerMs, long intervalMs, boolean forceReset) {
        scheduleAlarm(context, action, triggerMs, intervalMs, forceReset);
    }


    private static final boolean isAlarmSet(Context context, Intent intent) {
        boolean isSet = false;
        boolean found = false;

        // FLAG_NO_CREATE returns null instead of building a new PendingIntent, so a non-null
        // result means one with the same target, action and request code 0 already exists.
        if (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            found = true;
            isSet = found;
        }
        return isSet;
    }


    private static final void scheduleAlarm(Context context, String action, long triggerMs, long intervalMs, boolean forceReset) {
        final Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        if (!forceReset && isAlarmSet(appContext, intent)) {
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        // Request code 0 plus the action identify the alarm, so each action has a single alarm
        // slot.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
        // A zero or negative interval ends here, after the PendingIntent is built but before any
        // alarm is cancelled or set.
        if (intervalMs <= 0) {
            return;
        }
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Any earlier alarm tied to this PendingIntent is cleared before the new schedule is
        // registered.
        am.cancel(pendingIntent);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, startTime + triggerMs, intervalMs, pendingIntent);
    }
}
