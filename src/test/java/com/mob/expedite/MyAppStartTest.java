package com.mob.expedite;

import android.content.Intent;

import com.mob.expedite.receiver.PhoneMonitorReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyApp.onCreate runs to its end in the app's process, its background start task included. */
@RunWith(RobolectricTestRunner.class)
public class MyAppStartTest {

    /** The start task's last step registers the phone monitor receiver for screen on/off. */
    public static boolean startTaskDone() {
        // Other tests call this as well to wait for MyApp's start task.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof PhoneMonitorReceiver
                    && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void onCreateAndStartTaskRunToTheEnd() throws Exception {
        // A singleton left over from an earlier test would make these differ.
        assertSame(RuntimeEnvironment.getApplication(), MyApp.getInstance());
        // Waits at most 300 × 50 ms = 15 s for the background start task.
        for (int i = 0; i < 300 && !startTaskDone(); i++) {
            Thread.sleep(50);
        }
        assertTrue(startTaskDone());
    }
}
