/*
 * Defines the risky-app notice. It holds the package name given at construction and, on tap, opens
 * PermissionDetailActivity for that package. isOngoing returns false, so the notice is not marked
 * ongoing.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.expedite.activity.PermissionDetailActivity;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;

/**
 * 风险app的推送
 */
public class RiskFoundPushRule extends BasePushNotice {
    /**
     * Empty by default; a null or empty value means no target intent is built.
     */
    private String packageName = "";

    public RiskFoundPushRule(String title, String content, String buttonText, Bitmap icon,
                             String packageName, int notifyId, PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
        this.packageName = packageName;
    }

    @Override
    public String getRuleName() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_RISK_FOND";
    }

    @Override
    public boolean isOngoing() {
        return false;
    }

    @Override
    public Intent createTargetIntent(Context context) {
        Intent intent = null;
        // For a non-empty package, the detail screen receives the package under PKG_KEY, the
        // NOTIFY process type and NOTIFYCHECK as its source type. This intent sets no push source
        // extra.
        if (TextUtils.isEmpty(packageName)) {
            intent = null;
        } else {
            intent = new Intent(context, PermissionDetailActivity.class);
            intent.putExtra("PKG_KEY", packageName);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFY);
            intent.putExtra("TYPE_KEY", AppEntity.PermissonActivitySourceType.NOTIFYCHECK);

        }
        return intent;
    }
}
