/*
 * Builds a list of running app processes from whichever source gives results. On API 21 and lower
 * it asks ActivityManager first. If that gives nothing, or only this app's own process, it scans
 * the numeric folders under /proc. If every collected process then belongs to this app's package,
 * running services are appended as extra entries. The logDebug helpers log only while debugEnabled
 * is set, but the progress messages in getRunningAppProcesses2 are always logged.
 */
package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.junkclean.process.models.AndroidAppProcess;

public class RunningProcesses {
    private static boolean debugEnabled = false;

    /**
     * The message is formatted only when arguments are given, so a message with a literal percent
     * sign and no arguments is logged as it is.
     */
    public static void logDebug(String message, Object... args) {
        if (debugEnabled) {
            if (args.length != 0) {
                message = String.format(message, args);
            }
            Log.d("AndroidProcesses", message);
        }
    }

    public static void logDebugException(Throwable ex, String message, Object... args) {
        if (debugEnabled) {
            if (args.length != 0) {
                message = String.format(message, args);
            }
            Log.d("AndroidProcesses", message, ex);
        }
    }

    public static List<AndroidAppProcess> getRunningAppProcesses2(Context context) {
        boolean allPackagesNamesBelongToSdk = true;
        Log.d("AndroidProcesses", "getRunningAppProcesses: start");
        List<AndroidAppProcess> processes = new ArrayList();
        if (Build.VERSION.SDK_INT <= 21) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            Log.d("AndroidProcesses", "getRunningAppProcesses: Build.VERSION_CODES.LOLLIPOP");
            if (processInfos != null && processInfos.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    // Importance 100 is IMPORTANCE_FOREGROUND, so the last argument marks
                    // foreground processes.
                    processes.add(new AndroidAppProcess(processInfo.pid, processInfo.processName, processInfo.uid, processInfo.importance == 100));
                }
            }
        }
        // Fall back to /proc when the system list is empty or only holds this process
        if (processes.size() == 0 || (processes.size() == 1 && processes.get(0).pid == android.os.Process.myPid())) {
            // Each numeric directory name under /proc is a pid; names that do not parse as numbers
            // are skipped.
            for (File file : new File("/proc").listFiles()) {
                if (file.isDirectory()) {
                    int pid;
                    try {
                        pid = Integer.parseInt(file.getName());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Processes that are not Android app processes are dropped silently; read
                    // errors are logged only in debug mode.
                    try {
                        processes.add(new AndroidAppProcess(pid));
                    } catch (AndroidAppProcess.NotAndroidAppProcessException e2) {
                    } catch (IOException e3) {
                        logDebugException(e3, "Error reading from /proc/%d.", Integer.valueOf(pid));
                    }
                }
            }
            Log.d("AndroidProcesses", "getRunningAppProcesses: /proc");
        }
        // This check also passes on an empty list, so the service fallback runs whenever no
        // process outside this app's package was found.
        for (AndroidAppProcess process : processes) {
            if (!process.getPackageName().startsWith(context.getPackageName())) {
                allPackagesNamesBelongToSdk = false;
            }
        }
        if (allPackagesNamesBelongToSdk) {
            // Integer.MAX_VALUE asks for all running services. Each service becomes one entry
            // built from its pid, process name, uid and foreground flag, so a process with several
            // services appears several times.
            List<ActivityManager.RunningServiceInfo> processInfos2 = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
            Log.d("AndroidProcesses", "getRunningAppProcesses: RunningServiceInfo");
            if (processInfos2 != null) {
                for (ActivityManager.RunningServiceInfo processInfo2 : processInfos2) {
                    processes.add(new AndroidAppProcess(processInfo2.pid, processInfo2.process, processInfo2.uid, processInfo2.foreground));
                }
            }
        }
        Log.d("AndroidProcesses", "getRunningAppProcesses: end");
        return processes;
    }
}
