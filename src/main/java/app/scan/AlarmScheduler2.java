/*
 * Schedules the app's periodic check broadcasts with AlarmManager. scheduleAlarms reads each push
 * rule's check interval from the app config, falls back to a fixed default, and passes each action
 * through scheduleAlarm to registerAlarm. Every alarm is a repeating ELAPSED_REALTIME broadcast to
 * PushReceiver whose action names the check, and the first runs are staggered after scheduling.
 * Unless restart is true, an action that already has a matching PendingIntent keeps its current
 * schedule, so calling scheduleAlarms again does not shift existing timings.
 */
package app.scan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.receiver.PushReceiver;

public class AlarmScheduler2 {
	/**
	 * Intervals in milliseconds: 2, 9, 29 and 57 minutes, plus one minute; shortInterval and
	 * minuteInterval drive the fast time check at the end of scheduleAlarms.
	 */
	public static long shortInterval = 2 * 60 * 1000;
	public static long mediumInterval = 9 * 60 * 1000;
	public static long longInterval = 29 * 60 * 1000;
	public static long veryLongInterval = 57 * 60 * 1000;
	public static long minuteInterval = 60 * 1000;

	public static final void scheduleAlarms(Context applicationContext, boolean restart) {
		// 10分钟报警一次 电池不足，
		PushConfigBean.PushRuleItem mRuleItem = null;
		// Every block follows this pattern. The default in ms is replaced by the rule's check
		// interval (seconds times 1000) only when the rule exists and is open, then put back to
		// the default when the result is not positive. A closed rule still gets an alarm at the
		// default interval. Example: a check interval of 300 gives 300000 ms, five minutes; 0
		// gives 0 and falls back to 600000.
		long lowBatteryInterval = 10 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_LOW_POWER");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			lowBatteryInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		lowBatteryInterval = (lowBatteryInterval > 0) ? lowBatteryInterval : 10 * 60 * 1000;
		// First-trigger delays rise across the eight rule checks (30, 60, 90, 120, 150, 270, 390
		// and 510 seconds), so they first fire at distinct times.
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_LOW_POWER_ALARM", 30 * 1000, lowBatteryInterval, restart);
		
		// 默认10分钟检查一次CPU过热
		long cpuCoolInterval = 10 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_CPU_COOL");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			cpuCoolInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		cpuCoolInterval = (cpuCoolInterval > 0) ? cpuCoolInterval : 10 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_CPU_COOL_ALARM", 60 * 1000, cpuCoolInterval, restart);

