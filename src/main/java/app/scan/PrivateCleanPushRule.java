/*
 * Defines the privacy cleanup notice for BasePushNotice: a rule name, a broadcast action and a
 * target intent that opens PrivacyCleanupActivity. The source extra marks the launch as coming
 * from a push.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.activity.PrivacyCleanupActivity;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

public class PrivateCleanPushRule extends BasePushNotice {
    public PrivateCleanPushRule(String title, String content, String buttonText, Bitmap icon, int notifyId, PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
    }

    @Override
    protected boolean canShow(Context context) {
        return super.canShow(context);
    }

    @Override
    public String getRuleName() {
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_PRIVATE_CLEAN";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        // Display fields and the rule item were already passed to the base constructor unchanged.
        Intent intent = new Intent(context, PrivacyCleanupActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);

        return intent;
    }
}
