/*
 * Raises a CPU-cooling push notification when the scanned CPU temperature reaches a configured
 * limit. doCheck gates through isAllowed, reads the raw temperature from ScanManager and compares
 * that raw value, not the converted one, with globRule.cpuTemp. When the limit is reached it calls
 * pushCpuAlert with the temperature converted for display. pushCpuAlert builds a CpuCoolPushRule
 * whose replaceText holds that temperature plus its unit, then queues it through sendPush.
 */
package app.scan;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.safeexp.R;

public class CpuChecker extends PushChecker {

    @Override
    public String checkName() {
        return "PUSH_CPU_COOL";
    }

    void pushCpuAlert(String text) {

        // Any exception while reading config or resources or building the notice is swallowed, so
        // a failure just means no push and no check-time update.
        try {
            PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                    .getRuleItemByName(checkName());

            final String title = MyApp.getAppContext().getResources().getString(R.string.cpu_cool_push_title);
            final String desc = MyApp.getAppContext().getResources().getString(R.string.cpu_cool_push_tap);
            final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_optimize);

            final android.graphics.Bitmap bmpIcon = BitmapUtil
                    .fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.cpu_cool_push));

            CpuCoolPushRule cpuPush = new CpuCoolPushRule(title, desc, btnTitle, bmpIcon, 111, item);
            // The replace text joins the converted number with the unit string that ScanManager
            // returns.
            cpuPush.replaceText = text + ScanManager.getInstance().getTemperatureUnit();
            sendPush(cpuPush);

        } catch (Exception e) {
        }
    }

    @Override
    public void doCheck() {

        if (!isAllowed()) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
            return;
        }

        int cpuTemperature = ScanManager.getInstance().getTemperature();
        // The converted value is used only for display and logging; the threshold test below uses
        // the raw reading.
        int myTemperature = ScanManager.getInstance().toLocalTemperature(cpuTemperature);

        // A reading equal to the limit does push; only strictly lower readings return early.
        if(cpuTemperature <AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.cpuTemp) {
            return;
        } else {
            pushCpuAlert(myTemperature +"");
            ExLogs.d("PushManager", 2, " current temprature:" + myTemperature
                    + " need less than :" + AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.cpuTemp);
            return;
        }
    }

}
