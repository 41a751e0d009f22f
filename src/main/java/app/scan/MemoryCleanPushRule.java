/*
 * Defines the memory cleaning notice for BasePushNotice: a rule name, a broadcast action and a
 * target intent. All display fields and the rule item go to the base constructor unchanged.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.activity.PhoneBoostActivity;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

/**
 * 内存清理的推送方案
 */
public class MemoryCleanPushRule extends BasePushNotice {

    public MemoryCleanPushRule(String title, String content, String buttonText, Bitmap icon, int notifyId,
                               PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_MEMORY_CLEAN";
    }

    @Override
    public Intent createTargetIntent(Context context) {

        // Tapping opens PhoneBoostActivity, and the source extra marks the launch as coming from a
        // push.
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);

        return intent;
    }
}
