/*
 * Raises a low-battery push notification when the battery level falls below a configured
 * threshold. doCheck first passes the shared gating in PushChecker.isAllowed. It then reads the
 * level, compares it with globRule.battery and, only when the level is below it, has
 * pushBatteryAlert build the notice. sendPush then queues the notice and stamps the check time.
 */
package app.scan;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.safeexp.R;

import java.text.DecimalFormat;

public class BatteryChecker extends PushChecker {

    @Override
    public String checkName() {
        return "PUSH_LOW_POWER";
    }

    void pushBatteryAlert(String levelText) {

        PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                .getRuleItemByName(checkName());

        // The formatted level text is put in front of the resource title, so the title reads e.g.
        // "15.3% " followed by the localized string.
        final String title = levelText
                + MyApp.getAppContext().getResources().getString(R.string.notification_battery_title);
        final String desc = MyApp.getAppContext().getResources().getString(R.string.notification_battery_desc);
        final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_clean);

        final android.graphics.Bitmap bmpIcon = BitmapUtil
                .fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.notification_battery));

        sendPush(new LowPowerPushTask(title, desc, btnTitle, bmpIcon, 105, item));
    }

    @Override
    public void doCheck() {
        if (!isAllowed()) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
            return;
        }

        // The level is scaled by 100 so it is compared in percent; e.g. 0.153 becomes 15.3.
        final float level = BatteryStatusManager.getInstance(MyApp.getAppContext()).getBatteryLevel() * 100;

        // A level equal to the threshold counts as not low: with battery 20, a level of exactly
        // 20.0 returns without pushing.
        if(level >= AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.battery) {
            ExLogs.d("PushManager", 2, " current battery:" + level + " need less than :"
                    + AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.battery);
            return;
        }

        // "###.#" keeps at most one decimal, so 15.3 formats as "15.3" and 20.0 as "20".
        pushBatteryAlert(new DecimalFormat("###.#").format(level) + "% ");
    }

}
