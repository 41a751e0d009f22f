/*
 * Defines the scan prompt notice for BasePushNotice through a rule name, a broadcast action and a
 * target intent. LongTimePromptScanPushRule inherits this intent and keeps its own name and
 * action.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

/**
 * 提示用户安全扫描
 */
public class PromptScanPushRule extends BasePushNotice {

    public PromptScanPushRule(String title, String content, String buttonText, Bitmap icon, int notifyId,
                              PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_PROMT_SCAN";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_PROMT_SCAN";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        // Tapping opens the app's main activity with the push source extra and the rescan intent
        // type.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_RESCAN");
        return intent;
    }
}
