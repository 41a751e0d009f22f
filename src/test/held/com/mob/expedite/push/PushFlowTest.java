package com.mob.expedite.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.push.receiver.PushReceiver;
import com.mob.expedite.push.service.PushService;
import com.mob.expedite.server.LocalConfigServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import app.scan.AppConfigManager;
import app.scan.DeviceUtils;
import app.scan.FlashlightController;
import app.scan.PrefsUtil;
import app.scan.SettingsPrefs;

/** Push reminders, the persistent notification and the remote config, through the app's own chain. */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the next service intent the app started (PushService / BackgroudWorkService) on this thread. */
    private void runNextService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        IntentService service = (IntentService) Robolectric.buildService((Class) cls, intent).create().get();
        Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fire(String alarmAction) throws Exception {
        new PushReceiver().onReceive(app, new Intent(alarmAction));
        runNextService();
    }

    private Notification waitFor(int id) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(id) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(nm).getNotification(id);
    }

    private void write(File f, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void newerConfigLowersJunkLimitThenJunkAndLowBatteryNoticesShowAndOpen() throws Exception {
        // The config server: version 2 of the app config, junk limit 0 MB.
        File folder = tmp.newFolder();
        String assets = new String(java.nio.file.Files.readAllBytes(new File("src/main/assets/app_config.json").toPath()), "UTF-8");
        String v2 = assets.replaceFirst("\"version\": 1", "\"version\": 2").replace("\"junkSize\": 500", "\"junkSize\": 0");
        write(new File(folder, "config_10002.json"), "{\"code\":0,\"msg\":\"\",\"data\":" + org.json.JSONObject.quote(v2) + "}");
        LocalConfigServer server = new LocalConfigServer(folder);
        server.start();
        try {
            // The stored config (files/app_config.json, read first) names the server as ad_app_domain.
            String local = assets.replace("http://127.0.0.1:8080/", server.getBaseUrl());
            write(new File(app.getFilesDir(), "app_config.json"), local);
            AppConfigManager.preferInternalConfig(app);
            AppConfigManager.refreshConfig(app);
            for (int i = 0; i < 100 && AppConfigManager.getAppConfig(app).getVersion() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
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
        assertNotNull(waitFor(104));
        fire("com.mob.expedite.ACTION_LOW_POWER_ALARM");
        Notification battery = waitFor(105);
        assertNotNull(battery);

        // Tap: the broadcast goes to PushReceiver, PushService opens the battery screen.
        new PushReceiver().onReceive(app, shadowOf(battery.contentIntent).getSavedIntent());
        runNextService();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryScanActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void persistentNotificationShowsAndItsFlashlightButtonToggles() throws Exception {
        DeviceUtils.sendPushNotice(app, false);
        Notification bar = waitFor(256);
        assertNotNull(bar);

        boolean before = FlashlightController.getInstance(app).isOn();
        // The flashlight button's broadcast (request code 1005), as the bar built it.
        android.app.PendingIntent pi = android.app.PendingIntent.getBroadcast(app, 1005,
                new Intent(app, PushReceiver.class).setAction("com.mob.expedite.ACTION_NOTIFY_PERSIST"),
                android.app.PendingIntent.FLAG_NO_CREATE);
        assertNotNull(pi);
        Intent proxy = shadowOf(pi).getSavedIntent();
        new PushReceiver().onReceive(app, proxy);
        runNextService();
        assertNotEquals(before, FlashlightController.getInstance(app).isOn());
    }
}
