package com.mob.expedite.activity;

import android.app.Application;
import android.content.Intent;

import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.MonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.scan.AppConfigManager;
import app.scan.PhoneMonitorHelper;

import static org.junit.Assert.assertEquals;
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
}
