/*
 * Raises a privacy-clean push when any of three sources has something to clean: non-empty
 * clipboard text, browser history entries or search history. doCheck gates through isAllowed, then
 * tests the sources in that order and stops at the first hit, so at most one notice is queued per
 * call. pushPrivateAlert builds a PrivateCleanPushRule and sends it.
 */
package app.scan;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.safeexp.R;

public class PrivateChecker extends PushChecker {

    @Override
    public String checkName() {
        return "PUSH_PRIVATE_CLEAN";
    }

    protected void pushPrivateAlert() {
        PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
                .getRuleItemByName(checkName());

        final String title = MyApp.getAppContext().getResources().getString(R.string.notification_applock_title);
        final String desc = MyApp.getAppContext().getResources().getString(R.string.notification_applock_desc);
        final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_clean);

        final Bitmap bmpIcon = BitmapUtil
                .fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.notification_junk_applock));
        sendPush(new PrivateCleanPushRule(title, desc, btnTitle, bmpIcon, 108, item));
    }

    @Override
    public void doCheck() {
        if (!isAllowed()) {
            ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
            return;
        }
        // The clipboard is checked first; when it has text, the history lookups are skipped
        // entirely.
        String text = ScanManager.getInstance().readClipboard();
        if (!TextUtils.isEmpty(text)) {
            pushPrivateAlert();
            return;
        }
        // A count of zero or less falls through to the search history test.
        int browserJunkPathSize = ScanManager.getInstance().loadBrowserHistory();
        if (browserJunkPathSize > 0) {
            pushPrivateAlert();
            return;
        }
        int searchJunkPathSize = ScanManager.getInstance().getSearchHistoryCount();
        // When all three sources are empty, nothing is sent and the check time stays unchanged, so
        // isAllowed lets the next call through again.
        if (searchJunkPathSize > 0) {
            pushPrivateAlert();
            return;
        }
    }

}
