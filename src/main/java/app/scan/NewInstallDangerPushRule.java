/*
 * Supplies BasePushNotice with a rule name, a broadcast action, an ongoing flag and a target
 * intent for the new-install danger notice, and holds the package name given at construction.
 * Unlike the default notices, isOngoing returns true.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;

/**
 * 新安装危险app的推送
 */
public class NewInstallDangerPushRule extends BasePushNotice {

    /**
     * Only tested for emptiness; the value itself is never put into the intent.
     */
    private String packageName = "";

    public NewInstallDangerPushRule(String title, String content, String buttonText, Bitmap icon,
                                    String packageName, int notifyId, PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
        this.packageName = packageName;
    }

    @Override
    public String getRuleName() {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_DANGER_FOND";
    }

    @Override
    public boolean isOngoing() {
        return true;
    }

    @Override
    public Intent createTargetIntent(Context context) {
        Intent intent = null;
        // A null or empty package name yields no target intent. Otherwise the main activity opens
        // with the rescan type and the push source extra.
        if (TextUtils.isEmpty(packageName)) {
            intent = null;
        } else {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.frompush);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_RESCAN");
        }
        return intent;
    }
}
