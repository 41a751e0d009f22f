package app.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Torch through CameraManager.setTorchMode (API 23+), on the first camera that has a flash.
 */
@TargetApi(Build.VERSION_CODES.M)
public class TorchHelper {

    private final CameraManager cameraManager;
    private String cameraId;

    public TorchHelper(Context context) throws CameraAccessException {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        for (String id : cameraManager.getCameraIdList()) {
            // The characteristic may be null, so only an explicit true counts as a flash.
            Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (flash != null && flash) {
                cameraId = id;
                break;
            }
        }
        if (cameraId == null) {
            // Construction fails when no camera has a flash, so setOn always has a camera id.
            throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, "no camera with a flash");
        }
    }

    public void setOn(boolean on) throws CameraAccessException {
        // This throws a CameraAccessException when the camera is unavailable, for example while in
        // use elsewhere.
        cameraManager.setTorchMode(cameraId, on);
    }

    public void turnOff() throws CameraAccessException {
        setOn(false);
    }
}
