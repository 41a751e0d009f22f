/*
 * Runs short background jobs one intent at a time on the IntentService worker thread, picking the
 * job by the intent's action string. The static senders build those intents. sendBroadcastNotify
 * packs an enum ordinal, sendAppChange packs an action code and a package name, and sendAction
 * sends a bare action. onHandleIntent then routes each one to a config download, a push-notice
 * toggle, task dispatch, a residual-junk lookup or an APK file scan.
 */
package com.mob.expedite.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.expedite.LibConstants;
import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.NavConfigBean;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.FileScanHelper;
import com.mob.expedite.push.mgr.PushManager;

import java.io.File;
import java.util.List;

import app.scan.AppChangeTipsHelper;
import app.scan.AppManager;
import app.scan.BaseJunkItem;
import app.scan.DeviceUtils;
import app.scan.JunkCleanManager;
import app.scan.NavConfigManager;
import app.scan.ResourceDownloader;

/**
 * 只做轻量级的后台任务
 */
public class BackgroudWorkService extends IntentService {

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs the
	 * service. The scan callback posts its dialog through it instead of showing the dialog from
	 * whatever thread runs the callback.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends the ordinal, not the name, so sender and receiver must see the same constant order;
	 * reordering the enum changes which branch an intent reaches.
	 */
	public static void sendBroadcastNotify(Context context, BroadCastNotfyType type) {
		Intent broadcastService = new Intent(context, BackgroudWorkService.class);
		broadcastService.setAction("com.mob.safeexp.service.action.ACTION_BROAD_NOTIFICATION");
		broadcastService.putExtra("com.mob.safeexp.service.action.ACTION_BROAD_NOTIFICATION", type.ordinal());
		context.startService(broadcastService);
	}

	/**
	 * onHandleIntent reads the code with a default of -1. A value of 3 takes the residual-junk
	 * path, and every other value, -1 included, takes the APK scan.
	 */
	public static void sendAppChange(Context context, int action, String packageName) {
		Intent broadcastService = new Intent(context, BackgroudWorkService.class);
		broadcastService.setAction("com.mob.safeexp.service.action.ACTION_APP_CHANGE");
		broadcastService.putExtra("com.mob.safeexp.service.action.ACTION_APP_CHANGE", action);
		broadcastService.putExtra("com.mob.safeexp.service.action.ACTION_APP_CHANGE_PKGNAME", packageName);
		context.startService(broadcastService);

	}

	/**
	 * Ordinals are the wire format: 0, 1 and 2 in declaration order. APP_CONF_FILE_CHANGE (2) has
	 * no handling branch.
	 */
	public enum BroadCastNotfyType {
		APP_CONFIG_CHANGE,
		APP_CONF_FILE_CONFIG_CHANGE,
		APP_CONF_FILE_CHANGE
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A null context or an empty action is dropped silently, so the caller gets no signal that
	 * nothing was sent.
	 */
	public static void sendAction(Context context, String action) {
		if (context != null && !TextUtils.isEmpty(action)) {
			Intent bgService = new Intent(context, BackgroudWorkService.class);
			bgService.setAction(action);
			context.startService(bgService);
		}
	}

	public BackgroudWorkService() {
		super("BackgroudWorkService");
	}

