/*
 * Asks the system to kill the background processes of a non-empty package, through an
 * ActivityManager fetched once when the class loads.
 */
package app.scan;

import android.app.ActivityManager;
import android.text.TextUtils;

public class ProcessKiller {
	private static ActivityManager activityManager = (ActivityManager)AppContext.getContext().getSystemService("activity");

	public static void killProcess(String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			activityManager.killBackgroundProcesses(pkg);
		}
	}
}
