package app.scan;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.mob.safeexp.R;
import com.xapp.monetize.locker.Locker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under a plain Application, so the app's own start-up code does not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockScreenCoverTest {

    /**
     * Sends screen off, runs the main looper, and returns the next started activity, or null if
     * none started.
     */
    private Intent screenOff(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensLockerWithClockAndBattery() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent sticky so the locker can read it later: level 57 of scale 100 shows as "57%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Remote "monetizesdk" locker section without ad reloads.
        new LockerModule(app).init(ThriftHelper.fromJson("{\"adLoadInterval\":0,\"adPreloadInterval\":0}", AdPreloadConfig.class));

        Intent started = screenOff(app);

        assertEquals(Locker.class.getName(), started.getComponent().getClassName());
        Locker locker = Robolectric.buildActivity(Locker.class, started).setup().get();
        assertEquals(locker, Locker.getCurrent());
        String time = ((TextView) locker.findViewById(R.id.locker_txt_time)).getText().toString();
        // Only the shape of the time is checked (two digits, colon, two digits), since its value
        // depends on the clock. The text is the failure message.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        assertEquals("57%", ((TextView) locker.findViewById(R.id.locker_battery_percentage)).getText().toString());
    }

    @Test
    public void dailyCountStopsTheSecondLockerOfTheDay() {
        Application app = RuntimeEnvironment.getApplication();
        // dailyCount 1 allows one locker a day.
        new LockerModule(app).init(ThriftHelper.fromJson("{\"dailyCount\":1}", AdPreloadConfig.class));

        assertEquals(Locker.class.getName(), screenOff(app).getComponent().getClassName());
        // The second screen-off on the same day starts nothing.
        assertNull(screenOff(app));
    }
}
