/*
 * Raises a memory-boost push when memory use reaches the configured maximum percentage. The
 * overridden isAllowed adds this usage test on top of PushChecker's gating. It also stores the
 * measured percentage in memoryPercent, which pushMemoryAlert puts into the notice text.
 * pushMemoryAlert therefore relies on isAllowed having run first, which doCheck ensures.
 */
package app.scan;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.safeexp.R;

public class MemoryChecker extends PushChecker {

    /**
     * Last measured usage percent, written by isAllowed and read by pushMemoryAlert; it stays 0
     * until isAllowed has passed the base checks.
     */
    private float memoryPercent =0;

    @Override
    public String checkName() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    protected boolean isAllowed() {
        boolean ret = false;
        if (super.isAllowed()) {
              // The progress value from AppManager is used first; zero or less falls back to
              // computing usage from total and available memory.
              memoryPercent= AppManager.getInstance().getProgress();
            if (memoryPercent <=0) {
                long totalMemory= MemoryUtil.getTotalMemory();
                // E.g. total 4000 and available 1000 gives 100*3000/4000 = 75; the int cast drops
                // any fraction.
                memoryPercent = (int)(100.0F * (totalMemory - MemoryUtil.getAvailableMemory(MyApp.getInstance())) / totalMemory);
            }
            // Usage exactly at maxMemory allows the push; anything below rejects it.
            if (memoryPercent<AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.maxMemory) {
                ret = false;
            }else{
                ret=true;
            }
        }
        return ret;
    }

    public void pushMemoryAlert() {
        PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                .getRuleItemByName(checkName());

        final String title = MyApp.getAppContext().getResources().getString(R.string.notification_memory_title);
        // memoryPercent is a float, so this reads e.g. "75.0%".
        final String usePercent =memoryPercent + "%";

        final String desc = MyApp.getAppContext().getResources().getString(R.string.notification_memory_desc);
        final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_boost);

        final android.graphics.Bitmap bmpIcon = BitmapUtil
                .fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.notification_boost));
        MemoryCleanPushRule rule=new MemoryCleanPushRule(title, desc, btnTitle, bmpIcon, 106, item);
        rule.replaceText=usePercent;
        sendPush(rule);
    }

    @Override
    public void doCheck() {
        // This extra notice is sent on every call, before and regardless of the gating below; the
        // flag passed says whether a day has elapsed.
        DeviceUtils.sendPushNotice(MyApp.getAppContext(),DeviceUtils.isDayElapsed());
        if (!isAllowed()) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
            return;
        }
        pushMemoryAlert();
    }

}
