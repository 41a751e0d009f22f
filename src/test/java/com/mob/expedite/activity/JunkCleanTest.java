package com.mob.expedite.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import com.mob.expedite.R;
import com.mob.expedite.entity.JunkHeadInfo;
import com.mob.expedite.service.BackgroudWorkService;

import org.norralor.notiaggregatelib.receiver.AppsChangedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.scan.BaseJunkItem;
import app.scan.JunkCleanManager;
import app.scan.JunkScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * Writes 2048 zero bytes, creating parent directories as needed, so the file has a size the
     * scan can count.
     */
    private static File plant(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    @Test
    public void scansListsAndDeletesPlantedJunk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission the scanner cannot read external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Registers com.example.other, so the planted cache belongs to a package the package
        // manager knows.
        shadowOf(app.getPackageManager()).installPackage(other);
        File root = Environment.getExternalStorageDirectory();
        File cache = plant(new File(JunkScanner.getCacheRootPath(app), "com.example.other/cache/img.bin"));
        // The app's own resource package is a real archive the package manager can read.
        File apk = new File(root, "Download/old.apk");
        apk.getParentFile().mkdirs();
        // Files.copy throws if the target already exists. target/resources.ap_ must have been
        // built first.
        java.nio.file.Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        File log = plant(new File(root, "logs/crash.log"));

        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        JunkCleanManager manager = JunkCleanManager.getInstance();
        // The cap is 30 s of real time. Sleeping lets the scan threads work, and idling delivers
        // their results on the main thread.
        long end = System.currentTimeMillis() + 30000;
        do {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        } while (manager.isScanning() && System.currentTimeMillis() < end);
        // Fails when the cap ran out before the scan ended.
        assertFalse(manager.isScanning());

        List<String> listed = new ArrayList<>();
        for (JunkHeadInfo head : manager.getJunkHeadInfos()) {
            for (BaseJunkItem item : head.junkInfoList) {
                // Every item is selected, so the clean below removes all planted files.
                item.setSelected(true);
                listed.add(item.getLabel() + "|" + item.getPath());
            }
        }
        String all = listed.toString();
        assertTrue(all, all.contains("Log files"));
        // The cache may be listed by its directory or grouped under the system cache label.
        assertTrue(all, all.contains(cache.getParentFile().getAbsolutePath()) || all.contains(app.getString(R.string.system_cache_name)));

        activity.findViewById(R.id.bt_clean).performClick();
        // The files are checked before the looper idles, so the deletion must happen within the
        // click.
        assertFalse(cache.exists());
        assertFalse(log.exists());
        assertFalse(apk.exists());
        // Three seconds of looper time lets the clean screen open the result.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .endsWith("ResultSafetyActivity"));
    }

    @Test
    public void removedAppAsksForItsResidualJunk() {
        Application app = RuntimeEnvironment.getApplication();
        new AppsChangedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.gone")));
        Intent service;
        do {
            // Skips services started for other reasons. If none matches, getNextStartedService
            // returns null and the loop fails.
            service = shadowOf(app).getNextStartedService();
        } while (!"com.mob.safeexp.service.action.ACTION_APP_CHANGE".equals(service.getAction()));
        assertEquals(BackgroudWorkService.class.getName(), service.getComponent().getClassName());
        // The change type 3 is stored under the action name as its key.
        assertEquals(3, service.getIntExtra("com.mob.safeexp.service.action.ACTION_APP_CHANGE", -1));
        assertEquals("com.example.gone", service.getStringExtra("com.mob.safeexp.service.action.ACTION_APP_CHANGE_PKGNAME"));
    }
}
