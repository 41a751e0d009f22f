/*
 * Registers repeating broadcast alarms that deliver three config actions to AvlReceiver on the
 * elapsed-realtime clock. scheduleAll picks a first-fire delay for each action and a shared
 * two-hour period, then goes through scheduleAlarm to setAlarm. setAlarm skips an action whose
 * PendingIntent already exists unless upgrade is true. Every alarm uses request code 0, so only
 * the action string keeps the three PendingIntents apart.
 */
package app.scan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.receiver.AvlReceiver;

public class AvlAlarmScheduler {

    public static long baseDelayMs = 1000 * 60;//60秒

    public static final void scheduleAll(Context context, boolean upgrade) {

        // First fires are staggered at 10 s, 30 s (baseDelayMs / 2 = 60000 / 2) and 40 s; 120 * 60
        // * 1000 = 7,200,000 ms, which is two hours.
        scheduleAlarm(context, AvlConstants.AvlActions.actionAvlConfigFile,
                10000L, 120 * 60 * 1000,upgrade);
        scheduleAlarm(context, AvlConstants.AvlActions.actionConfigAvl,
                baseDelayMs / 2, 120 * 60 * 1000,upgrade);
        scheduleAlarm(context, AvlConstants.AvlActions.actionConfigWhiteBlack,
                40000L, 120 * 60 * 1000,upgrade);
    }

    public static final void scheduleAlarm(Context context, String action,
                                            long delay, long period,boolean upgrade) {
        setAlarm(context, action, delay, period,upgrade);
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating one, so a non-null result
     * means a matching PendingIntent (same component, action and request code 0) still exists.
     */
    private static final boolean isAlarmRegistered(Context context, Intent intent) {
        int flag = PendingIntent.FLAG_NO_CREATE;

        return PendingIntent.getBroadcast(context, 0, intent, flag) != null;
    }

    private static final void setAlarm(Context context, String action, long delay,
                                      long period,boolean upgrade) {
        Logger4.log("PushManager  alarm time :" + action + " triggletime:" + delay
                + " toggletime:" + period);
        context = context.getApplicationContext();
        Intent intent = new Intent(context, AvlReceiver.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // 已注册且非强制更新时不重复设置
        if (!upgrade &&isAlarmRegistered(context, intent)) { return; }

        long now = SystemClock.elapsedRealtime();

        PendingIntent opt = PendingIntent.getBroadcast(context, 0, intent, 0);

        // A period of 0 or less schedules nothing. Cancelling before setRepeating drops any
        // earlier alarm for this PendingIntent, which matters when upgrade forces a reschedule.
        if (period > 0) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(opt);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME, now + delay,
                    period, opt);
        }
    }
}
