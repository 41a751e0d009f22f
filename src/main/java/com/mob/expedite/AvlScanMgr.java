package com.mob.expedite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.expedite.Iface.IAvlCallBack;
import com.mob.expedite.Iface.IVirusScanCallBack;
import com.mob.expedite.entity.info.AppHistoryEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.VirusEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.scan.AppScanEngine;
import app.scan.AvlAlarmScheduler;
import app.scan.AvlLog;
import app.scan.ExecutorPool;
import app.scan.ProtectionDataManager;
import app.scan.AvlResourceDownloader;
import app.scan.SafeEnvCleaner;
import app.scan.SdCardScanner;
import app.scan.SecurityConfigCache;

/**
 * AVL扫瞄管理类
 * 
 */
public class AvlScanMgr {
	/** 单例 */
	private static AvlScanMgr instance;
	 /**
     * 安全环境清理器，早停用到
     */
    SafeEnvCleaner payChecker;
	/**
	 * Per-package cache of pay checks, created lazily on the first isPaid call; entries are never
	 * cleared here except when a package appears in the pay list.
	 */
	HashMap<String, Boolean> payResultCache;
	private Context context;
	private Map<String, IVirusScanCallBack> callbacks = new HashMap<String, IVirusScanCallBack>();
	private int scanCount = 0;
	private Handler handler = null;
	/**
	 * Guard flag for isPaid: while it is true, a concurrent call returns false at once instead of
	 * waiting for the result.
	 */
	AtomicReference<Boolean> payChecking = new AtomicReference<Boolean>(false);
	private boolean scanOverTime = false;
	private ProtectionDataManager dataManager;
	AppScanEngine appScanner;
	private AvlScanMgr(Context context) {
		this.context = context;
		appScanner = new AppScanEngine(this.context);
		handler = new Handler(Looper.getMainLooper());
		dataManager = new ProtectionDataManager(context, appScanner);
		// 初始化安全配置缓存
		SecurityConfigCache.init(this.context);
		// 启用内置在线配置更新
		AvlAlarmScheduler.scheduleAll(this.context, false);
		// Database setup runs on the "zip" pool so the constructor does not block the caller's
		// thread.
		ExecutorPool.getNamedExecutor("zip").execute(new Runnable() {
			@Override
			public void run() {
				// 初始化数据库
				AvlResourceDownloader.initDatabase(context);
			}
		});
	}
	/** 初始化Avl实例 */
	public static void init(Context context, IAvlCallBack callBack) {
		// Not synchronized, so two threads calling init together could each build an instance; the
		// callBack argument is ignored.
		if (instance == null) {
			instance = new AvlScanMgr(context);
		}
	}
	/** 获取Avl实例 */
	public static AvlScanMgr getInstance() {
		// Callers must call init first; before that, this always throws.
		if (instance == null) {
			throw new NullPointerException();
		}
		return instance;
	}
	/** 释放早停功能 */
	public void release() {
		if(payChecker != null) {
			payChecker.stopCleaning();
		}
	}
	/** 启动早停 */
	public void startWatchingPay(String pkgName) {
		Map<String, Boolean> mCache = SecurityConfigCache.getInstance().getVirusPkgMap();
		// Watching starts only when the virus package map has entries; a null or empty map leaves
		// payChecker untouched.
		if(mCache != null && mCache.size() != 0) {
			if(payChecker == null) {
				payChecker = new SafeEnvCleaner(context);
			}
			payChecker.startCleaning(pkgName,mCache);
		}
	}
    /**
     * 根据离线已经获取的支付应用信息，直接返回应用是否支付信息
     */
    public boolean isPaid(String pkgName) {
        // Re-entry or a concurrent call returns false rather than a cached answer, so false can
        // mean "busy" as well as "not paid".
        if (payChecking.get()){
        	AvlLog.log(" pay check runnig!");
        	return false;
        }
        // Every return path below resets the flag; an exception thrown in between would leave it
        // set, and all later calls would return false.
        payChecking.set(true);
        if (payResultCache == null) {
            payResultCache = new HashMap<String, Boolean>();
        }
        if (SecurityConfigCache.getInstance().isInPayList(pkgName)) {
            // A pay-list hit drops any stale cached value and always answers true.
            payResultCache.remove(pkgName);
            payChecking.set(false);
            return true;
        }
        // 必须先查询Map中否存在，再查询Map中的value
        if (payResultCache.containsKey(pkgName)) {
            // containsKey is checked first because get alone cannot tell a missing key from a null
            // value, and unboxing null would throw.
            boolean b =  payResultCache.get(pkgName).booleanValue();
            payChecking.set(false);
            return b;
        } else {
            if (SecurityConfigCache.getInstance().isPay(pkgName)) {
                payResultCache.put(pkgName, true);
                payChecking.set(false);
                return true;
            } else {
                payResultCache.put(pkgName, false);
                payChecking.set(false);
                return false;
            }
        }
    }

	private void addCallBack(String tag, IVirusScanCallBack callBack) {
		if (callBack != null) {
			callbacks.put(tag, callBack);
		}
	}

