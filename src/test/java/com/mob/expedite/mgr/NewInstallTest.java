package com.mob.expedite.mgr;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.view.AppChangeTipsDialog;
import com.mob.expedite.view.NewInstallPopView;

import org.norralor.notiaggregatelib.receiver.AppsChangedReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

import app.scan.AppConfigManager;
import app.scan.CloudScanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The system's package-added broadcast starts the new-install virus check and the install/upgrade tip. */
@RunWith(RobolectricTestRunner.class)
public class NewInstallTest {

    private final CloudScanServer server = new CloudScanServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.pointAt(app, server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The system's broadcast, handed to the manifest receiver (Robolectric drops its filter's "package" scheme). */
    private void added(String pkg, boolean replacing) {
        // EXTRA_REPLACING true marks an upgrade, which selects the upgrade text of the tip.
        new AppsChangedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    /** The window of that type shown over the screen, or null. */
    private View shown(Class<? extends View> type) {
        // Overlays are added through the window manager, not started as activities, so they are
        // looked up among its views.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void knownBadInstallShowsOverlayOrNoticeAndCleanAppNeither() throws Exception {
        File dir = app.getDir("apps", Context.MODE_PRIVATE);
        ScanTestSupport.install(app, "com.test.good", ScanTestSupport.writeApk(dir, "good.apk", "good app bytes"));
        ScanTestSupport.install(app, "com.test.bad", ScanTestSupport.writeApk(dir, "bad.apk", "bad app bytes"));
        ScanTestSupport.install(app, "com.test.bad2", ScanTestSupport.writeApk(dir, "bad2.apk", "bad2 app bytes"));
        server.addVirus("com.test.bad", ScanTestSupport.md5("bad app bytes"), "Trojan.Test");
        server.addVirus("com.test.bad2", ScanTestSupport.md5("bad2 app bytes"), "Trojan.Test");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // One scan thread: the clean app's answer is in before the bad app's overlay shows.
        added("com.test.good", false);
        added("com.test.bad", false);
        ScanTestSupport.waitFor(() -> shown(NewInstallPopView.class) != null);
        // While the overlay is shown, no notification with id 109 is posted.
        assertNull(shadowOf(nm).getNotification(109));
        // The cancel button passes the bad package on to another activity as a "package:" URI.
        shown(NewInstallPopView.class).findViewById(R.id.btn_clip_cancel).performClick();
        assertEquals("package:com.test.bad", shadowOf(app).getNextStartedActivity().getDataString());

        // Turning virusShowDialog off in the loaded push config sends the next bad install to the
        // notification instead of the overlay.
        AppConfigManager.getAppConfig(app).getPushConfigBean().globRule.virusShowDialog = false;
        added("com.test.bad2", false);
        ScanTestSupport.waitFor(() -> shadowOf(nm).getNotification(109) != null);
        assertNull(shown(NewInstallPopView.class));
    }

    @Test
    public void installAndUpgradeWithApkOnStorageOfferToDeleteIt() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // Installed from the APK still on storage, which the package manager reads as the app's.
        File apk = ScanTestSupport.writeApk(download, "fresh.apk", "fresh v1");
        ScanTestSupport.install(app, "com.a.fresh", apk);
        added("com.a.fresh", false);
        ScanTestSupport.waitFor(() -> shown(AppChangeTipsDialog.class) != null);
        View tip = shown(AppChangeTipsDialog.class);
        assertEquals(app.getString(R.string.tips_new_install_content, "com.a.fresh", "8B"),
                ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        tip.findViewById(R.id.btn_clean).performClick();
        // The clean button deletes the APK on storage and closes the tip.
        assertFalse(apk.exists());
        assertNull(shown(AppChangeTipsDialog.class));

        // A new file is written because fresh.apk was deleted. "fresh v2" is also 8 bytes, so the
        // size is again "8B".
        ScanTestSupport.install(app, "com.a.fresh", ScanTestSupport.writeApk(download, "fresh2.apk", "fresh v2"));
        added("com.a.fresh", true);
        ScanTestSupport.waitFor(() -> shown(AppChangeTipsDialog.class) != null);
        assertEquals(app.getString(R.string.tips_upgrade_content, "com.a.fresh", "8B"),
                ((TextView) shown(AppChangeTipsDialog.class).findViewById(R.id.tv_content)).getText().toString());
    }
}
