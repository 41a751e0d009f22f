/*
 * Static helpers for a scanning app: screen, locale and network-country queries, byte-size
 * formatting, app icon and label lookup, usage-access checks with a full-screen overlay guide, and
 * daily gates read from SettingsPrefs and remote config. The size helpers split at the same
 * thresholds (under 1000 bytes, under 1000 KB, under 1000 MB, else GB), so sizeToNumber and
 * sizeUnit agree for the same input. requestUsageAccess chains canSkipUsagePrompt, the settings
 * screen and showUsageGuide. tryConsumeShowChance and updateLastCheckTime write preferences as
 * they run, so every call counts.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.view.StorageGudieView;
import com.mob.expedite.view.UsageGudieView;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class DeviceUtils {
	public static void warmUp(Context context) {
	}

	public static void release(Context context) {
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name; a resource id of 0 means not
	 * found, and the height stays 0 instead of throwing.
	 */
	public static int getStatusBarHeight(Context ctx) {
		int height = 0;
		Resources resources = ctx.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			height = resources.getDimensionPixelSize(resourceId);
		}
		return height;
	}

	/**
	 * True once more than one day (86,400,000 ms) has passed since the stored home-open time; a
	 * stored 0 counts as elapsed because the delta is then the whole epoch time.
	 */
	public static boolean isDayElapsed() {
		long lastHomeOpened = SettingsPrefs.getInstance().getAppOpenHomeTime();
		long current = System.currentTimeMillis();
		long delta = current - lastHomeOpened;
		long day = 24 * 60 * 60 * 1000;
		return delta > day;
	}

	/**
	 * The ongoing notification is shown only when PushManager allows a persistent notification;
	 * safe is passed straight to the rule.
	 */
	public static void sendPushNotice(Context ctx, boolean safe) {
		if (PushManager.isPersistNotifyCreatable(ctx)) {
			OngoingNotifyPushRule rule = new OngoingNotifyPushRule(safe);
			rule.show(ctx);
		}
	}

	/**
	 * Returns null for an empty package name or one that is not installed; NameNotFoundException
	 * is caught and logged, not thrown.
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		Drawable icon = null;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager manager = context.getPackageManager();
			if (manager != null) {
				try {
					icon = manager.getPackageInfo(packageName, 0).applicationInfo
							.loadIcon(manager);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return icon;
	}

	/**
	 * Returns the number part only, rounded to two decimals; pair it with sizeUnit for the label.
	 * Sizes of 1000 MB and up are given in gigabytes.
	 */
	public static double sizeToNumber(long size) {
		double data = 0;
		// "#.00" keeps two decimals; the comma-to-dot replace lets Double.valueOf parse output
		// from locales that use a decimal comma. Zero or negative sizes skip all branches and
		// return 0.
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		if (size > 0) {
			if (size < 1000) {
				data = Double.valueOf(decimalFormat.format(size).replace(",", "."));
			} else if (size < 1000 * 1024) {
				// Example: 1536 bytes is not under 1000 but is under 1,024,000, so 1536 / 1024.0 =
				// 1.5, formatted "1.50" and parsed back to 1.5, shown with "KB" from sizeUnit.
				data = Double.valueOf(decimalFormat.format(size / 1024.0).replace(",", "."));
			} else if (size < 1000 * 1024 * 1024) {
				try {
					data = Double.valueOf(decimalFormat.format(size / (1024.0 * 1024.0)).replace(",", "."));
				} catch (Exception e) {
					data = (float) size / (1024 * 1024 * 1024);
				}
			} else {
				data = Double.valueOf(decimalFormat.format(size / (1024.0 * 1024.0 * 1024.0)).replace(",", "."));
			}
		}
		return data;
	}

	public static String formatSizeUnit(long size) {
		return sizeUnit(size);
	}

	/**
	 * Zero or negative sizes fall through to the initial "KB"; otherwise the unit matches the
	 * branch sizeToNumber takes, e.g. 1536 gives "KB" and 2,000,000,000 gives "GB".
	 */
	public static String sizeUnit(long size) {
		String sizeUnit = "KB";
		if (size > 0) {
			if (size < 1000) {
				sizeUnit = "B";
			} else if (size < 1000 * 1024) {
				sizeUnit = "KB";
			} else if (size < 1000 * 1024 * 1024) {
				sizeUnit = "MB";
			} else {
				sizeUnit = "GB";
			}
		}
		return sizeUnit;
	}

	/**
	 * Below the GB range the number is a truncated whole count with no unit: 1,500,000 bytes is
	 * under 1,048,576,000, so 1,500,000 / 1024 / 1024 = 1 by integer division. Only the GB branch
	 * keeps decimals.
	 */
	public static String sizeText(long size) {
		String sizeText = "";
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		if (size <= 0) {
			sizeText = "0";
		} else if (size < 1000) {
			sizeText += size;
		} else if (size < 1000 * 1024) {
			sizeText += (size / 1024);
		} else if (size < 1000 * 1024 * 1024) {
			sizeText += (size / 1024 / 1024);
		} else {
			try {
				// Parsing to Double and concatenating drops trailing zeros, so a formatted "2.50"
				// is appended as "2.5".
				sizeText += Double.valueOf(decimalFormat.format(size / (1024f * 1024f * 1024f))
						.replace(",", "."));
			} catch (Exception e) {
				e.printStackTrace();
				// If parsing fails, the formatted text itself is appended, keeping both decimals.
				sizeText += decimalFormat.format(size / (float) (1024 * 1024 * 1024))
						.replace(",", ".");
			}
		}
		return sizeText;
	}

	/**
	 * The decimal pattern comes from decimalPattern by magnitude, then the unit is appended.
	 * Example: 1536 bytes gives 1.5, under 10, pattern "0.00", so "1.50KB"; 50,000,000 bytes gives
	 * 47.68 MB, under 100, pattern "##.0", so "47.7MB". Zero or negative input gives "0KB".
	 */
	public static String formatSizeWithUnit(long size) {
		String sizeText = "";
		if (size > 0) {
			if (size < 1000) {
				sizeText = new DecimalFormat(decimalPattern(size)).format(size)
						.replace(",", ".") + "B";
			} else if (size < 1000 * 1024) {
				sizeText += new DecimalFormat(decimalPattern(size / 1024.0)).format(size / 1024.0)
						.replace(",", ".") + "KB";
			} else if (size < 1000 * 1024 * 1024) {
				sizeText = new DecimalFormat(decimalPattern(size / (1024.0 * 1024.0)))
						.format(size / (1024.0 * 1024.0)).replace(",", ".") + "MB";
			} else {
				sizeText = new DecimalFormat(decimalPattern(size / (1024.0 * 1024.0 * 1024.0)))
						.format(size / (1024.0 * 1024.0 * 1024.0)).replace(",", ".") + "GB";
			}
		} else {
			sizeText += "0KB";
		}
		return sizeText;
	}

	/**
	 * Same number as formatSizeWithUnit without the unit suffix, while zero or negative input
	 * still returns "0KB" with its unit.
	 */
	public static String formatSizeValue(long size) {
		String sizeText = "";
		if (size > 0) {
			if (size < 1000) {
				sizeText = new DecimalFormat(decimalPattern(size)).format(size)
						.replace(",", ".");
			} else if (size < 1000 * 1024) {
				sizeText = new DecimalFormat(decimalPattern(size / 1024.0)).format(size / 1024.0)
						.replace(",", ".");
			} else if (size < 1000 * 1024 * 1024) {
				sizeText = new DecimalFormat(decimalPattern(size / (1024.0 * 1024.0)))
						.format(size / (1024.0 * 1024.0)).replace(",", ".");
			} else {
				sizeText = new DecimalFormat(decimalPattern(size / (1024.0 * 1024.0 * 1024.0)))
						.format(size / (1024.0 * 1024.0 * 1024.0)).replace(",", ".");
			}
		} else {
			sizeText += "0KB";
		}
		return sizeText;
	}

	/**
	 * Fewer decimals as the number grows: under 10 gives two fixed decimals (3.1 becomes "3.10"),
	 * under 100 gives one (47 becomes "47.0"), and anything larger is a whole number (512.6
	 * becomes "513").
	 */
	public static String decimalPattern(double data) {
		String pattern = "###";
		if (data < 10) {
			pattern = "0.00";
		} else if (data < 100) {
			pattern = "##.0";
		}
		return pattern;
	}

	public static String getLanguageCode(Context context) {
		// Reads the Context's resource configuration, which can differ from the JVM default locale
		// that the no-argument getLanguage returns.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getLanguage(Context context) {
		return getLanguageCode(context);
	}

	/** The default locale's language code; for callers without a Context. */
	public static String getLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}

	/** Screen size in pixels, as "widthxheight". */
	public static String getResolution(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** The country of the mobile network, as an ISO code ("" without one). */
	public static String getGeo(Context context) {
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null ? tm.getNetworkCountryIso() : "";
	}

	public static boolean canOpenUsageAccessSettings(Context context) {
		// Both must hold: the usage-access settings screen resolves to an enabled, exported
		// activity, and the OS is Lollipop or later.
		return isUsageSettingsAvailable(context) && isLollipopOrLater();
	}

	public static boolean isUsageSettingsAvailable(Context context) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		List<ResolveInfo> infoList = context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		// Only the first resolved activity is checked; a null or empty result means no screen
		// handles the intent.
		return infoList != null && infoList.size() > 0
				&& infoList.get(0).activityInfo.enabled
				&& infoList.get(0).activityInfo.exported;
	}

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@SuppressLint("NewApi")
	public static boolean hasUsageStats(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		long current = System.currentTimeMillis();
		try {
			UsageStatsManager usageStatsManager = (UsageStatsManager)
					context.getSystemService(Context
							.USAGE_STATS_SERVICE);
			List<UsageStats> appList = usageStatsManager.queryUsageStats(
					UsageStatsManager.INTERVAL_BEST, 0, current);
			boolean allow = false;
			if (appList != null && !appList.isEmpty()) allow = true;
			return allow;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Adds a full-screen translucent overlay above other apps, as TYPE_TOAST from KitKat on and
	 * TYPE_SYSTEM_ALERT before. The dismiss listener captures the same WindowManager so the view
	 * can remove itself later.
	 */
	public static void showUsageGuide(final Context context, String pkg) {
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER;

		final UsageGudieView guideView = new UsageGudieView(context, pkg);
		guideView.setOnPopViewDimissListener(new UsageGudieView.OnPopViewDismssListener() {
			@Override
			public void dismiss() {
				windowManager.removeView(guideView);
			}
		});
		windowManager.addView(guideView, layoutParams);
	}

	/**
	 * Allows two shows per cycle. Counts 0 and 1 are incremented and return true. At count 2 the
	 * first call stamps the current time and returns false; later calls return false until a day
	 * has passed since the stamp, then the count resets to 1, the stamp to 0, and true is
	 * returned. A count above 2 always returns true.
	 */
	public static boolean tryConsumeShowChance() {
		SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
		int count = settingsPrefs.getCardPayFirstPositionCount();
		long lastShowTime = settingsPrefs.getCardPayLastPositionTime();
		if (count < 2) {
			settingsPrefs.setCardPayFirstPositionCount(count + 1);
			return true;
		}
		if (count == 2) {
			long current = System.currentTimeMillis();
			long expirationTime = 24 * 60 * 60 * 1000;
			if (current - lastShowTime >= expirationTime &&
					lastShowTime != 0) {
				settingsPrefs.setCardPayFirstPositionCount(1);
				settingsPrefs.setCardPayLastPositionTime(0);
				return true;
			}
			if (lastShowTime == 0) {
				settingsPrefs.setCardPayLastPositionTime(current);
			}
			return false;

		}
		return true;
	}

	public static boolean isOverlayDisabled(Context context) {
		return false;
	}

	/**
	 * Stores now as the last show time and adds one day (86,400,000 ms) to the stored interval on
	 * each call, so the interval grows from 0 to 1 day, then 2 days, and so on.
	 */
	public static void updateLastCheckTime() {
		long lastTime = SettingsPrefs.getInstance().getFastChargerDialogShowIntervalTime();
		SettingsPrefs.getInstance().setFastChargerDialogLastShowTime(System.currentTimeMillis());
		SettingsPrefs.getInstance().setFastChargerDialogShowIntervalTime(lastTime + 24 * 3600 * 1000L);
	}

	/**
	 * Same overlay setup as showUsageGuide, with a storage guide view that takes no package.
	 */
	public static void showStorageGuide(final Context context) {
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER;

		final StorageGudieView guideView = new StorageGudieView(context);
		guideView.setOnPopViewDimissListener(new StorageGudieView.OnPopViewDismssListener() {
			@Override
			public void dismiss() {
				windowManager.removeView(guideView);
			}
		});
		windowManager.addView(guideView, layoutParams);
	}

	/**
	 * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
	 * system property override it: "1" means no bar, "0" forces one. SystemProperties is a hidden
	 * class read by reflection, and any failure keeps the resource value.
	 */
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
		}
		return hasNavigationBar;
	}

	public static boolean canSkipUsagePrompt(Context context) {
		// The prompt can be skipped when the settings screen cannot be opened or usage access is
		// already granted.
		return !canOpenUsageAccessSettings(context) || hasUsageStats(context);
	}

	public static boolean shouldShowAppLockTip(Context context) {
		long lastFinishTime = SettingsPrefs.getInstance().getResultAppLockOneLastTime();
		// Needs the scan app-lock switch on in remote config, and either no recorded finish (0) or
		// at least one day since it.
		return AppConfigManager.getAppConfig(context).isScanApplockOpen() && ((System.currentTimeMillis()
				- lastFinishTime)
				>= (24 * 60 * 60 * 1000) || lastFinishTime == 0);
	}

	public static boolean isAppLockTwoIntervalElapsed() {
		long lastFinishTime = SettingsPrefs.getInstance().getResultAppLockTwoLastTime();
		// Same one-day rule as shouldShowAppLockTip for the second app-lock time, without a config
		// switch.
		return (System.currentTimeMillis() - lastFinishTime) >= (24 * 60 * 60 * 1000) || lastFinishTime == 0;
	}

	public static boolean shouldShowNavTip(Context context) {
		// A missing notification-cleaner config defaults to showing the nav tip; otherwise the
		// config decides.
		boolean should = true;
		AppConfigBean.NotificationCleanerConfig config = AppConfigManager.getAppConfig(context)
				.getNotificationCleanerConfig();
		if (config != null) {
			should = config.isNavNeedShow();
		}
		return should;
	}

	public static boolean shouldShowCardTip(Context context) {
		// A missing config defaults to true, as in shouldShowNavTip.
		boolean should = true;
		AppConfigBean.NotificationCleanerConfig config = AppConfigManager.getAppConfig(context)
				.getNotificationCleanerConfig();
		if (config != null) {
			should = config.isCardNeedShow();
		}
		return should;
	}

	public static boolean isCleanerEnabled(Context context) {
		// A missing config leaves the cleaner enabled by default.
		boolean enebale = true;
		AppConfigBean.NotificationCleanerConfig config = AppConfigManager.getAppConfig(context)
				.getNotificationCleanerConfig();
		if (config != null) {
			enebale = config.isEnable();
		}
		return enebale;
	}

	public static void requestUsageAccess(final Context context, final String pkg,
	                                      Handler handler, Runnable callback, final int requestCode) {
		// Returns at once for a null context or when the prompt can be skipped. A null handler is
		// replaced by one on the calling thread's looper, which must exist.
		if (context == null) return;
		if (handler == null) {
			handler = new Handler();
		}
		if (canSkipUsagePrompt(context)) return;
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		// NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// A non-Activity context starts no screen, yet the guide and callback below still run.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
		// The guide overlay appears 500 ms later, while callback is posted right away without
		// waiting for the user.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showUsageGuide(context, pkg);
			}
		}, 500);
		handler.post(callback);
	}

	/**
	 * Returns null for an empty or unknown package, logging the lookup error.
	 */
	public static String getAppLabel(Context context, String packageName) {
		String label = null;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager manager = context.getPackageManager();
			if (manager != null) {
				try {
					label = manager.getPackageInfo(packageName, 0)
							.applicationInfo.loadLabel(manager).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return label;
	}

	public static boolean shouldShowHomeLockTip(Context context) {
		// All must hold: tip enabled in config, never shown (time 0) or more than the configured
		// interval in milliseconds since the last show, fewer shows than the configured maximum,
		// app lock not yet turned on, and a finished scan. The config is dereferenced directly, so
		// it must be present.
		AppConfigBean.HomeAppLockTipConfig config = AppConfigManager.getAppConfig(context)
				.getHomeAppLockTipConfigBean();
		int showTimes = SettingsPrefs.getInstance().getHomeAppLockTipsShowCount();
		long lastShowTime = SettingsPrefs.getInstance().getHomeAppLockTipsLastShowTime();
		boolean enable = config.isEnable();
		long expirationTime = config.getTimeInterval();
		int maxShowTimes = config.getMaxShowCount();
		boolean isFirstEnable = PreferenceManager.getInstance().isLockOpenState();
		boolean isScanFinished = SettingsPrefs.getInstance().isFinishScan();
		return enable &&
				(lastShowTime == 0 || (System.currentTimeMillis() - lastShowTime) > expirationTime) &&
				showTimes < maxShowTimes && !isFirstEnable && isScanFinished;
	}

	public static boolean isRecheckDue() {
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		int showTime = prefs.getCardVirusUpdateShowTopCount();
		long lastShowTime = prefs.getCardVirusUpdateShowBottomTime();
		long expirationTime = 24 * 60 * 60 * 1000;
		// True while the stored count is under 2; otherwise true only when at least a day has
		// passed since the stored time and that time is non-zero.
		return showTime < 2 || (showTime < 2 || System.currentTimeMillis()
				- lastShowTime >= expirationTime) && lastShowTime != 0;
	}

	/** True for screens taller than 16:9 (e.g. 18:9), which MainFragment lays out differently. */
	public static boolean isTallScreen(Activity activity) {
		// Compares long to short side against 16:9 by integer cross-multiplication, so orientation
		// does not matter: 2160x1080 gives 19,440 > 17,280, true; 1920x1080 gives 17,280, not
		// greater, false.
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		return longSide * 9 > shortSide * 16;
	}
}
