/*
 * Runs a background service that watches which app is in the foreground and shows a lock screen
 * over protected apps, as well as over the pseudo-targets "WIFI", "BLUE_TEETH", "RECENT_APPS" and
 * "CLEAN" that arrive as start actions. A Timer thread polls the foreground package in showLocker.
 * When it decides a locker is needed it calls intent2ShowLocker, which posts message 3 to a
 * main-looper Handler, and that handler shows the view only if showingLockerPkg still equals
 * currentLockerPkg. Screen on/off, config, ad and close intents arrive through onStartCommand.
 * Polling starts when a password exists and is stopped by handlerLockerLock, and a phone receiver
 * suppresses locking during calls.
 */
package com.lorbevik.applock.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorbevik.applock.entity.config.LockerConfig;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.receiver.SysSetChangeReceiver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.scan.AlarmScheduler3;
import app.scan.AppLog;
import app.scan.AppUtils;
import app.scan.BaseGuardService;
import app.scan.ForegroundAppDetector;
import app.scan.LockManager;
import app.scan.LockerController;
import app.scan.NativeAdManager;
import app.scan.SystemSettingsUtil;
import app.scan.SystemUtils;
import app.scan.TopViewManager;

public class LockerService extends BaseGuardService {
	public static String INTENT_KEY = "LockerService";
	public static String INTENT_KEY_RUNNING_PKG = "RUNNING_PKG";
	public static String INTENT_VALUE_START_ALARM = "INTENT_VALUE_START_ALARM";

	/**
	 * True once initLuanchHomeMap has started the polling timer, and reset by releaseTimer. It
	 * stops repeated screen-on or start intents from rebuilding the launcher map and timer while
	 * polling is already running.
	 */
	private AtomicBoolean isForeground = new AtomicBoolean(false);
	/**
	 * The target the poller or a start action most recently chose, either a package name or one of
	 * the pseudo-targets. It is written from both the Timer thread and the main thread, which is
	 * why it is atomic.
	 */
	private AtomicReference<String> showingLockerPkg = new AtomicReference<String>(
			"");///获取当前 运行的app包名
	/**
	 * Set only by intent2ShowLocker. Handler case 3 compares it with showingLockerPkg, so a show
	 * request that a later poll has overtaken is dropped.
	 */
	private AtomicReference<String> currentLockerPkg = new AtomicReference<String>(
			"");/// 设置当前的包名
	/**
	 * A start action that asks for a locker sets this flag so the next poll tick is consumed
	 * without inspecting the foreground app, and that tick cannot overwrite the target just
	 * chosen.
	 */
	private AtomicBoolean toShowTopView = new AtomicBoolean(false);//打开锁界面为true
	

	private Timer timer = null;
	final String TAG = "LockerService";

	private String launchHomePkg;
	/**
	 * Used as a set of launcher packages, with empty-string values. It is null until
	 * initLuanchHomeMap runs, and showLocker only reads it from the timer that method starts.
	 */
	private Map<String, String> lackLauncherPkg;

	private TimerTask timerTask = null;
	/**
	 * A weak reference, so the static field never keeps a destroyed service alive; onDestroy also
	 * nulls it.
	 */
	private static WeakReference<LockerService> instance = null;

	/**
	 * An empty key or value is omitted, so the started intent may carry neither an action nor the
	 * INTENT_KEY extra; onStartCommand treats both as optional.
	 */
	public static void startSelf(Context context, String key, String value) {
		Intent intent = new Intent(context, LockerService.class);
		if (!TextUtils.isEmpty(key))
			intent.setAction(key);
		if (!TextUtils.isEmpty(value))
			intent.putExtra(INTENT_KEY, value);
		context.startService(intent);
	}

	static class PhoneStateReceiver extends BroadcastReceiver {

		private PhoneStateReceiver() {
		}

		/**
		 * Starts as idle, so locking is allowed until a call broadcast says otherwise.
		 */
		private boolean isIdol = true;///是否等待状态
 
		public boolean isIdol() {
			return isIdol;
		}

