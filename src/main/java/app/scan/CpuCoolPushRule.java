/*
 * Defines the CPU cooling notice for BasePushNotice: a rule name, a broadcast action and a target
 * intent. All display fields and the rule item go to the base constructor unchanged.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.activity.CpuCoolActivity;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

/**
 * 降温通知发送
 */
public class CpuCoolPushRule extends BasePushNotice {

    public CpuCoolPushRule(String title, String content, String buttonText, Bitmap icon, int notifyId,
                           PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_CPU_COOL";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        // Tapping opens CpuCoolActivity, and the source extra marks the launch as coming from a
        // push.
        Intent intent = new Intent(context, CpuCoolActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);

        return intent;
    }
}