	/**
	 * Every action is matched case-insensitively except the net-connected one, which uses equals.
	 * An action that matches no branch is ignored.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if ("com.mob.expedite.INTNT_TYPE_OPEN_CLOSE_LOGO".equalsIgnoreCase(action)) {
					DeviceUtils.release(this);
				} else if ("com.mob.safeexp.service.action.ACTION_FLASH_LIGHT".equalsIgnoreCase(action)) {
					DeviceUtils.sendPushNotice(MyApp.getContext(), DeviceUtils.isDayElapsed());
				} else if (action.equalsIgnoreCase("com.mob.safeexp.service.action.ACTION_APP_START")) {
					scheduleAppTasks();
				} else if (action.equalsIgnoreCase("com.mob.safeexp.service.action.ACTION_BROAD_NOTIFICATION")) {
					int typeIndex = intent.getIntExtra("com.mob.safeexp.service.action.ACTION_BROAD_NOTIFICATION", -1);
					handleBroadcastNotify(typeIndex);
					
				} else if ("com.mob.safeexp.service.action.ACTION_NET_CONNECTED".equals(action)) {
					onNetConnected();
				} else if ("com.mob.safeexp.service.action.ACTION_APP_CHANGE".equalsIgnoreCase(action)) {
					int appAction = intent.getIntExtra("com.mob.safeexp.service.action.ACTION_APP_CHANGE", -1);
					final String pckName = intent.getStringExtra("com.mob.safeexp.service.action.ACTION_APP_CHANGE_PKGNAME");
					if(appAction==3){
						handleResidualJunks(pckName, appAction);
					}else{
						scanForApkFile(pckName, appAction);
					}
				}
			}
		}
	}

	/**
	 * The range check rejects the -1 default from a missing extra. An in-range index such as 2
	 * becomes APP_CONF_FILE_CHANGE and falls to default, doing nothing.
	 */
	private void handleBroadcastNotify(int typeIndex) {
		if (typeIndex >= 0 && typeIndex < BroadCastNotfyType.values().length) {
			BroadCastNotfyType type = BroadCastNotfyType.values()[typeIndex];
			switch (type) {
			case APP_CONFIG_CHANGE:
				handleAppConfigChange();
				break;
			case APP_CONF_FILE_CONFIG_CHANGE:
				updateConfigFile();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A missing local version record counts as 0. For example, nav version 5 with no record
	 * triggers a download, while a local 5 against nav 5 does not.
	 */
	private void updateConfigFile() {
		NavConfigBean navConfig = NavConfigManager.getNavConfig(this);
		int confFileVersion = 0;
		AppEntity.ResourceVerion verion = AppManager.getInstance().getResourceManager()
				.getResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false);
		if (verion != null) {
			confFileVersion = verion.version;
		}
		if (confFileVersion < navConfig.getVersion()) {
			/** 下载配置文件 */
			ResourceDownloader.downloadResource(this, navConfig, LibConstants.ResourceType.APP_CONF_FILE);
		}
	}

	/**
	 * Shows or hides the push notice to match the setting. The config observer is notified in both
	 * cases.
	 */
	private void handleAppConfigChange() {
		boolean open = PushManager.isPushEnabled(this);
		if (!open) {
			// 关闭应用消息推送
			PushManager.cancelPushNotice(MyApp.getContext());
			ExLogs.d("BackgroudWorkService", 4, "cancel persist nt");
		} else {
			// 重新显示应用消息推送
			DeviceUtils.sendPushNotice(MyApp.getContext(), DeviceUtils.isDayElapsed());
			ExLogs.d("BackgroudWorkService", 4, "reopen persist nt");
		}
		MyApp.getConfigObserver().onConfigChanged();
	}

	/**
	 * Only logs; a connected network starts no work here.
	 */
	private void onNetConnected() {
		ExLogs.d("BackgroudWorkService", 2, "onNetConnected");
	}

	public void scheduleAppTasks() {
		AppManager.getInstance().getTaskHelper().dispatchTask(this, AppEntity.TaskType.APP_CONFIG);
		AppManager.getInstance().getTaskHelper().dispatchTask(this, AppEntity.TaskType.APP_CONF_FILE);
		AppManager.getInstance().getTaskHelper().dispatchTask(this, AppEntity.TaskType.UPDATE_CONFIG);
		AppManager.getInstance().getTaskHelper().dispatchTask(this, AppEntity.TaskType.AD_CONFIG);
		AppManager.getInstance().getTaskHelper().dispatchTask(this, AppEntity.TaskType.PUSH_CONFIG);
	}

	/**
	 * For each item with a non-empty path, the tips dialog is called with the whole item list. A
	 * null or empty result only logs.
	 */
	private void handleResidualJunks(String pckName, int appAction) {
		List<BaseJunkItem> junkItems = JunkCleanManager.getInstance().queryJunkByPath(pckName, this);
		if (junkItems == null || junkItems.size() == 0) {
			ExLogs.d("BackgroudWorkService", 4, "can not find residualJunks!");
		} else {
			for (BaseJunkItem junkInfo : junkItems) {
				if (!TextUtils.isEmpty(junkInfo.getPath())) {
					AppChangeTipsHelper.showTipsDialog(this, appAction, pckName, "", junkItems);
					ExLogs.d("BackgroudWorkService", 4, "junkInfo.getPath()!=null");
				}
			}
		}
	}

	private void scanForApkFile(final String pckName, final int appAction) {
		FileScanHelper.getInstance().scan(new FileScanHelper.IRecusiveTraver() {
			@Override
			public long excuteMaxTiem() {
				// 10 * 1000 * 1000 = 10,000,000, given as the scan limit in whatever unit
				// FileScanHelper applies.
				return 10 * 1000 * 1000L;
			}

			@Override
			public boolean isFindFileThenContinue(File file) {
				ExLogs.d("BackgroudWorkService", 4, "start_find_apk!!!");
				final File resultFile = file;
				String result = FileScanHelper.getInstance().getApkPackageName(resultFile);
				ExLogs.e("BackgroudWorkService", 4, "pkgName"+resultFile.getPath());
				// A package-name match posts the dialog with the file's path and returns false;
				// any other file returns true.
				if (pckName.equalsIgnoreCase(result)) {
					ExLogs.d("BackgroudWorkService", 4, "find file:" + resultFile.getPath());
					handler.post(new Runnable() {
						@Override
						public void run() {
							AppChangeTipsHelper.showTipsDialog(BackgroudWorkService.this, appAction, pckName, resultFile.getPath(), null);
						}
					});
					return false;
				}
				ExLogs.d("BackgroudWorkService", 4, "not find file:");
				return true;
			}

			@Override
			public void onScanEnd() {

			}

			@Override
			public void leftOutTimeUnScaned(List<File> unScanedFiles) {
			}
		});
	}
}
