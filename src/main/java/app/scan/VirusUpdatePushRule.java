/*
 * Defines the virus database update notice for BasePushNotice with its own rule name and broadcast
 * action. Its target intent matches PromptScanPushRule's: it opens the main activity with the
 * rescan type and the push source extra.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

/**
 * 病毒库更新的推送
 */
public class VirusUpdatePushRule extends BasePushNotice {

    public VirusUpdatePushRule(String title, String content, String buttonText, Bitmap icon, int notifyId,
                               PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_VIRUS_UPDATE";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_VIRUS_UPDATE";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        // No screen of its own is opened; the main activity receives the rescan type instead.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_RESCAN");
        return intent;
    }
}