	private void removeCallBack(String tag) {
		callbacks.remove(tag);
	}
	private void notifySingleScan(final String pkg, final String appLabel,
								  final String level) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main looper, so callbacks are always delivered on the UI thread in
				// map-iteration order.
				for (IVirusScanCallBack callBack : callbacks.values()) {
					if (callBack != null) {
						callBack.scanSingleIng(pkg, appLabel, level);
					}
				}
			}
		});
	}
	/**
	 * Resets counters and cancels any pending "doscan" work first, so results from a previous scan
	 * do not mix with this one.
	 */
	private void startScan() {
		scanCount = 0;
		scanOverTime = false;
		ExecutorPool.getNamedExecutor("doscan").shutdown();
		// 在子线程中完成扫瞄
		ExecutorPool.getNamedExecutor("doscan").execute(new Runnable() {
			@Override
			public void run() {
				IScanInstallApp listener = new IScanInstallApp() {
					@Override
					public void onScanNum(int count) {
						// Written on the scan thread and read in main-thread posts; the field is
						// not volatile.
						scanCount = count;
						// 扫描开始
						handler.post(new Runnable() {
							@Override
							public void run() {
								for (IVirusScanCallBack callBack : callbacks
										.values()) {
									if (callBack != null) {
										callBack.onScanStart(scanCount);
									}
								}
							}
						});
					}

					@Override
					public void onSigleScan(String pkg, String appLabel, String level) {
						notifySingleScan(pkg, appLabel, level);
					}

					@Override
					public void onScanOverTime() {
						// 超时
						scanOverTime = true;
					}

					@Override
					public void onScanEnd(List<AppInfo> virusApps,
                                          List<AppInfo> cleanedApps) {
						// 扫描完成
						notifyScanEnd(virusApps, cleanedApps);
					}
				};
				Map<String, AppInfo> mCache = appScanner
						.scanInstalledApps(listener);
				// The result of the installed-apps pass is the input to runScan, so the order of
				// these two calls must be kept.
				appScanner.runScan(mCache, listener);
			}
		});
	}
	/**
	 * 快速扫瞄
	 */
	public void startFastScan(boolean off, IVirusScanCallBack callBack) {
		// The "fastScan" tag replaces any earlier callback, so only the latest caller is notified;
		// a null callback keeps the old one.
		addCallBack("fastScan", callBack);
		startScan();
	}
	/**
	 * 結束掃描
	 */
	public void stopScan() {
		// 结束扫描
		ExecutorPool.getNamedExecutor("doscan").shutdown();
		// Cancelling does not post onScanFinished, so a stopped scan notifies its listeners of
		// nothing further.
		removeCallBack("fastScan");
	}
	/**
	 * 扫描结束
	 */
	void notifyScanEnd(final List<AppInfo> virusApps,
                       final List<AppInfo> cleanedApps) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 扫描结束
				for (IVirusScanCallBack callBack : callbacks.values()) {
					if (callBack != null) {
						callBack.onScanFinished(virusApps, cleanedApps,
								scanCount, scanOverTime);
					}
				}
				// 扫描完成后结束扫描并移除回调
				stopScan();
			}
		});
	}
	/**
	 * 获取保护页面的数据管理器
	 */
	public ProtectionDataManager getDataManager() {
		return dataManager;
	}
	/**
	 * 存储卡APK扫瞄器，首次使用时创建
	 */
	public SdCardScanner getSdcardScanner() {
		if (sdCardScanner == null) {
			sdCardScanner = new SdCardScanner(context, appScanner);
		}
		return sdCardScanner;
	}
	private SdCardScanner sdCardScanner;
	/**
	 * 在扫描线程中扫描单个应用
	 */
	public void scanApp(final String pkgName, final IScanInstallApp listener) {
		// Shares the "doscan" pool, so startScan or stopScan also cancels a single-app scan that
		// is still pending.
		ExecutorPool.getNamedExecutor("doscan").execute(new Runnable() {
			@Override
			public void run() {
				appScanner.scanPackage(pkgName, listener);
			}
		});
	}
	public interface IScanInstallApp {
		/**
		 * 扫描开始,为了得到总数<br>
	     */
		void onScanNum(int num);

		/**
		 * 返回单个扫描结果，以用于ui提示<br>
	     */
		void onSigleScan(String currScanApp, String appName, String level);

		/**
		 * 超时接口<br>
	     */
		void onScanOverTime();

		/**
		 * 扫描结束<br>
		 */
		void onScanEnd(List<AppInfo> sortApps, List<AppInfo> paidApps);
	}
	/**
	 * 获取已安装应用列表扫瞄结果<br>
     */
	public Map<String, AppInfo> getInstalledApps() {
		return appScanner.getAppsByState();
	}
	/**
	 * 清理应用<br>
     */
	public int cleanApps(List<AppInfo> apps) {
		int count = 0;
		// Null or empty input returns 0 without touching the scanner.
		if (apps != null && apps.size() > 0) {
			count = appScanner.updateAppStates(apps);
		}
		return count;
	}
	/**
	 * 获取扫瞄的内库的定制历史应用<br>
     */
	public List<AppHistoryEntity> getHistory() {
		return appScanner.getAppHistoryDao()
				.getHistoryData();
	}
	/**
	 * 保护应用<br>
     */
	public boolean handleApp(AppInfo app) {
		if (app == null)
			return false;
		boolean retValue = appScanner.updateItemStatus(app);
		return retValue;
	}
	/**
	 * 根据包名查对应的权限描述<br>
     */
	public VirusEntity.PermissionItem getPermissionItem(String pack) {
		VirusEntity.PermissionItem item = null;
		// An empty or null package name returns null without querying the cache.
		if (!TextUtils.isEmpty(pack)) {
			item = SecurityConfigCache.getInstance().getPermissionItem(pack);
		}
		return item;
	}
}
