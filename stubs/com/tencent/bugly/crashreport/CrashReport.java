package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-reporting SDK (com.tencent.bugly.crashreport.CrashReport). The real
 * SDK is served and loads, but it reports to its own servers, which can't be reached here: this one
 * only writes each uncaught crash to the log under the app id it was started with, then hands the
 * crash on to the handler that was in place before.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, final String appId, boolean isDebug) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "crash in " + thread.getName() + " (app id " + appId + ")", e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        if (isDebug) {
            Log.d(TAG, "crash reporting on, app id " + appId);
        }
    }
}
