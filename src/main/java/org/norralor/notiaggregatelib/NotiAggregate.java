/*
 * Gives a host app its entry points into notification aggregation: storing a stat provider,
 * checking and requesting storage permission, setting the interception flag, and opening the
 * aggregation screens. Both start methods return false below API level 19 or when
 * ExcludeLockManager denies use. Otherwise they open the clean screen only if
 * notification-listener permission is granted and interception is enabled, and open the guide
 * screen in every other case. Either way they then store the caller's component name in
 * AggregatePrefs and return true. initNotificationCleaner writes the interception flag that the
 * start methods read.
 */
package org.norralor.notiaggregatelib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.norralor.notiaggregatelib.activity.NewNoticesSdkCleanAvtivity;
import org.norralor.notiaggregatelib.activity.NoticesSdkGuideAvtivity;
import org.norralor.notiaggregatelib.iface.StatProvider;
import org.norralor.notiaggregatelib.util.CacheManager;
import org.norralor.notiaggregatelib.util.NLPUtil;

import app.scan.AggregatePrefs;
import app.scan.ExcludeLockManager;

/**
 *  对外的 SDK 接口类 ： 通知聚合SDK对外提供功能 主要是调用入口
 */
public class NotiAggregate {


    /**
     * Static and shared by all callers; it holds whatever provider initAnalysis received last,
     * including null.
     */
    public static StatProvider statProvider;


    /**
     * 初始化统计平台
     */
    public static void initAnalysis(StatProvider statProvider) {
        NotiAggregate.statProvider = statProvider;
    }

    /**
     * 检查sd卡权限
     */
    public static boolean checkPermision(Context mContext) {
        // Both read and write storage permission must be granted; if either is missing, the result
        // is false.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * requset SD卡权限
     */
    public static void getPermision(Activity mContext) {
        // Request code 0 is the code passed back to the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }

    public static boolean canUseSDK(Context context) {
        return ExcludeLockManager.getInstance().canUse(context);
    }

    public static boolean startAggregate(Context mContext, String componentName) {
        // Below API level 19 nothing is launched and the caller gets false.
        if (Build.VERSION.SDK_INT < 19){
            return false;
        }

        boolean appUseage = canUseSDK(mContext);

        if (!appUseage) {
            return false;
        }
        boolean interceptionFunction = AggregatePrefs.isInterceptionFunction(mContext);

        // The clean screen needs both the listener permission and the stored interception flag; if
        // either is missing, the guide screen is opened instead.
        if (NLPUtil.checkPermission(mContext) && interceptionFunction) {
            Intent intent1 = new Intent(mContext, NewNoticesSdkCleanAvtivity.class);
            // NEW_TASK lets the launch work when mContext is not an Activity, for example an
            // application or service context.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent1);
        } else {
                Intent intent = new Intent(mContext, NoticesSdkGuideAvtivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
        }

        // The component name is stored after an activity has started, and true is returned
        // whichever screen was opened.
        AggregatePrefs.setResultComponentName(mContext, componentName);
        return true;
    }

    /**
     * 跳转到通知聚合界面。
     */
    public static boolean startAggregateAndExtra(Context mContext, String componentName, String extra) {
        // The label is cached before the version and usage checks, so it is updated even when the
        // method then returns false.
        CacheManager.label=extra;
        if (Build.VERSION.SDK_INT < 19){
            return false;
        }

        boolean appUseage = canUseSDK(mContext);

        if (!appUseage) {
            return false;
        }
        boolean interceptionFunction = AggregatePrefs.isInterceptionFunction(mContext);

        if (NLPUtil.checkPermission(mContext) && interceptionFunction) {
            Intent intent1 = new Intent(mContext, NewNoticesSdkCleanAvtivity.class);
            // Only the clean-screen intent carries the label extra; the guide intent carries no
            // extra.
            intent1.putExtra("label",extra);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent1);
        } else {
            Intent intent = new Intent(mContext, NoticesSdkGuideAvtivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        AggregatePrefs.setResultComponentName(mContext, componentName);
        return true;
    }

    /**
     * 初始化通知拦截模块（对通知栏进行过滤）
     */
    public static void initNotificationCleaner(Context mContext, boolean interceptionFunction) {
        AggregatePrefs.setInterceptionFunction(mContext, interceptionFunction);
    }

    /**
     * 判断通知拦截模块是否开启
     */
    public static boolean isOpen(Context mContext) {
        // Reflects only the notification-listener permission, not the interception flag set by
        // initNotificationCleaner.
        return NLPUtil.checkPermission(mContext);
    }
}
