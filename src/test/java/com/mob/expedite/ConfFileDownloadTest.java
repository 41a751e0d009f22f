package com.mob.expedite;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.server.LocalConfigServer;
import com.mob.expedite.service.BackgroudWorkService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.scan.AppConfigManager;
import app.scan.AppManager;
import app.scan.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conf file (module 10004 of the config server) fetched from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ConfFileDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalConfigServer server;
    private File folder;

    /** Runs the services the app starts and its main looper until the condition holds. */
    private boolean runUntil(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms (about 15 s). Robolectric only records started services, so
        // each round creates and starts every queued one.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Returns the final state, so the caller's assertion fails if the wait ran out.
        return done.call();
    }

    /** Serves conf-file config VERSION naming NAME, a zip holding app_conf_file.json of that version. */
    private void serve(int version, String name, boolean rightMd5) throws Exception {
        File zip = new File(folder, name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("app_conf_file.json"));
        out.write(("{\"version\":" + version + "}").getBytes("UTF-8"));
        out.close();
        // With rightMd5 false the digest is taken over no bytes, not over the zip, so it cannot
        // match the file.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(rightMd5 ? Files.readAllBytes(zip.toPath()) : new byte[0]);
        // BigInteger(1, ...) reads the digest as positive, and %032x pads it to 32 hex digits.
        JSONObject conf = new JSONObject().put("version", version).put("size", zip.length())
                .put("md5", String.format("%032x", new BigInteger(1, md5)))
                .put("download_url", server.getBaseUrl() + name);
        // data carries the config as a quoted JSON string, not as a nested object.
        write(new File(folder, "config_10004.json"), "{\"code\":0,\"msg\":\"\",\"data\":" + JSONObject.quote(conf.toString()) + "}");
    }

    private void write(File f, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** The conf file's version as ResourceManager reads it from the registered path; 0 for none. */
    private int confVersion() {
        AppEntity.ResourceVerion read = AppManager.getInstance().getResourceManager()
                .getResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, true);
        return read == null ? 0 : read.version;
    }

    @Test
    public void newerConfFileIsDownloadedAtStartAndAWrongMd5KeepsTheOldOne() throws Exception {
        folder = tmp.newFolder();
        server = new LocalConfigServer(folder);
        server.start();
        try {
            // The stored app config names the server as ad_app_domain; it serves conf file 2.
            String assets = new String(Files.readAllBytes(new File("src/main/assets/app_config.json").toPath()), "UTF-8");
            // The copied config points at the local server. preferInternalConfig makes the app
            // read the copy in the files dir.
            write(new File(app.getFilesDir(), "app_config.json"), assets.replace("http://127.0.0.1:8080/", server.getBaseUrl()));
            AppConfigManager.preferInternalConfig(app);
            serve(2, "conf_2.zip", true);
            assertTrue(runUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return confVersion() == 2;
                }
            }));

            // Started again after the 10 s check interval: conf file 3 comes with a wrong MD5.
            serve(3, "conf_3.zip", false);
            // Zeroing the interval lets this start check again.
            PrefsUtil.putLong(app, "APP_CONF_FILE_INTERVAL", 0L);
            BackgroudWorkService.sendAction(app, "com.mob.safeexp.service.action.ACTION_APP_START");
            // Where a downloaded conf_3.zip lands.
            final File fetched = new File(app.getFilesDir(), "sp_d_res/APP_CONF_FILE/conf_3.zip");
            assertTrue(runUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return fetched.exists();
                }
            }));
            // The file exists before its MD5 is checked, so the sleeps and idle give that check
            // time to run.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle(); // the download's MD5 check
            Thread.sleep(300);
            // Still 2: conf file 3, with its wrong MD5, is not taken.
            assertEquals(2, confVersion());
        } finally {
            server.stop();
        }
    }
}
