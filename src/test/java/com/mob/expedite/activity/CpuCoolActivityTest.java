package com.mob.expedite.activity;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.scan.ExecutorPool;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolActivityTest {

    @Test
    public void backDuringTheScanOpensNoResult() throws Exception {
        // The cooler's thread is busy, so the screen's scan is still to run when the user leaves.
        final CountDownLatch left = new CountDownLatch(1);
        ExecutorPool.getNamedExecutor("cooler cpu").execute(new Runnable() {
            public void run() {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        ActivityController<CpuCoolActivity> controller = Robolectric.buildActivity(CpuCoolActivity.class).setup();
        CpuCoolActivity activity = controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        left.countDown();
        final CountDownLatch scanned = new CountDownLatch(1);
        ExecutorPool.getNamedExecutor("cooler cpu").execute(new Runnable() {
            public void run() {
                scanned.countDown();
            }
        });
        assertTrue(scanned.await(30, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
