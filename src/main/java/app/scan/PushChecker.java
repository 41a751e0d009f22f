/*
 * Base for push checkers: subclasses supply checkName and doCheck, use isAllowed to decide whether
 * to run and use sendPush to queue a notice. isAllowed applies, in order, the global push switch,
 * a per-type user setting from ScanManager, the rule item's open flag, its daily limit and its
 * check interval. The interval is measured from the time stored under checkKey. sendPush queues a
 * notice with PushManager and rewrites that stored time, which restarts the interval.
 */
package app.scan;

import android.text.TextUtils;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.push.model.notify.NotifyChecker;

/**
 * 推送检测基类  配置  允许检测 加入推送
 *
 */
public abstract class PushChecker implements NotifyChecker {
    /**
     * Preference key for the last check time, e.g. "check_PUSH_LOW_POWER".
     */
    protected String checkKey() {
        return "check_" + checkName();
    }

    protected void sendPush(BasePushNotice notice) {
        // A null notice is ignored and does not touch the stored time.
        if(notice != null){
            PushManager.getInstance(MyApp.getAppContext()).addPush(notice);
            PrefsUtil.putLong(BatteryHelper.context, checkKey(), System.currentTimeMillis());
        }
    }

    protected boolean isAllowed() {
        // 开关
        if (!PushSwitch.isEnabled(BatteryHelper.context))
            return false;

        String checkType = checkName();
        ExLogs.d("PushManager", 2, "check:" + checkType);
        // Only five names have a user setting; any other name, e.g. PUSH_PROMT_SCAN, keeps canPass
        // true.
        if(!TextUtils.isEmpty(checkType)) {
            boolean canPass = true;
            if(checkType.equalsIgnoreCase("PUSH_PRIVATE_CLEAN")){//隐私清理
                canPass = ScanManager.getInstance().isRealTimeProtection();
            } else if (checkType.equalsIgnoreCase("PUSH_JUNK_FOND")){//垃圾
                canPass = ScanManager.getInstance().isAutoClean();

            } else if (checkType.equalsIgnoreCase("PUSH_LOW_POWER")) {//电池
                canPass = ScanManager.getInstance().isPermissionCheck();

            } else if (checkType.equalsIgnoreCase("PUSH_MEMORY_CLEAN")) {//内存
                canPass = ScanManager.getInstance().isPaySwitch();

            } else if (checkType.equalsIgnoreCase("PUSH_RISK_FOND")) {//风险
                canPass = ScanManager.getInstance().isNotifyEnabled();
            }

            if(!canPass){
                ExLogs.d("PushManager", 2, " user off :" + checkType);
                return false;
            }
        }

        PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().getRuleItemByName(checkName());
        // With no rule item for this name, the open flag, daily limit and interval are all skipped
        // and the check is allowed.
        if (item != null) {
            if (!item.isOpen())
                return false;

            // 每日上限
            int pushNum = BasePushNotice.getDailyPopNum(BatteryHelper.context, item);
            // A daily limit of zero or less means no limit.
            if (item.getDailyTimes() > 0 && pushNum >= item.getDailyTimes()) {
                ExLogs.d("PushManager", 2, "can not check pushNum exceed:" + checkType + " " + pushNum);
                return false;
            }

            long now = System.currentTimeMillis();
            long checkTime = PrefsUtil.getLong(BatteryHelper.context, checkKey(), 0);
            // On first use the time is stored as now, so the first check waits a full interval
            // instead of passing at once.
            if (checkTime <= 0) {
                checkTime = System.currentTimeMillis();
                PrefsUtil.putLong(BatteryHelper.context, checkKey(), checkTime);
            }

            // The interval is in seconds; e.g. a stored time T and an interval of 3600 block
            // checks until after T + 3600000 ms.
            if ((checkTime + 1000l * item.getCheckInteval()) > now) {
                ExLogs.d("PushManager", 2, "check time limit:" + checkName() + checkTime + " interval:"
                        + item.getCheckInteval() + " now:" + now);
                return false;
            }
        }
        return true;
    }
}
