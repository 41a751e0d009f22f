/*
 * Supplies BasePushNotice with the rule name, broadcast action and launch intent for the app-lock
 * push. The intent opens AppLockerActivity, marks push as its source, and carries the
 * open-app-locker type string.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;

import com.mob.expedite.constant.Constant;
import com.lorbevik.applock.activity.AppLockerActivity;

/**
 * @Description: 应用锁推送任务
 */
public class AppLockerPushTask extends BasePushNotice {

    @Override
    public String getRuleName() {
        return "PUSH_APP_LOCKER";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_APP_LOCKER";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_OPEN_APPLOCKER");
        return intent;
    }
}