		// 默认30分钟检查一次内存
		long memoryCleanInterval = 30 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_MEMORY_CLEAN");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			memoryCleanInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		memoryCleanInterval = (memoryCleanInterval > 0) ? memoryCleanInterval : 30 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_MEMORY_CLEAN_ALARM", 90 * 1000, memoryCleanInterval, restart);

		// 默认30分钟检查一次隐私清理
		long privateCleanInterval = 30 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_PRIVATE_CLEAN");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			privateCleanInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		privateCleanInterval = (privateCleanInterval > 0) ? privateCleanInterval : 30 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_PRIVATE_CLEAN_ALARM", 120 * 1000, privateCleanInterval, restart);

		// 默认1小时检查一次垃圾文件
		long junkFondInterval = 60 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_JUNK_FOND");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			junkFondInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		junkFondInterval = (junkFondInterval > 0) ? junkFondInterval : 60 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_JUNK_FOND_ALARM", 150 * 1000, junkFondInterval, restart);

		// 1小时提示一次扫描,第一次延后，每过一个小时提示一次
		long promtScanInterval = 60 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_PROMT_SCAN");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			promtScanInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		promtScanInterval = (promtScanInterval > 0) ? promtScanInterval : 60 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_PROMT_SCAN_ALARM", 270 * 1000, promtScanInterval, restart);

		// 默认每两小时提示一次长时间未扫描
		long promtLongTimeScanInterval = 120 * 60 * 1000;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_PROMT_LONG_TIME_SCAN");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			promtLongTimeScanInterval = mRuleItem.getCheckInteval() * 1000L;
		}
		promtLongTimeScanInterval = (promtLongTimeScanInterval > 0) ? promtLongTimeScanInterval
				: 120 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_PROMT_LONG_SCAN_ALARM", 390 * 1000, promtLongTimeScanInterval,
				restart);

		// 默认每两小时检查一次病毒库更新
		long virusUpdateScanInterval =  120 * 60 * 1000 ;
		mRuleItem = AppConfigManager.getAppConfig(applicationContext).getPushConfigBean().getRuleItemByName("PUSH_VIRUS_UPDATE");
		if(mRuleItem != null && mRuleItem.isOpen()) {
			virusUpdateScanInterval =  mRuleItem.getCheckInteval() * 1000L ;
		}
		virusUpdateScanInterval = (virusUpdateScanInterval > 0) ? virusUpdateScanInterval
				: 120 * 60 * 1000;
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_PUSH_VIRUS_UPDATE_ALARM", 510 * 1000, virusUpdateScanInterval, restart);
		
		// The fast time check always passes restart as false, so once registered it keeps its
		// first schedule: first run one minute out, then every two minutes.
		scheduleAlarm(applicationContext, "com.mob.expedite.ACTION_FAST_TIME_CHECK", AlarmScheduler2.minuteInterval, shortInterval,false);
	}

	/**
	 * Forwards all arguments to registerAlarm; triggleTime is the delay from now and toggleTime
	 * the repeat period, both in ms.
	 */
	public static final void scheduleAlarm(Context applicationContext, String action, long triggleTime,
										   long toggleTime, boolean restart) {
		registerAlarm(applicationContext, action, triggleTime, toggleTime, restart);
	
	}

	/**
	 * FLAG_NO_CREATE makes getBroadcast return null instead of creating one, so a non-null result
	 * means a PendingIntent with this request code and an equal intent already exists.
	 */
	private static final boolean isAlarmRegistered(Context applicationContext, Intent i) {

		return PendingIntent.getBroadcast(applicationContext, 0, i, PendingIntent.FLAG_NO_CREATE) != null;
	}

	private static final void registerAlarm(Context context, String action, long triggleTime, long toggleTime,
											boolean restart) {
			
		ExLogs.d("PushManager", 2, " alarm time :" + action + " triggletime:" + triggleTime
				+ " toggletime:" + toggleTime);
		
		// Elapsed realtime counts from boot and includes sleep, matching the ELAPSED_REALTIME
		// alarm type, so wall-clock changes do not move the alarm.
		long now = SystemClock.elapsedRealtime();
		Context applicationContext = context.getApplicationContext();
		Intent i = new Intent(applicationContext, PushReceiver.class);
		i.setAction(action);
		// Lets the broadcast reach the app even while it is in the stopped state.
		i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		if (!restart && isAlarmRegistered(applicationContext, i)) {
			// 没有重新拉起，并且已经注册过alarmservice,不需要更新alarm
			ExLogs.d("PushManager", 2, " push not restart:"+AppConfigManager.getAppConfig(applicationContext).getVersion()+" action:" + action + " interval:" + toggleTime);
			return;
		}
		
		// Request code 0 is shared by every action; the PendingIntents stay apart only because
		// their intent actions differ.
		PendingIntent pi = PendingIntent.getBroadcast(applicationContext, 0, i, 0);
		
		ExLogs.d("PushManager", 2, " push restart:"+AppConfigManager.getAppConfig(applicationContext).getVersion()+" action:" + action + " interval:" + toggleTime+" reset:"+restart);
		if (toggleTime > 0) {
			AlarmManager as = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
			as.cancel(pi);// 主动cancel掉原先的alarm
			// ELAPSED_REALTIME alarms do not wake the device; a due alarm is delivered when the
			// device next wakes.
			as.setRepeating(AlarmManager.ELAPSED_REALTIME, now + triggleTime, toggleTime, pi);
		}
	}
}
