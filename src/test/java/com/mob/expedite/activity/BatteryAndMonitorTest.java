package com.mob.expedite.activity;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.mob.expedite.MyAppStartTest;
import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.MonitorManager;
import com.mob.expedite.view.PhoneMonitorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.scan.AppConfigManager;
import app.scan.PhoneMonitorHelper;
import app.scan.SettingsPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryAndMonitorTest {

    @Test
    public void batteryScanReachesResult() {
        BatteryScanActivity activity = Robolectric.buildActivity(BatteryScanActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.BATTERY, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
    }

    @Test
    public void batteryScanUpDuringScanOpensNoResult() {
        // Frames wait for the clock instead of advancing it, so the 6 s scan is still running after setup.
        ShadowChoreographer.setPaused(true);
        BatteryScanActivity activity = Robolectric.buildActivity(BatteryScanActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        // Past the scan's end: the stopped scan must not open the result after the user left.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void monitorDialogOpensResult() {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog rolls 0..100 against this threshold; -1 always gives the normal wording, whose "more" opens the result.
        AppConfigManager.getAppConfig(app).getPhoneMonitorBatteryConfig().setSecondProbability(-1);
        PhoneMonitorHelper.showDialog(app, MonitorManager.MonitorType.BATTERY);
        PhoneMonitorHelper.dialog.findViewById(R.id.btn_more_one).performClick();
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void screenOnShowsBatteryOverlayOncePerThreshold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !MyAppStartTest.startTaskDone(); i++) {
            Thread.sleep(50);
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AppConfigManager.getAppConfig(app).getPhoneMonitorScreenOnConfig().setSecondProbability(-1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        PhoneMonitorDialog shown = PhoneMonitorHelper.dialog;
        assertTrue(shown.isAttachedToWindow());
        // Within screenOnThreshold of the stored show time a second screen-on shows nothing new.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertSame(shown, PhoneMonitorHelper.dialog);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isAttachedToWindow());
        // Once the stored show time is older than the threshold, screen-on shows it again.
        SettingsPrefs.getInstance().setMonitorLastScreenOnBatteryShowTime(0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        PhoneMonitorHelper.dialog.findViewById(R.id.btn_more_one).performClick();
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Constant.ProcessKey.ProcessTypeFromSource.fromLowScreenOnBatteryOneDialog,
                result.getIntExtra(Constant.ProcessKey.ProcessTypeSource, 0));
    }
}
