package com.mob.expedite.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.mob.expedite.activity.DeepScannerActivity;
import com.mob.expedite.activity.ScanResultActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import app.scan.CloudScanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepScanTest {

    private final CloudScanServer server = new CloudScanServer();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        base = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deepScanFindsPlantedApkAndShowsItAsDeepResult() throws Exception {
        File planted = plantVirusApk();

        Intent next = runDeepScan();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.DEEP_SCAN, next.getSerializableExtra(Constant.ProcessKey.ProcessType));
        AppInfo virus = ScanManager.getInstance().getVirusMap().values().iterator().next();
        assertEquals(planted.getPath(), virus.getFilePath());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertEquals("[com.test.planted]", ScanTestSupport.cards(result, "TROJAN_FILE").toString());
    }

    @Test
    public void secondDeepScanAfterPlantedApkIsDeletedReportsNoVirus() throws Exception {
        File planted = plantVirusApk();
        runDeepScan();
        assertEquals(1, ScanManager.getInstance().getVirusMap().size());

        // A plain file stays, so the storage is not empty (its size is the progress total).
        ScanTestSupport.writeApk(planted.getParentFile(), "notes.txt", "not an apk");
        assertTrue(planted.delete());
        Intent next = runDeepScan();

        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{}", ScanManager.getInstance().getVirusMap().toString());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertEquals("[]", ScanTestSupport.cards(result, "TROJAN_FILE").toString());
    }

    @Test
    public void offlineDeepScanFlagsTheListedOfTwoApksOfOnePackage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // "a" has the MD5 of the bundled row of com.example.smsthief; "j" is not listed and comes
        // after it in the scan. The versions differ, as the app table keeps a row per version.
        File listed = ScanTestSupport.writeApk(dir, "thief.apk", "a");
        File other = ScanTestSupport.writeApk(dir, "thief-2.apk", "j");
        File[] apks = {listed, other};
        for (int i = 0; i < apks.length; i++) {
            PackageInfo info = ScanTestSupport.packageInfo("com.example.smsthief", apks[i]);
            info.versionCode = i + 1;
            shadowOf(context.getPackageManager()).setPackageArchiveInfo(apks[i].getPath(), info);
        }
        ScanTestSupport.withOnlyTheLocalDatabase(context);

        runDeepScan();
        assertEquals(1, ScanManager.getInstance().getVirusMap().size());
        assertEquals(listed.getPath(), ScanManager.getInstance().getVirusMap().values().iterator().next().getFilePath());
    }

    /** A virus apk in Download that the cloud-scan stand-in knows, with the app pointed at it. */
    private File plantVirusApk() throws Exception {
        File planted = ScanTestSupport.writeApk(new File(Environment.getExternalStorageDirectory(), "Download"),
                "planted.apk", "planted apk bytes");
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(planted.getPath(),
                ScanTestSupport.packageInfo("com.test.planted", planted));
        server.addVirus("com.test.planted", ScanTestSupport.md5("planted apk bytes"), "Trojan.Planted");
        ScanManager.init(context);
        ScanTestSupport.pointAt(context, base);
        return planted;
    }

    /** Opens the deep scan screen, waits until it finishes and returns the screen it started. */
    private Intent runDeepScan() throws Exception {
        final Activity scanner = Robolectric.buildActivity(DeepScannerActivity.class).setup().get();
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanner.isFinishing();
            }
        });
        return shadowOf(scanner).getNextStartedActivity();
    }
}
