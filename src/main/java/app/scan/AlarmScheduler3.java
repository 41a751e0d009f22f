/*
 * Registers elapsed-time alarms that broadcast fixed actions to WakeUpReceiver, one alarm per
 * action with request code 0. scheduleAlarms sets up three of them and leaves any already
 * registered alarm alone, while updateRebootAlarm stores a new interval and replaces the reboot
 * alarm. Every path goes through setAlarm, which looks for an existing PendingIntent, turns the
 * delay into an absolute elapsed-realtime time and arms the alarm. The instance reads
 * LockerController's context, so LockerController.init must run first.
 */
package app.scan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.receiver.WakeUpReceiver;

public class AlarmScheduler3 {

    private static AlarmScheduler3 instance = null;

    private AlarmManager alarmManager = null;

    public static AlarmScheduler3 getInstance() {

        if (instance == null) {
            instance = new AlarmScheduler3();
        }
        return instance;
    }

    /**
     * The context comes from LockerController, which must already be initialised or this call
     * fails on a null context.
     */
    public AlarmScheduler3() {

        alarmManager = (AlarmManager) LockerController.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
    }

    public void scheduleAlarms() {
        Log.d("AlarmerManager", "Alarm set");

        // The stored reboot interval is read and written back unchanged, so preferences keep the
        // value that was scheduled.
        long mxIntightUpTime = PreferenceManager.getInstance().getMxIntAlarmTime();
        // The first run comes 30 s (30 * 1000 ms) after scheduling, and override false leaves an
        // existing reboot alarm as it is. The config alarm below repeats every 86400000 ms (24 h).
        // The ad alarm starts after 600000 ms (10 min) and repeats every 6000000 ms (100 min).
        schedule(LockerController.getInstance().getContext(), "com.lorbevik.locker.REBOOT_SERVICE", 30 * 1000, mxIntightUpTime, false);
        PreferenceManager.getInstance().setMxIntAlarmTime(mxIntightUpTime);

        // 自动拉取配置
        schedule(LockerController.getInstance().getContext(), "com.lorbevik.locker.LOCKER_CONFIG_ACTION", 30 * 1000, 86400000L, false);

        // 预加载广告
        schedule(LockerController.getInstance().getContext(), "com.lorbevik.locker.PRELOAD_AD_ACTION", 600000L, 6000000L, false);
    }

    public static final void schedule(Context context, String action, long triggerAt, long interval, boolean override) {

        setAlarm(context, action, triggerAt, interval, override);
    }

    public void updateRebootAlarm(long intervalTime)
    {
        PreferenceManager.getInstance().setMxIntAlarmTime(intervalTime);
        // Override true cancels and rearms the alarm, so the new interval takes effect even when
        // one is already registered.
        schedule(LockerController.getInstance().getContext(), "com.lorbevik.locker.REBOOT_SERVICE", 30 * 1000, intervalTime, true);
    }

    private static final boolean isAlarmRegistered(Context context, Intent intent) {

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches;
        // matching uses the intent's action and component plus request code 0, so each action has
        // one slot.
        PendingIntent displayIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return displayIntent != null;
    }

    private static final void setAlarm(Context ctx, String action, long triggerAt, long interval, boolean override) {

        ctx = ctx.getApplicationContext();

        Intent intent = new Intent(ctx, WakeUpReceiver.class);
        intent.setAction(action);
        // applying flags to make sure that the receiver can be invoked even if the package is in stopped state
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        if (override || !isAlarmRegistered(ctx, intent)) {
            // The delay becomes an absolute time: 30000 ms at elapsedRealtime 1,000,000 gives
            // 1,030,000.
            triggerAt += SystemClock.elapsedRealtime();
            // The PendingIntent is created even when interval is 0 or less and nothing is armed,
            // so later non-override calls for that action find it registered and skip it.
            PendingIntent displayIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
            if (interval > 0) {
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                // Cancelling first removes any earlier alarm under the same PendingIntent before
                // the new one is set.
                am.cancel(displayIntent);
                if (Build.VERSION.SDK_INT < 19) {
                    am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAt, interval, displayIntent);
                } else {
                    // From API 19 the alarm is exact and one-shot, and interval is not passed on
                    // this path.
                    am.setExact(AlarmManager.ELAPSED_REALTIME, triggerAt, displayIntent);
                }
            }

        }

    }

}
