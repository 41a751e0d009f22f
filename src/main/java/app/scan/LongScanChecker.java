/*
 * Prompts the user to scan when no app scan has happened for longer than the configured long
 * prompt period. doCheck gates through isAllowed, then compares the stored scan time plus
 * globRule.promtLong seconds against now. On a match, pushLongScanAlert builds a
 * LongTimePromptScanPushRule and queues it via sendPush.
 */
package app.scan;

import android.graphics.Bitmap;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.safeexp.R;

public class LongScanChecker extends PushChecker {
    @Override
    public String checkName() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    private void pushLongScanAlert() {
        // The extra notice from DeviceUtils is sent only when isDayElapsed reports true, and
        // before the push is built.
        if(DeviceUtils.isDayElapsed())
            DeviceUtils.sendPushNotice(MyApp.getAppContext(), true);

        PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                .getRuleItemByName(checkName());

        final String title = MyApp.getAppContext().getResources().getString(R.string.notification_days_title);
        final String desc = MyApp.getAppContext().getResources().getString(R.string.notification_days_desc);
        final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_scan);

        final Bitmap bmpIcon = BitmapUtil
                .fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.notification_default));
        sendPush(new LongTimePromptScanPushRule(title, desc, btnTitle, bmpIcon, 110, item));
    }

    @Override
    public void doCheck() {
        if (!isAllowed()) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
            return;
        }
        long appScanTime = ScanManager.getInstance().getOrInitAppScanTime();
        long now = System.currentTimeMillis();

        // promtLong is in seconds, and multiplying by a long literal keeps large periods from
        // overflowing int; e.g. 3000000 seconds gives 3000000000 ms.
        long promtLongTime = 1000l * AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.promtLong;
        // The deadline must be strictly past; at exactly the deadline nothing is pushed.
        if ((appScanTime + promtLongTime) < now) {
            pushLongScanAlert();
        }
    }
}
