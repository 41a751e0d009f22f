/*
 * Raises a junk-found push when an asynchronous junk scan reports at least the configured amount
 * of junk, measured in megabytes. doCheck gates through isAllowed, then starts
 * ScanManager.scanJunk. The callback converts the byte count and either pushes via pushJunkAlert
 * or stores the current time under checkKey. Storing the time restarts the check interval even
 * though nothing was sent.
 */
package app.scan;

import android.graphics.Bitmap;

import com.mob.expedite.Iface.JunkCallBack;
import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.safeexp.R;

public class JunkChecker extends PushChecker {

    protected void pushJunkAlert(String size) {
        PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                .getRuleItemByName(checkName());

        final String title = MyApp.getAppContext().getResources().getString(R.string.notification_junk_title);
        final String desc = MyApp.getAppContext().getResources().getString(R.string.notification_junk_desc);
        final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_clean);

        final Bitmap bmpIcon = BitmapUtil
                .fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.notification_junk));

        JunkCleanPushRule rule = new JunkCleanPushRule(title, desc, btnTitle, bmpIcon, 104, item);
        // replaceText receives the human-readable size that the callback has already formatted.
        rule.replaceText = size;
        sendPush(rule);
    }

    @Override
    public String checkName() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public void doCheck() {
        if (!isAllowed()) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
            return;
        }

        ScanManager.getInstance().scanJunk(new JunkCallBack() {
            @Override
            public void onFindJunk(long size) {
                // The size is formatted before the threshold test so the same value can be shown
                // in the notice.
                String junk = DeviceUtils.formatSizeWithUnit(size);
                // Bytes to megabytes: 52428800 bytes gives 50.0, which pushes when junkSize is 50
                // or less.
                float junkSize = (float) size / (1024 * 1024);
                if (junkSize >= AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.junkSize) {
                    pushJunkAlert(junk);
                } else {
                    ExLogs.d("PushManager", 2, " junk  less than " + junkSize);
                    // Stamping the check time here matches what sendPush does, so isAllowed waits
                    // a full check interval before scanning again.
                    PrefsUtil.putLong(BatteryHelper.context, checkKey(), System.currentTimeMillis());
                }
            }
        });
    }

}
