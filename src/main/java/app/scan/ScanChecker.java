/*
 * Prompts a scan when the time since the last app scan falls between the configured short and long
 * prompt periods. doCheck gates through isAllowed, builds both deadlines from globRule seconds and
 * pushes a PromptScanPushRule only inside that window. Past the long period this checker stays
 * silent, which is the range LongScanChecker tests.
 */
package app.scan;

import android.graphics.Bitmap;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.safeexp.R;

public class ScanChecker extends PushChecker {
	@Override
	public String checkName() {
		return "PUSH_PROMT_SCAN";
	}

	private void pushScanAlert() {
		PushConfigBean.PushRuleItem item = AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean()
				.getRuleItemByName(checkName());

		final String title = MyApp.getAppContext().getResources().getString(R.string.notification_problems_title);
		final String desc = MyApp.getAppContext().getResources().getString(R.string.notification_problems_desc);
		final String btnTitle = MyApp.getAppContext().getResources().getString(R.string.notification_optimize);

		final Bitmap bmpIcon = BitmapUtil
				.fromDrawable(MyApp.getAppContext().getResources().getDrawable(R.drawable.notification_default));
		sendPush(new PromptScanPushRule(title, desc, btnTitle, bmpIcon, 107, item));
	}

	@Override
	public void doCheck() {
		if (!isAllowed()) {
			ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
			return;
		}
		long appScanTime = ScanManager.getInstance().getOrInitAppScanTime();
		long now = System.currentTimeMillis();

		long promtShortTime = 1000l * AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.promtShort;
		long promtLongTime = 1000l * AppConfigManager.getAppConfig(MyApp.getAppContext()).getPushConfigBean().globRule.promtLong;
		// Both bounds are strict. E.g. with short 86400 and long 604800 it pushes only when more
		// than one day and less than seven days have passed; exactly seven days pushes nothing
		// here or in LongScanChecker.
		if ((appScanTime + promtShortTime) < now && ((appScanTime + promtLongTime) > now)) {
			pushScanAlert();
		} else {
			return;
		}

	}

}
