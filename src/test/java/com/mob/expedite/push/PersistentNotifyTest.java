package com.mob.expedite.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.mob.expedite.push.receiver.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import app.scan.FlashlightController;

/** The persistent notification 256 that MyApp shows at start, and its flashlight button. */
@RunWith(RobolectricTestRunner.class)
public class PersistentNotifyTest {

    /**
     * Robolectric builds the manifest's application for this test, so whatever it posts at start
     * is already there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void barShowsAtStartAndItsFlashlightButtonTurnsTheTorchOn() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(256));

        // A back camera with a flash, and the camera permission.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FlashlightController.getInstance(app).init(); // MyApp's start built it before the camera was there

        // The flashlight button's broadcast (request code 1005), as the bar built it.
        PendingIntent button = PendingIntent.getBroadcast(app, 1005,
                new Intent(app, PushReceiver.class).setAction("com.mob.expedite.ACTION_NOTIFY_PERSIST"),
                PendingIntent.FLAG_NO_CREATE);
        // With FLAG_NO_CREATE this is null unless a broadcast with the same request code,
        // component and action already exists. Non-null means the bar registered it.
        assertNotNull(button);
        // The saved intent is handed to a new receiver directly. The torch is checked only after
        // runPushService has run the service intent the receiver started.
        new PushReceiver().onReceive(app, shadowOf(button).getSavedIntent());
        PushFlowTest.runPushService(app);
        assertTrue(FlashlightController.getInstance(app).isOn());
        // Checks both the controller's own state and the torch mode the shadow camera manager
        // recorded for camera "0".
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }
}
