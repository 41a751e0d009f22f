/*
 * Reacts to package install and full-removal broadcasts. On install it strips the package: prefix
 * from the data, offers the name to DataMgr's shield list unless it is whitelisted, reports the
 * change to BackgroudWorkService and starts a scan of that package. On removal it notifies local
 * listeners and BackgroudWorkService. The two action checks are independent if statements, and
 * each one ignores data that does not start with package:.
 */
package org.norralor.notiaggregatelib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.service.BackgroudWorkService;

import org.norralor.notiaggregatelib.mgr.DataMgr;
import org.norralor.notiaggregatelib.util.LogUtil;

public class AppsChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            // Data such as "package:com.example.app" becomes "com.example.app"; any other form
            // becomes null and the broadcast is ignored.
            if (packageName.startsWith("package:")) {
                packageName = packageName.substring("package:".length());
            } else {
                packageName = null;
            }
            if (packageName == null) {
                return;
            }
            LogUtil.d("AppsChangedReceiver", "添加了应用==" + packageName);
            //添加一个应用
            DataMgr.getInstance().addPackageIfAbsent(context, packageName);
            // The add that follows an upgrade carries EXTRA_REPLACING: 2 = upgrade, 1 = new install.
            BackgroudWorkService.sendAppChange(context, intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) ? 2 : 1, packageName);
            // The scan is started only after the shield list update and the change report have
            // been requested.
            ScanManager.getInstance().scanInstalledApp(packageName);
        }
        // Removal broadcasts "package_removed" locally with the name under "packagename" and asks
        // BackgroudWorkService for the app's residual junk (3 = uninstall); the shield list itself
        // is not changed here.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            String packageName = intent.getDataString();
            if (packageName.startsWith("package:")) {
                packageName = packageName.substring("package:".length());
            } else {
                packageName = null;
            }
            if (packageName != null) {
                LogUtil.d("AppsChangedReceiver", "删除了应用==" + packageName);
                //删除一个应用
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("package_removed").putExtra("packagename", packageName));
                BackgroudWorkService.sendAppChange(context, 3, packageName);

            }

        }
    }
}
