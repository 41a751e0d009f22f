package com.mob.expedite.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.push.receiver.PushReceiver;
import com.mob.expedite.push.service.PushService;
import com.mob.expedite.server.LocalConfigServer;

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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import app.scan.AppConfigManager;
import app.scan.PrefsUtil;
import app.scan.SettingsPrefs;

/** Remote config from the config server, then the junk and low-battery reminders, through the app's own chain. */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the next PushService intent the app started (other services are skipped) on this thread. */
    static void runPushService(Application app) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(intent);
        } while (!PushService.class.getName().equals(intent.getComponent().getClassName()));
        Method onHandleIntent = PushService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(Robolectric.buildService(PushService.class, intent).create().get(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fire(String alarmAction) throws Exception {
        new PushReceiver().onReceive(app, new Intent(alarmAction));
        runPushService(app);
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits up to 20 s (the junk scan runs on worker threads) for notification id. */
    private Notification waitFor(int id) throws Exception {
        for (int i = 0; i < 400 && shadowOf(nm()).getNotification(id) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(nm()).getNotification(id);
    }

    private void write(File f, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private String assets() throws Exception {
        return new String(Files.readAllBytes(new File("src/main/assets/app_config.json").toPath()), "UTF-8");
    }

    /** Serves config v2 and has the app refresh to it; the stored config names the server as ad_app_domain. */
    private void serve(String assets, String v2) throws Exception {
        File folder = tmp.newFolder();
        write(new File(folder, "config_10002.json"), "{\"code\":0,\"msg\":\"\",\"data\":" + JSONObject.quote(v2) + "}");
        LocalConfigServer server = new LocalConfigServer(folder);
        server.start();
        try {
            write(new File(app.getFilesDir(), "app_config.json"), assets.replace("http://127.0.0.1:8080/", server.getBaseUrl()));
            AppConfigManager.preferInternalConfig(app);
            AppConfigManager.refreshConfig(app);
            for (int i = 0; i < 100 && AppConfigManager.getAppConfig(app).getVersion() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void newerServedConfigIsUsedByJunkAndLowBatteryReminders() throws Exception {
        // The config server: version 2 of the app config, junk limit 0 MB.
        String assets = assets();
        serve(assets, assets.replaceFirst("\"version\": 1", "\"version\": 2").replace("\"junkSize\": 500", "\"junkSize\": 0"));
        assertEquals(2, AppConfigManager.getAppConfig(app).getVersion());
        assertEquals(0, AppConfigManager.getAppConfig(app).getPushConfigBean().globRule.junkSize, 0);

        // Reminders on, the check intervals already passed, the battery at 20 %.
        SettingsPrefs.getInstance().setNotificationClean(true);
        SettingsPrefs.getInstance().setNotificationBattery(true);
        PrefsUtil.putLong(app, "check_PUSH_JUNK_FOND", 1L);
        PrefsUtil.putLong(app, "check_PUSH_LOW_POWER", 1L);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));

        fire("com.mob.expedite.ACTION_JUNK_FOND_ALARM");
        Notification junk = waitFor(104);
        assertNotNull(junk);

        // Tap: the broadcast goes to PushReceiver, PushService dismisses 104 and opens the clean screen.
        new PushReceiver().onReceive(app, shadowOf(junk.contentIntent).getSavedIntent());
        runPushService(app);
        assertEquals(CleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(nm()).getNotification(104));

        // With 104 gone, the bar (256) and one reminder are below same_time_limit (2) again.
        fire("com.mob.expedite.ACTION_LOW_POWER_ALARM");
        Notification battery = waitFor(105);
        assertNotNull(battery);
        Intent target = shadowOf(battery.contentIntent).getSavedIntent().getParcelableExtra("PUSH_INTENT_KEY");
        assertEquals(BatteryScanActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void servedGlobRuleWithOneKeyKeepsDefaultLimitsForJunkReminder() throws Exception {
        // As in a new process: drop the config loader the other case left (it reads that case's files).
        Field holder = AppConfigManager.class.getDeclaredField("configHolder");
        holder.setAccessible(true);
        holder.set(null, null);

        // Version 2 served with a globRule holding only junkSize: the other limits must keep their defaults.
        String assets = assets();
        serve(assets, assets.replaceFirst("\"version\": 1", "\"version\": 2")
                .replaceFirst("\"globRule\": \\{[^}]*\\}", "\"globRule\": {\"junkSize\": 0}"));
        assertEquals(2, AppConfigManager.getAppConfig(app).getVersion());

        SettingsPrefs.getInstance().setNotificationClean(true);
        PrefsUtil.putLong(app, "check_PUSH_JUNK_FOND", 1L);
        fire("com.mob.expedite.ACTION_JUNK_FOND_ALARM");
        assertNotNull("junk reminder 104 not posted", waitFor(104));
    }
}
