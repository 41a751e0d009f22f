/*
 * Collects independent static helpers for screen state, category ids, status-bar height, files,
 * the default launcher, usage-access checks, password matching, time formatting, sharing and store
 * links. The usage-access checks build on one another: canSkipUsageAccessPrompt combines
 * canOpenUsageAccessSettings (settings screen available and Lollipop or later) with hasUsageStats.
 * showPopView adds a full-screen guider overlay that removes itself when dismissed.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SystemUtils
{

	/**
	 * Shared formatter for getCurrentTime, giving 24-hour "HH:mm" output such as "09:05".
	 */
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static boolean isScreenOn(Context context)
	{
		boolean screenOn = true;

		try
		{
			// Calls PowerManager.isScreenOn through reflection; any failure falls through to the
			// default of true.
			Object result = PowerManager.class.getMethod(
					"isScreenOn").invoke(
					(PowerManager) context.getSystemService("power"));

			return (Boolean) result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return screenOn;
	}

	public static int getCategoryId(String category)
	{
		// Maps six category names to ids case-insensitively, checked in order; anything else,
		// including null, gives OTHER. Example: "shopping" fails the first two tests and returns
		// SHOPPING.
		return !"Communication".equalsIgnoreCase(category) ? (!"Payment".equalsIgnoreCase(category) ? (!"Shopping"
				.equalsIgnoreCase(category) ? (!"Browser".equalsIgnoreCase(category) ? (!"Social"
				.equalsIgnoreCase(category) ? (!"System".equalsIgnoreCase(category) ? Constant.CategoryIds.OTHER
				: Constant.CategoryIds.SYSTEM)
				: Constant.CategoryIds.SOCIAL)
				: Constant.CategoryIds.BROWSER)
				: Constant.CategoryIds.SHOPPING)
				: Constant.CategoryIds.PAYMENT)
				: Constant.CategoryIds.COMMUNICATION;

	}

	public static String getPackageName(Context context)
	{
		return context.getPackageName();
	}

	public static int getStatusBarHeight(Context context)
	{
		int height = 0;
		// Looks up the platform's status_bar_height dimension; an id of 0 means it was not found,
		// and the height then stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0)
			height = context.getResources().getDimensionPixelSize(resourceId);
		return height;
	}

	public static boolean fileExists(String path)
	{
		// A null path makes the File constructor throw, which is caught and reported as false.
		try
		{
			File file = new File(path);
			if (file.exists())
				return true;
		}
		catch (Exception e)
		{
			;
		}
		return false;
	}

	/**
	 * Package of the default home (launcher) app, or null when none is set.
	 */
	public static String getHomePackage(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
	}

	/**
	 * Whether the service watches the apps brought up from the launcher: while the lock is
	 * switched on.
	 */
	public static boolean shouldLockWithLauncher(Context context)
	{
		return PreferenceManager.getInstance().isLockStatue();
	}

	public static void showPopView(Context context)
	{
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutParams params = new LayoutParams();
		// Selects the overlay window type: TYPE_TOAST from KitKat on, TYPE_SYSTEM_ALERT below
		// that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			params.type = LayoutParams.TYPE_TOAST;
		}
		else
		{
			params.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		params.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM;

		params.format = PixelFormat.TRANSLUCENT;
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;

		// Here the view is removed from the window manager only through its dismiss listener.
		final UsageGuiderView guider = new UsageGuiderView(context);
		guider.setOnPopViewDimissListener(new UsageGuiderView.DismissListener()
		{
			@Override
			public void onDismiss()
			{
				windowManager.removeView(guider);
			}
		});
		windowManager.addView(guider, params);
	}

	public static boolean canOpenUsageAccessSettings(Context context)
	{
		return isUsageAccessSettingAvailable(context) && isLollipopOrLater();
	}

	public static boolean isUsageAccessSettingAvailable(Context context)
	{
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.GET_RESOLVED_FILTER);
		// Checks only the first matching activity, which must be both enabled and exported for the
		// settings screen to count as available.
		return list != null && list.size() > 0
				&& list.get(0).activityInfo.enabled
				&& list.get(0).activityInfo.exported;
	}

	public static boolean isLollipopOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@SuppressLint("NewApi")
	public static boolean hasUsageStats(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			return false;
		}
		long now = System.currentTimeMillis();

		try
		{
			// Queries from the epoch up to now. A null or empty list counts as no usage data, as
			// does any throwable.
			List<UsageStats> stats = ((UsageStatsManager) context
					.getSystemService("usagestats")).queryUsageStats(
					UsageStatsManager.INTERVAL_BEST, 0L, now);
			if (stats == null || stats.isEmpty())
				return false;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean canSkipUsageAccessPrompt(Context context)
	{
		// True when the usage-access screen cannot be opened or usage data is already readable; a
		// prompt is needed only when neither holds.
		return !canOpenUsageAccessSettings(context) || hasUsageStats(context);
	}

	public static boolean isPasswordMatch(String password)
	{
		// Null or empty input returns false without hashing; otherwise the hash is compared with
		// the stored password value.
		return TextUtils.isEmpty(password) ? false
		: PasswordHasher.hash(password).equals(
				PreferenceManager.getInstance().getPassword());
	}

	/**
	 * @param context 依赖的context
	 * @return 当前星期的表示
	 */
	public static String getTodayWeekName(Context context)
	{
		Calendar calendar = Calendar.getInstance();
		// The day is computed in a fixed GMT+8 zone, not the device zone. DAY_OF_WEEK runs from 1
		// (Sunday) to 7, so Monday gives 2 and reads index 1 of week_str. A shorter array makes
		// the method return null.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		String[] varrDay = context.getResources().getStringArray(
				AppResources.ArrayRes.week_str);
		if (varrDay != null && week <= varrDay.length)
		{
			return varrDay[week - 1];
		}
		return null;
	}

	public static boolean deleteFile(String path)
	{
		File file = new File(path);
		// Only regular files are deleted; directories and missing paths return false.
		if (file.isFile() && file.exists())
		{
			return file.delete();
		}
		return false;

	}

	public static void shareImage(Context context, String uriStr, String text,
			String title, String subject, String shareTitle)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		File file = new File(uriStr);
		// When the path is not an existing regular file, the method returns without starting
		// anything.
		if (file != null && file.exists() && file.isFile())
		{
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TITLE, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent.createChooser(intent, shareTitle));
		}
	}

	public static String getCurrentTime()
	{
		return timeFormat.format(new Date());
	}

	public static void clearAppData(String pkgName)
	{
		// Builds the shell command "pm clear <pkgName>", appending the package name as given.
		ShellExecutor.execute("pm clear " + pkgName, false);
	}

	public static void openMarket(Context context, String pkgName)
	{
		try
		{
			// Tries the market scheme first and falls back to the web store page only if no
			// activity handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + pkgName));
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ pkgName));
			context.startActivity(intent);
		}
	}

	public static String formatDateTime(Long time)
	{
		// A new formatter is created on each call, with the pattern "yyyy/MM/dd HH:mm".
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return df.format(time);
	}

	public static long elapsedSince(long millis)
	{
		long diff = 0;
		// A zero timestamp returns 1 instead of the time since the epoch. Otherwise the result is
		// now minus millis: for example 5000 for a time five seconds ago, and negative for a
		// future time.
		if (millis == 0)
		{
			diff = 1;
		}
		else
		{
			try
			{
				diff = System.currentTimeMillis() - millis;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return diff;
	}

}
