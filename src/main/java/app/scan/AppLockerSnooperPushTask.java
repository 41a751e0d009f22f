/*
 * Defines the push notice that opens AppLockerActivity for the snooper alert. The constructor
 * passes the title, text, button label, image, notification id and rule item straight to
 * BasePushNotice. The overrides supply the rule name, the broadcast action and the target intent.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;
import com.lorbevik.applock.activity.AppLockerActivity;

/**
 * @Description: 应用锁解锁提示推送任务
 */
public class AppLockerSnooperPushTask extends BasePushNotice {

    public AppLockerSnooperPushTask(String title, String desc, String button_text, Bitmap bm, int notityId, PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button_text, bm, notityId, ruleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_APP_LOCKER_SNOOPER";
    }

    @Override
    public Intent createTargetIntent(Context context) {

        // Uses the same activity and source extra as AppLockerPushTask, so the INTNT_TYPE string
        // is the only value that tells the two pushes apart.
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER");
        return intent;
    }
}
