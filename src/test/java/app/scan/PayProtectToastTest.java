package app.scan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mob.expedite.AvlScanMgr;
import com.mob.safeexp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Runs under the real MyApp: its app-lock callback shows the pay-protect toast over a payment app. */
@RunWith(RobolectricTestRunner.class)
public class PayProtectToastTest {

    @Test
    public void launchOfPaymentAppShowsPayProtectToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.example.wallet";
        wallet.applicationInfo = new ApplicationInfo();
        wallet.applicationInfo.packageName = wallet.packageName;
        wallet.applicationInfo.nonLocalizedLabel = "Wallet";
        wallet.applicationInfo.sourceDir = wallet.applicationInfo.publicSourceDir = app.getPackageCodePath();
        shadowOf(app.getPackageManager()).installPackage(wallet);
        // MyApp's start task initialises AvlScanMgr (through ScanManager) off the main thread.
        for (int i = 0; i < 200 && !avlReady(); i++) {
            Thread.sleep(50);
        }
        SecurityConfigCache.getInstance().addPayListPkg(wallet.packageName);
        SecurityConfigCache.getInstance().addVirusPkg("com.example.smsthief");

        // What LockerService reports when the payment app comes to the front.
        LockerController.getInstance().notifyAppLaunch(wallet.packageName);
        shadowOf(Looper.getMainLooper()).idle();

        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertEquals("Wallet", ((TextView) windows.get(windows.size() - 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("com.mob.expedite.AVL_PAY_ENTER", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        // The watch over the payment app clears the virus app's data, never this app's own.
        Thread.sleep(600);
        AvlScanMgr.getInstance().release();
        assertFalse(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    private static boolean avlReady() {
        try {
            return AvlScanMgr.getInstance() != null;
        } catch (NullPointerException e) {
            return false;
        }
    }
}
