/*
 * Handles two intents on the IntentService worker thread: a periodic all-monitor check and the
 * charger being unplugged. Both can end in a dialog. Each dialog call is posted to monitorHandler,
 * which runs on the main looper, so no dialog is shown from the worker thread. startMonitor builds
 * and sends the intents to this service.
 */
package com.mob.expedite.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.MonitorManager;

import app.scan.AppChangeTipsHelper;
import app.scan.AppConfigManager;
import app.scan.BatteryHelper;
import app.scan.PhoneMonitorHelper;

public class PhoneMonitorService extends IntentService {
	
	public PhoneMonitorService() {
		super("PhoneMonitorService");
	}

	public PhoneMonitorService(String name) {
		super(name);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	Handler monitorHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				
				break;
			case 1:
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent==null){
			return;
		}
		String action = intent.getAction();
		if(TextUtils.isEmpty(action)){
			return;
		}
		if(action.equalsIgnoreCase("com.mob.expedite.INTNT_TYPE_ALL_MONITOR")){
			final MonitorManager.MonitorType monitorType = MonitorManager.getInstance().getMonitorType(this);
			// The alarm is rescheduled before the NONE check, so the periodic check keeps firing
			// even in rounds that show nothing.
			PhoneMonitorHelper.scheduleAlarm(this, false);
			if(monitorType==MonitorManager.MonitorType.NONE){
				return;
			}
			monitorHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Any dialog still showing is dismissed first, so only one monitor dialog
					// exists at a time. Its time, type and monitor config are then stored as the
					// latest shown.
					if(PhoneMonitorHelper.windowManager!=null&&PhoneMonitorHelper.dialog!=null){
						PhoneMonitorHelper.dismissDialog();
					}
					PhoneMonitorHelper.showDialog(getApplicationContext(),monitorType);	
					MonitorManager.getInstance().setLastMonitorTime(System.currentTimeMillis());
					MonitorManager.getInstance().setLastMonitorType(monitorType);
					MonitorManager.getInstance().setMonitorConfig(
							AppConfigManager.getAppConfig(getApplicationContext())
							.getAllMonitorConfig());
				}
			});
		}else if(action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)){
			//充电器拔出
			if(!AppConfigManager.getAppConfig(this).getPhoneMonitorChargeConfig().isEnable()){
				ExLogs.d("GifHeaderParser", 4,"charge-----开关关闭！");
				return;
			}
			// The dialog appears only when the battery is below 100; a full battery just logs.
			// When the charge config is disabled, the code has already returned before the level
			// is read.
			if(BatteryHelper.getBatteryInfo().getLevel()<100){
				monitorHandler.post(new Runnable() {
					
					@Override
					public void run() {
						AppChangeTipsHelper.showTipsDialog(PhoneMonitorService.this, 
								 4, null, null, null);
					}
				});
			}else{
				ExLogs.d("GifHeaderParser", 4,"电量=100");
			}
		}
	}
	
	/**
	 * The action and the monitor_intent_key extra are set only when non-empty. With an empty
	 * action, onHandleIntent returns without doing anything.
	 */
	public static void  startMonitor(Context context,String action,String func){
		Intent intent = new Intent(context,PhoneMonitorService.class);
		if(!TextUtils.isEmpty(action)){
			intent.setAction(action);
		}
		if(!TextUtils.isEmpty(func)){
			intent.putExtra("monitor_intent_key", func);
		}
		context.startService(intent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
