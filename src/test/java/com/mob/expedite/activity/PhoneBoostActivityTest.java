package com.mob.expedite.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;

import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostActivityTest {

    @Test
    public void killsRunningAppsAndOpensResult() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installs the game package that the running service below belongs to.
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.pid = 4242;
        // The only running service is in the game's process, so the screen lists a single app.
        service.process = "com.example.game:remote";
        service.uid = 10099;
        services.add(service);
        shadowOf(am).setServices(services);

        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_boost_apps)).getChildCount());

        activity.findViewById(R.id.btn_boost).performClick();
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
    }

    @Test
    public void nothingRunningGoesStraightToResult() {
        // With nothing running, setup itself opens the result.
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        // The -1 default tells a missing extra apart from a cleaned space of 0.
        assertEquals(0L, result.getLongExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, -1));
    }
}
