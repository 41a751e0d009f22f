/*
 * Wraps android.util.Log so that every level logs only while the static DEBUG flag is set, and
 * every tag gets the "notification_aggregate " prefix, e.g. tag DataMgr becomes
 * "notification_aggregate DataMgr".
 */
package org.norralor.notiaggregatelib.util;

import android.util.Log;

public class LogUtil {

    /**
     * On by default; initNotificationSdk replaces it, and the change applies to all later calls.
     */
    public static boolean DEBUG = true;

    //设置通知栏组件的调试日志开关
    public static void initNotificationSdk(boolean debug) {
        DEBUG = debug;
    }

    private final static String EXTRA = "notification_aggregate ";

    public static void i(String tag, Object msg) {
        if (DEBUG) {
            Log.i(EXTRA + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Object msg) {
        if (DEBUG) {
            Log.w(EXTRA + tag, String.valueOf(msg));
        }
    }

    /**
     * The Throwable overloads also print the stack trace to standard error and append the
     * throwable's message after " error:".
     */
    public static void w(String tag, Object msg, Throwable throwable) {
        if (DEBUG) {
            throwable.printStackTrace();
            Log.w(EXTRA + tag, msg + " error:" + throwable.getMessage());
        }
    }

    public static void e(String tag, Object msg) {
        if (DEBUG) {
            Log.e(EXTRA + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg, Throwable e) {
        if (DEBUG) {
            e.printStackTrace();
            Log.e(EXTRA + tag, msg + " error:" + e.getMessage());
        }
    }

    public static void d(String tag, Object msg) {
        if (DEBUG) {
            Log.d(EXTRA + tag, String.valueOf(msg));
        }
    }

    /**
     * Joins the arguments with a space after each, so d(tag, "a", 1) logs "a 1 " with a trailing
     * space; a single message argument resolves to the non-varargs overload.
     */
    public static void d(String tag, Object... msg) {
        if (DEBUG) {
            StringBuilder builder = new StringBuilder();
            for (Object info : msg) {
                builder.append(String.valueOf(info)).append(" ");
            }
            Log.d(EXTRA + tag, builder.toString());
        }
    }

    public static void v(String tag, Object msg) {
        if (DEBUG) {
            Log.v(EXTRA + tag, String.valueOf(msg));
        }
    }
}
