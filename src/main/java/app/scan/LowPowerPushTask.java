/*
 * Defines the low-battery push notice. The constructor hands the title, text, button label, image,
 * notification id and rule item to BasePushNotice, and the overrides supply the rule name, the
 * broadcast action and an intent for BatteryScanActivity.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

/**
 * @Description: 低电量推送任务
 */
public class LowPowerPushTask extends BasePushNotice {

    public LowPowerPushTask(String title, String desc, String button_text, Bitmap bm, int notityId, PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button_text, bm, notityId, ruleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_LOW_POWER";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_LOW_POWER";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        // Unlike the app-lock pushes, this intent gets no INTNT_TYPE extra; only the push-source
        // marker goes with it.
        Intent intent = new Intent(context, BatteryScanActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }

}
