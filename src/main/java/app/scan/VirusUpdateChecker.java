/*
 * Raises a virus-database update push after a requested update succeeds. doCheck gates through
 * isAllowed, then asks VirusDataManager for an update. The callback pushes via pushVirusAlert only
 * when isSuccess accepts the returned value. A failed update sends nothing and leaves the check
 * time unchanged, so isAllowed lets the next call through.
 */
package app.scan;

import android.graphics.Bitmap;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.VirusDataManager;
import com.mob.safeexp.R;

public class VirusUpdateChecker extends PushChecker {
  @Override
  public String checkName() {
    return "PUSH_VIRUS_UPDATE";
  }

  private void pushVirusAlert() {
    PushConfigBean.PushRuleItem item =
        AppConfigManager.getAppConfig(MyApp.getAppContext())
            .getPushConfigBean()
            .getRuleItemByName(checkName());

    final String title =
        MyApp.getAppContext().getResources().getString(R.string.virus_up_nt_title);
    final String desc = MyApp.getAppContext().getResources().getString(R.string.virus_up_nt_content);
    final String btnTitle =
        MyApp.getAppContext().getResources().getString(R.string.notification_scan);

    final Bitmap bmpIcon =
        BitmapUtil.fromDrawable(
            MyApp.getAppContext().getResources().getDrawable(R.drawable.update));
    sendPush(
        new VirusUpdatePushRule(
            title, desc, btnTitle, bmpIcon, 114, item));
  }

  @Override
  public void doCheck() {
    if (!isAllowed()) {
      ExLogs.d("PushManager", 2, "doCheck:" + checkName() + " not allow");
      return;
    }

    VirusDataManager.requestUpdate(
        MyApp.getInstance(),
        new VirusDataManager.ICallBack() {
          @Override
          public void onServiceCallBack(String updateUrl) {
            // The push happens inside the callback, so it may occur after doCheck has returned.
            if (VirusDataManager.isSuccess(updateUrl)) {
              pushVirusAlert();
            }
          }
        });
  }
}