		@Override
		public void onReceive(final Context context, Intent intent) {
			/**
			 * 拨打电话的监听
			 */
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) { //去电 
				// An outgoing-call broadcast marks the phone busy without querying
				// TelephonyManager.
				isIdol = false;
			} else {
				/**
				 * 接打电话的监听
				 */

				TelephonyManager telephony = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Any other received action, in practice the phone-state change, reads the live
				// call state; an unrecognised state leaves the flag as it was.
				int callState = telephony.getCallState();
				switch (callState) {
				case TelephonyManager.CALL_STATE_RINGING:
					isIdol = false;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					isIdol = false;
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					/**
					 * 等待状态
					 */
					isIdol = true;

					break;
				default:
					break;
				}
			}
		}

	}
	private PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();//电话监听

	/**
	 * Bound to the main looper, so the locker view is always touched on the UI thread even though
	 * showLocker runs on the Timer thread.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handlerDestory();//销毁锁界面
				break;

			case 3://显示锁
				// Drops any still-queued show requests, so a burst of posts collapses into the one
				// being handled.
				removeMessages(3);
				String topViewType = PreferenceManager.getInstance().getCurrentLockApp();

				AppLog.debug("LockerService:SHOW_LOCKER " + topViewType);

				// When the locker is for WIFI and the stored flag reports Wi-Fi as closed, Wi-Fi
				// is switched off and the flag stored as true again; Bluetooth is switched off
				// when its lock option is on.
				if ("WIFI".equalsIgnoreCase(topViewType)
						&& PreferenceManager.getInstance().isWifiClosed()) {//关闭wifi

					SystemSettingsUtil.setWifiEnabled(LockerController.getInstance().getContext(),
							false);
					PreferenceManager.getInstance().setWifiClosed(
							true);

				} else if ("BLUE_TEETH"
						.equalsIgnoreCase(topViewType)
						&& PreferenceManager.getInstance()
								.isBluetoothLockEnable()) {///蓝牙

					SystemSettingsUtil.setBluetoothEnabled(LockerController.getInstance().getContext(),
							false);

				}

				String lockerPkg = (String) currentLockerPkg.get();///当前运行的任务的包名
				// The locker is shown only if no newer target has replaced the request. Example:
				// intent2ShowLocker("com.b") sets currentLockerPkg to "com.b" while the poller has
				// already set showingLockerPkg to "com.b", so they match and com.b becomes both
				// the current and the last locked app.
				if (((String) showingLockerPkg.get()).equalsIgnoreCase(lockerPkg)) {///一致设置当前的包名
					PreferenceManager.getInstance().setCurrentLockApp(lockerPkg);
					PreferenceManager.getInstance()
							.setLastLockApp(lockerPkg);
					// The last argument tells TopViewManager whether LockManager already reports
					// this package as locking.
					if (LockManager.getInstance().isLocking(lockerPkg)) {
						TopViewManager.getInstance().showLocker(
								PreferenceManager.getInstance()
										.getCurrentLockApp(), null, true);//显示锁界面
					} else {
						TopViewManager.getInstance().showLocker(
								PreferenceManager.getInstance()
										.getCurrentLockApp(), null, false);

					}
				}
				break;
			default:
				break;
			}
		}
	};
	Runnable mShowLockerRunnable = new Runnable() {

		@Override
		public void run() {
			showTopViewRunnable();

		}
	};

	/**
	 * Removes the locker view; called for message 1, by closeReceiver, and before switching the
	 * locker to another app.
	 */
	public void handlerDestory() {
		TopViewManager.getInstance().clearLocker();
		AppLog.debug("lcock:handlerDestory");

	}

	public static boolean isLockerServiceRunning() {
		return (instance != null && instance.get() != null);
	}

	@Override
	public void onCreate() {

		super.onCreate();

		AppLog.debug("lcock:onCreate");
		// The service enters the foreground and publishes itself before init registers receivers
		// and may start polling.
		enterForeground();
		instance = new WeakReference<LockerService>(this);
		init();

	}

	/**
	 * Empties the last-run and current-lock records so the next poll treats the foreground app as
	 * new, stops polling (which also clears isForeground), and sends the local close broadcast
	 * that closeReceiver handles.
	 */
	private void handlerLockerLock() {
		//关闭锁界面
		PreferenceManager.getInstance().setLastRunApp("");//置为空
		PreferenceManager.getInstance().setCurrentLockApp("");
		releaseTimer();///停止运行定时器

		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
				"com.lorbevik.locker.CLOSE_TOPVIEW_ACTION"));///发送广播，停止锁界面
	}

	private void handlerScreenOff() {
		// While the screen is off the reboot alarm is stretched to 600000 ms, that is 10 minutes;
		// screen-on sets it back to 60000 ms.
		AlarmScheduler3.getInstance().updateRebootAlarm(600000L);
		PreferenceManager.getInstance().setFirstRunLockAfter2Minutes(
				true);
		// In SCREEN_OFF relock mode the unlock cache is cleared, so every protected app asks for
		// the password again after the screen turns back on.
		if (PreferenceManager.getInstance().getRelockMode() == PreferenceManager.RelockMode.SCREEN_OFF.ordinal()) {
			LockManager.getInstance().clearCache();
		}
		handlerLockerLock();

	}

	private void handlerScreenOn() {

		if (PreferenceManager.getInstance().hasPassword()) {
			// Polling is stopped at screen off and is restarted here only when a password is set.
			initLuanchHomeMap();
		}

		AlarmScheduler3.getInstance().updateRebootAlarm(
				60000L);

		PreferenceManager.getInstance().setFirstRunLockAfter2Minutes(false);

	}

	void downloadConfig() {
		LockerConfig.downloadConfig(this);
		AppLog.debug("downloadConfig:");
	}

	/**
	 * Stops and then restarts polling; the restart works because releaseTimer inside
	 * handlerLockerLock has reset isForeground.
	 */
	void updateService() {//重启service
		handlerLockerLock();
		AppLog.debug("updateService:");
		if (PreferenceManager.getInstance().hasPassword()) {

			initLuanchHomeMap();

		}
	}

	/**
	 * With a password set, polling is (re)started; without one, any locker is closed and polling
	 * stopped.
	 */
	void starWithLauncherLock() {
		if (PreferenceManager.getInstance().hasPassword()) {

			initLuanchHomeMap();

		} else {
			handlerLockerLock();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which a sticky restart can deliver, skips all handling and just keeps the
		// service sticky.
		if (intent != null) {

			String action = intent.getAction();

			String value = intent.getStringExtra(INTENT_KEY);
			// SERVICE_START is handled on its own; every other action may also trigger the
			// launcher-lock step and the alarm update below.
			if ("com.lorbevik.locker.SERVICE_START".equalsIgnoreCase(action)) {
				updateService();
			} else {
				if (SystemUtils.shouldLockWithLauncher(this)) {
					starWithLauncherLock();
				}
				if ("com.lorbevik.locker.LOCKER_CONFIG_ACTION".equalsIgnoreCase(action)) {
					downloadConfig();
				}
				if ("com.lorbevik.locker.PRELOAD_AD_ACTION".equalsIgnoreCase(action)) {
					if (LockManager.getInstance().isLockEnabled()) ///预加载广告
						NativeAdManager.getInstance(getApplicationContext()).preLoadAd("ad_head");

				} else if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
					// Screen off and screen on return early, so they never reach the START_ALARM
					// interval update.
					handlerScreenOff();
					return START_STICKY;
				} else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action)) {
					handlerScreenOn();///对开屏进行处理
					return START_STICKY;
				} else if ("com.lorbevik.locker.CLOSE_TOPVIEW_ACTION".equalsIgnoreCase(action)) {
					// Recording the value as the last run app makes the next poll that sees it
					// return at the unchanged-package check, and toShowTopView skips one tick as
					// well.
					if (!TextUtils.isEmpty(value)) {
						PreferenceManager.getInstance().setLastRunApp(
								value);
						toShowTopView.set(true);
						showingLockerPkg.set(value);//显示锁界面的包名
					}
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
							"com.lorbevik.locker.CLOSE_TOPVIEW_ACTION"));
				} else if ("com.lorbevik.locker.SHOW_TOPVIEW_CLEAR_ACTION"
						.equalsIgnoreCase(action)) {
					// If CLEAN is already the current lock, the request is ignored so the same
					// locker is not shown twice.
					if ("CLEAN".equals(PreferenceManager.getInstance()
							.getCurrentLockApp())) {
						AppLog.debug("LockerService:ING~~~~ ");
						return START_STICKY;
					}

					toShowTopView.set(true);
					showingLockerPkg.set("CLEAN");
					intent2ShowLocker("CLEAN");
				} else if ("com.lorbevik.locker.SHOW_LAST_LOCKED_TOPVIEW_ACTION"
						.equalsIgnoreCase(action)) {
					// A visible locker is removed first, then the last locked app's locker is
					// requested again.
					if (TopViewManager.getInstance().isShown()) {
						handlerDestory();//销毁锁界面
					}
					toShowTopView.set(true);
					intent2ShowLocker(PreferenceManager
							.getInstance().getLastLockApp());
				} else if ("com.lorbevik.locker.SHOW_TOPVIEW_BLUTEETH_ACTION"
						.equalsIgnoreCase(action)) {
					AppUtils.closeSystemPanels(this);
					toShowTopView.set(true);

					showingLockerPkg.set("BLUE_TEETH");///蓝牙
					// BLUE_TEETH, RECENT_APPS and WIFI follow the same pattern: mark the target,
					// then skip the request if that locker is already current.
					if ("BLUE_TEETH".equals(PreferenceManager
							.getInstance().getCurrentLockApp())) {
						AppLog.debug("LockerService:ING~~~~ 1");
						return START_STICKY;
					} else {
						AppLog.debug("LockerService:ING~~~~ BLUE_TEETH");
						intent2ShowLocker("BLUE_TEETH");///蓝牙
					}

				} else if ("com.lorbevik.locker.SHOW_TOPVIEW_RECENT_ACTION"
						.equalsIgnoreCase(action)) {
					toShowTopView.set(true);

					showingLockerPkg.set("RECENT_APPS");
					if ("RECENT_APPS".equals(PreferenceManager
							.getInstance().getCurrentLockApp())) {
						AppLog.debug("LockerService:ING~~~~ ");
						return START_STICKY;
					}
					intent2ShowLocker("RECENT_APPS");///锁界面上的最近任务
				} else if ("com.lorbevik.locker.SHOW_TOPVIEW_WIFI_ACTION"
						.equalsIgnoreCase(action)) {
					AppUtils.closeSystemPanels(this);
					toShowTopView.set(true);

					showingLockerPkg.set("WIFI");///wifi
					if ("WIFI".equals(PreferenceManager
							.getInstance().getCurrentLockApp())) {
						AppLog.debug("LockerServiceshowing locker: WIFI");
						return START_STICKY;
					}
					AppLog.debug("LockerServiceshow locker: WIFI");
					intent2ShowLocker("WIFI");
				}
				// Only an intent carrying START_ALARM as its extra reschedules the reboot alarm,
				// using the stored interval.
				if (INTENT_VALUE_START_ALARM.equals(value)) {///打开定时器
					long interval = PreferenceManager.getInstance()
							.getMxIntAlarmTime();

					AlarmScheduler3.getInstance().updateRebootAlarm(interval);
				}
			}
		}

		return START_STICKY;
	}

	@Override
	public void onLowMemory() {
		AppLog.debug("lcock:onLowMemory");
		super.onLowMemory();
	}
	
	@Override
	public void onDestroy() {
		AppLog.debug("lcock:onDestroy");
		releaseSystemSettingReceiver();
		// exitForeground is called here only below API level 18.
		if (Build.VERSION.SDK_INT < 18)
			exitForeground();
		instance = null;
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		super.onDestroy();
	}

	 
	/**
	 * Rebuilds the launcher set from scratch each time, starts the poller, and then marks polling
	 * as active.
	 */
	private void initLuanchHomeMap() {
		if (!isForeground.get()) {
			List<String> lists = AppUtils.getLauncherPackages(this);
			lackLauncherPkg = new HashMap<String, String>();
			if (lists != null) {

				for (String tmpPkg : lists) {

					lackLauncherPkg.put(tmpPkg, "");
				}
			}

			onLauncherMapReady();

			startTimerTimer();

			isForeground.set(true);
		}

	}

	private void releaseTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isForeground.set(false);
	}

	/**
	 * releaseTimer nulls both fields first, so a fresh Timer and TimerTask are always created; a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	private void startTimerTimer() {//启动轮询
		AppLog.debug("LockerService:prepare timer.");
		releaseTimer();

		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {

				@Override
				public void run() {

					// The task checks for a password on every tick, so removing the password stops
					// locking without stopping the timer.
					if (!PreferenceManager.getInstance().hasPassword()) {///判断密码
						AppLog.debug("LockerService:未设密码");
					} else {
						AppLog.verbose(":轮询开始");
						showLocker();///显示锁
					}
				}
			};
		}

		AppLog.debug("prepareTimer:"
				+ getPeriod( ));
		// The first run comes after 200 ms, then at the fixed rate from getPeriod, which is read
		// once here.
		timer.scheduleAtFixedRate(timerTask, 200, getPeriod( ));///设置定时器

	}

	private void onLauncherMapReady() {
	}

	private long getPeriod( ) {

		// Accurate mode polls every 300 ms, otherwise every 2500 ms; changing the setting takes
		// effect only when the timer is next started.
		if (PreferenceManager.getInstance().isAccurate()) {
			return 300;
		} else {
			return 2500;
		}
	}

	/**
	 * Runs on the Timer thread. It returns early for the home app or an unchanged package, relocks
	 * the previous app when the user reaches a launcher, and otherwise requests a locker if
	 * isNeedShow says so. Example: moving from com.a to locked com.b with no current lock records
	 * com.b as the last run app and calls intent2ShowLocker("com.b").
	 */
	private void showLocker() {

		String runningPkg = ForegroundAppDetector.getForegroundPackage(this);

		// A start action has just chosen a target, so this tick is spent only clearing the flag.
		if (toShowTopView.get()) {
			toShowTopView.set(false);
			AppLog.verbose("change 4");
		} else {
			if (!TextUtils.isEmpty(launchHomePkg)) {
				if (launchHomePkg.equalsIgnoreCase(runningPkg)) {
					AppLog.verbose("testlocker:lastPkg" + runningPkg + launchHomePkg);
					return;
				}

				if (!TextUtils.isEmpty(runningPkg)) {

					showingLockerPkg.set(runningPkg);

					final String lastRunningPkg = PreferenceManager
							.getInstance().getLastRunApp();

					// Equal to the last run app means no app switch since the previous tick, so
					// nothing is redone.
					if (runningPkg.equalsIgnoreCase(lastRunningPkg)) {
						AppLog.verbose("testlocker:lastPkg1" + lastRunningPkg);
						return;
					}

					boolean isLauncher = lackLauncherPkg
							.containsKey(showingLockerPkg.get());

					// Leaving an unlocked app for a launcher relocks that app if LockManager holds
					// it in its cache.
					if (isLauncher && LockManager.getInstance().isCached(lastRunningPkg)) {
						LockerController.getInstance().relock(lastRunningPkg);

					}

					PreferenceManager.getInstance().setLastRunApp(
							runningPkg);
					AppLog.verbose("testlocker:setLastRunApp" + runningPkg);
					AppLog.verbose("LockerService:正在运行包名 "
							+ runningPkg);

					final String locker2Show = PreferenceManager
							.getInstance().getCurrentLockApp();

					if (isLauncher) {
						AppLog.verbose("testlocker:isLauncher" + runningPkg
								+ launchHomePkg);
						LockerController.getInstance().setCurrentPkg(
								(String) showingLockerPkg.get());

					} else if (runningPkg.equalsIgnoreCase(locker2Show)) {

						AppLog.verbose("LockerService:ING~~~~ ");

					} else if (!runningPkg
							.equalsIgnoreCase(showingLockerPkg.get())) {
						AppLog.verbose("change 2");
					} else {

						// Any locker still visible for another app is removed before the new app
						// is considered.
						if (!showingLockerPkg.get().equalsIgnoreCase(
								launchHomePkg)) {
							if (TopViewManager.getInstance().isShown())
								handlerDestory();
						}

						LockerController.getInstance().setCurrentPkg(
								(String) showingLockerPkg.get());

						boolean isNeedShow = isNeedShow((String) showingLockerPkg
								.get());

						if (isNeedShow) {

							AppLog.verbose("LockerService:运行弹锁，包名 : "
									+ (String) showingLockerPkg.get());

							// A new locker is requested only when LockManager does not report the
							// current lock app as already locking.
							if (!LockManager.getInstance().isLocking(
									locker2Show)) {
								intent2ShowLocker((String) showingLockerPkg
										.get());
							}
						} else {
							AppLog.verbose("testlocker:isNeedShow false"
									+ (String) showingLockerPkg.get()
									+ launchHomePkg);
						}
					}
				} else {
					AppLog.verbose("LockerService:没有发现正在运行包名 "
							+ (String) showingLockerPkg.get());
				}
			}
		}
	}

	private void showTopViewRunnable() {

		// Message 3 is what mHandler handles as "show locker".
		Message message = new Message();
		message.what = 3;
		mHandler.sendMessage(message);

	}

	private void intent2ShowLocker(String lockerPkg) { ///显示锁
		AppLog.debug("lcock:intent2ShowLocker" + lockerPkg);
		// Storing the target as the last run app makes the following poll ticks return early
		// instead of requesting the same locker again.
		PreferenceManager.getInstance().setLastRunApp(lockerPkg);///选择的包名
		currentLockerPkg.set(lockerPkg);
		showTopViewRunnable();
	}

	//***************************start call state*******************************************//


	private void initCallState() {
		IntentFilter filter = new IntentFilter();//电话
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);////// 去电
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);////////////来电
		// Registered in init and unregistered through releaseSystemSettingReceiver in onDestroy.
		registerReceiver(phoneStateReceiver, filter);
	}

	private void releaseCallState() {
		// unregisterReceiver throws if the receiver is not registered; the exception is caught and
		// printed so teardown continues.
		try {
			unregisterReceiver(phoneStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//***************************end call state*******************************************//

	private boolean canShowLock() {
		// Locking is allowed only while the phone is idle, so the lock never covers a ringing or
		// active call.
		return phoneStateReceiver.isIdol();
	}

	private boolean isNeedShow(String runningPkg) {///是否需要显示锁

		// A package needs a locker only when no call is active, the lock feature is on, and
		// AppUtils lists it as locked.
		if (canShowLock() && LockManager.getInstance().isLockFeatureOn()) {

			return AppUtils.isLockedApp(runningPkg);

		}
		return false;
	}


	private void init() {

		// Alarms, the top-view manager and all receivers are set up before polling can start.
		AlarmScheduler3.getInstance().scheduleAlarms();

		TopViewManager.init(this);

		initSysSettingReceiver();

		initCallState();

		initDismissReceiver();

		// Read before initLuanchHomeMap, because showLocker does nothing while this is empty.
		launchHomePkg = SystemUtils.getHomePackage(this);

		if (PreferenceManager.getInstance().hasPassword()) {
			initLuanchHomeMap();
		}

		initWifiAndWheather( );

	}

	SysSetChangeReceiver sysSetChangeReceiver;

	private void initSysSettingReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Requests the highest priority so this receiver runs early for ordered broadcasts
		// matching these actions.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		if (sysSetChangeReceiver == null)
			sysSetChangeReceiver = new SysSetChangeReceiver();
		registerReceiver(sysSetChangeReceiver, filter);
	}

	private void releaseSystemSettingReceiver() {
		unregisterReceiver(sysSetChangeReceiver);
		releaseCallState();
		releaseDismissReceiver();
	}

	/**
	 * Receives the local close broadcast from handlerLockerLock and from the CLOSE_TOPVIEW start
	 * action; any non-empty action applies the same Wi-Fi and Bluetooth step as message 3 and then
	 * removes the locker.
	 */
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (!TextUtils.isEmpty(intent.getAction())) {

					String topViewType = PreferenceManager.getInstance()
							.getCurrentLockApp();
					if ("WIFI"
							.equalsIgnoreCase(topViewType)
							&& PreferenceManager.getInstance()
									.isWifiClosed()) {
						SystemSettingsUtil.setWifiEnabled(LockerController
								.getInstance().getContext(), false);
						PreferenceManager.getInstance().setWifiClosed(
								true);

					} else if ("BLUE_TEETH"
							.equalsIgnoreCase(topViewType)
							&& PreferenceManager
									.getInstance()
									.isBluetoothLockEnable()) {///蓝牙

						SystemSettingsUtil.setBluetoothEnabled(LockerController
								.getInstance().getContext(), false);
					}

					AppLog.debug("LockerService:DESTROY_LOCK_TOPVIEW 2");
					handlerDestory();///销毁锁界面

				}
			}
		}
	};

	private void initDismissReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorbevik.locker.CLOSE_TOPVIEW_ACTION");
		LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);
	}

	private void releaseDismissReceiver() {

		try {
			// Caught so a missing registration does not stop onDestroy.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Seeds the stored Wi-Fi flag from the current state; the enabling, disabling and unknown
	 * states leave the stored value unchanged.
	 */
	private void initWifiAndWheather( ) {

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			int flag = wifiManager.getWifiState();
			// wifi 关闭时记为 true，打开时记为 false
			if (flag == WifiManager.WIFI_STATE_DISABLED) {
				PreferenceManager.getInstance().setWifiClosed(true);
			} else if (flag == WifiManager.WIFI_STATE_ENABLED) {
				PreferenceManager.getInstance().setWifiClosed(
						false);
			}
		}


	}

}
