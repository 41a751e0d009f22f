/*
 * Drives a periodic device monitor. scheduleAlarm sets a one-shot broadcast alarm aimed at
 * PhoneMonitorReceiver, and registerScreenReceiver hooks a receiver to screen and power events.
 * showDialog puts a full-screen warning overlay on top of other windows. The dialog and its
 * WindowManager live in static fields, and showDialog clears the previous overlay through
 * dismissDialog before adding a new one. The dialog's action opens the activity matching the
 * monitor type through startResultActivity. Helpers also report memory use as a percentage and
 * whether this app's process is in the foreground.
 */
package app.scan;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.mob.expedite.activity.CpuCoolActivity;
import com.mob.expedite.activity.PhoneBoostActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.MonitorManager;
import com.mob.expedite.receiver.PhoneMonitorReceiver;
import com.mob.expedite.view.PhoneMonitorDialog;

import java.util.List;

public class PhoneMonitorHelper {
    public static PhoneMonitorDialog dialog;
    public static WindowManager windowManager;
    public static boolean dialogShowing = false;

    public static void scheduleMonitor(Context context){
        // The first alarm after start fires in one minute instead of after the configured
        // interval.
        scheduleAlarm(context,true);
    }

    public static void registerScreenReceiver(Context context, PhoneMonitorReceiver receiver){
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // The receiver is registered at runtime on the given context, so it gets these three
        // broadcasts only while that registration lasts.
        context.registerReceiver(receiver, screenFilter);
    }

    public static void dismissDialog() {
        try {
            if (windowManager != null && dialog != null) {
                windowManager.removeView(dialog);
            }
        } catch (Exception exp) {
            // Unlike AppChangeTipsHelper, the removal error is printed; the finally block still
            // resets all three fields.
            exp.printStackTrace();
        } finally {
            dialogShowing = false;
            dialog = null;
            windowManager = null;
        }
    }

    public static void scheduleAlarm(Context context,boolean isOnStart) {
        long interval = AppConfigManager.getAppConfig(context).getAllMonitorConfig().getScanTimeInterval();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PhoneMonitorReceiver.class);
        // cancelAlarm must be given this same action string: PendingIntents are matched on action,
        // component and request code, so a different action cancels nothing.
        intent.setAction("com.mob.expedite.INTNT_TYPE_ALL_MONITOR");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // With request code 0 and no flags, a matching PendingIntent is reused, so scheduling
        // again replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The delay is 60,000 ms on start, or the configured interval otherwise; for example,
            // an interval of 3,600,000 ms fires one hour from now. From KitKat on, setWindow with
            // a window length of 0 asks for delivery at that exact time. RTC alarms do not wake a
            // sleeping device.
            long targetTime=(isOnStart?1*60*1000:interval)+System.currentTimeMillis();
            am.setWindow(AlarmManager.RTC, targetTime, 0, pendingIntent);
        } else {
            long targetTime=(isOnStart?1*60*1000:interval)+System.currentTimeMillis();
            am.set(AlarmManager.RTC,targetTime, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context,String alarmAction) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, PhoneMonitorReceiver.class);
        i.setAction(alarmAction);
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        am.cancel(PendingIntent.getBroadcast(context, 0, i, 0));
    }
    public static void showDialog(final Context context, final MonitorManager.MonitorType type) {
        // Only one monitor overlay exists at a time: any earlier one is removed and the static
        // fields are reset before the new view is built.
        dismissDialog();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dialog = new PhoneMonitorDialog(context, type);
        dialog.setOnDialogClickListener(new PhoneMonitorDialog.OnDialogClickListener() {
            @Override
            public void onMore(boolean click) {
                // Each monitor type picks a target activity and a source code: click true takes
                // the "One" source, false the "Two" source. For example, a clicked CPU dialog
                // opens CpuCoolActivity with fromCpuCoolOneDialog. Any type not listed does
                // nothing.
                switch (type) {
                    case BATTERY:
                        int typeBattry = click ? Constant.ProcessKey.ProcessTypeFromSource.fromLowBatteryOneDialog : Constant.ProcessKey.ProcessTypeFromSource.fromLowBatteryTwoDialog;
                        PhoneMonitorHelper.startResultActivity(context, ResultSafetyActivity.class, typeBattry);
                        break;
                    case MEMERY:
                        int typeMemory = click ? Constant.ProcessKey.ProcessTypeFromSource.fromHighMemoryOneDialog : Constant.ProcessKey.ProcessTypeFromSource.fromHighMemoryTwoDialog;
                        PhoneMonitorHelper.startResultActivity(context, PhoneBoostActivity.class, typeMemory);
                        break;
                    case SCREEN_ON:
                        int typeScreenOnBattery = click ? Constant.ProcessKey.ProcessTypeFromSource.fromLowScreenOnBatteryOneDialog : Constant.ProcessKey.ProcessTypeFromSource.fromLowScreenOnBatteryTwoDialog;
                        PhoneMonitorHelper.startResultActivity(context, ResultSafetyActivity.class, typeScreenOnBattery);
                        break;
                    case CPU:
                        int typeCpu = click ? Constant.ProcessKey.ProcessTypeFromSource.fromCpuCoolOneDialog : Constant.ProcessKey.ProcessTypeFromSource.fromCpuCoolTwoDialog;
                        PhoneMonitorHelper.startResultActivity(context, CpuCoolActivity.class, typeCpu);
                        break;
                }
            }

            @Override
            public void onDismiss() {
                // Removes the overlay and resets the static fields, just as an explicit
                // dismissDialog call would.
                dismissDialog();
            }
        });

        windowManager.addView(dialog, lp);
        // The flag is set only after addView returns, so a failed add leaves it false from the
        // dismissDialog above.
        dialogShowing = true;
        dialog.reportShow();
    }

    public static void startResultActivity(Context context, Class clazz, int type) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, type);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONEMONITOR);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
        // not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getMemoryUsagePercent(Context context) {
        long totalMem = MemoryUtil.getTotalMemory();
        long freeMem = MemoryUtil.getAvailableMemory(context);
        long used = totalMem - freeMem;
        // Multiplying by 100 before dividing keeps the percentage accurate in integer arithmetic,
        // and the result is truncated. With a total of 4,000,000 and 1,000,000 free, used is
        // 3,000,000, giving 3,000,000 * 100 / 4,000,000 = 75.
        return (int) (used * 100 / totalMem);
    }

    public static boolean isAppInForeground(Context context) {
        if(context != null){
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
                // Only the process whose name equals the package name counts, and only at
                // foreground importance; a null context returns false.
                if(appProcess.processName.equals(context.getPackageName())  && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }
}
