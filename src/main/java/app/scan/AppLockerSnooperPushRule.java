/*
 * Decides whether to post the app-lock guide notice for one app, then builds and sends it. doCheck
 * reads the rule item named by checkName from the app config and, when one exists, applies a wait
 * that depends on how many times the notice has already shown. If it is allowed, doCheck calls
 * showLockerNotice, which validates the app info, loads the text and icon, and passes an
 * AppLockerSnooperPushTask to sendPush.
 */
package app.scan;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.safeexp.R;
import com.lorbevik.applock.entity.AppInfo;

public class AppLockerSnooperPushRule extends PushChecker {
    /**
     * Supplied by the constructor. A null value, or an app with no icon or an empty label, makes
     * showLockerNotice return without sending.
     */
    private AppInfo appInfo = null;

    public AppLockerSnooperPushRule(AppInfo info) {
        this.appInfo = info;
    }

    @Override
    public String checkName() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }


    void showLockerNotice() {
        if (null == appInfo || null == appInfo.getAppIcon(MyApp.getAppContext())
                || TextUtils.isEmpty(appInfo.getAppLabel())) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow, app info  null");
            return;
        }

        PushConfigBean.PushRuleItem itemRule = AppConfigManager.getAppConfig(MyApp.getAppContext())
                .getPushConfigBean().getRuleItemByName(checkName());

        String title = MyApp.getAppContext().getResources().getString(R.string.push_locker_app_guid_title);
        String content = MyApp.getAppContext().getResources().getString(R.string.push_locker_app_guid_tips);
        String buttonText = MyApp.getAppContext().getResources().getString(R.string.push_locker_protected);

        Bitmap bmp = BitmapUtil.toBitmap(appInfo.getAppIcon(MyApp.getAppContext()));
        // Notify id 113 is fixed. The rule item is fetched again here and handed to the task
        // without a null check.
        AppLockerSnooperPushTask noticeTask = new AppLockerSnooperPushTask(
                title, content, buttonText, bmp, 113, itemRule);
        noticeTask.replaceText = appInfo.getAppLabel();
        sendPush(noticeTask);
    }

    @Override
    public void doCheck() {
        PushConfigBean.PushRuleItem itemRule = AppConfigManager.getAppConfig(MyApp.getAppContext())
                .getPushConfigBean().getRuleItemByName(checkName());
        if (null != itemRule) {
            long now = System.currentTimeMillis();
            long showCount = BasePushNotice.getNotifyPopNum(MyApp.getAppContext(), itemRule);
            // The first show waits until install time plus the configured first interval, which is
            // read as seconds and scaled to milliseconds; for example, an interval of 172800 holds
            // the first notice until 172,800,000 ms after install.
            if (showCount == 0) {
                long security_days = PushManager.getInstance(MyApp.getAppContext()).getInstallTime(MyApp.getAppContext())
                        + AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().getFistApplockInteval() * 1000L;
                if (security_days > now) {
                    ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow, need 2 days later");
                    return;
                }
            } else if (showCount % 2 == 0 && showCount > 0) {
                // 偶数次显示后，按配置的间隔再显示
                long last2Show = BasePushNotice.getLastPopTime(MyApp.getAppContext(), itemRule)
                        + AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                        .getSnooperApplockInteval() * 1000L;
                if (last2Show > now) {
                    ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow, need 3 days later");
                    return;
                }
            }

            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " allow " + showCount);
            showLockerNotice();
        }
    }

}
