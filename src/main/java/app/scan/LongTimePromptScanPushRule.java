/*
 * Reuses PromptScanPushRule, including its target intent that opens the main activity with the
 * rescan type, and changes only the rule name and broadcast action, so the two rules are told
 * apart by those values.
 */
package app.scan;

import android.graphics.Bitmap;

import com.mob.expedite.config.jsonbean.PushConfigBean;

/**
 * 长时间没使用，就扫描一次
 */
public class LongTimePromptScanPushRule extends PromptScanPushRule {
    public LongTimePromptScanPushRule(String title, String content, String buttonText, Bitmap icon, int notifyId,
                                      PushConfigBean.PushRuleItem pushRuleItem) {
        super(title, content, buttonText, icon, notifyId, pushRuleItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_PROMT_LONG_SCAN";
    }
}
