package com.mob.expedite.log;

import android.util.Log;

/**
 * App-wide log calls: tag, level, message. Debug lines are dropped in a release build
 * (setRelease(true)); error lines are always written.
 */
public class ExLogs {

    /**
     * Static, so one setRelease call affects logging for the whole process. It starts false, so
     * debug lines are written until it is called.
     */
    private static boolean release = false;

    public static void setRelease(boolean isRelease) {
        release = isRelease;
    }

    public static void d(String tag, int level, String msg) {
        if (!release) {
            // Level 2 with "scan start" is written as "[2] scan start".
            Log.d(tag, "[" + level + "] " + msg);
        }
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, "[" + level + "] " + msg);
    }
}
