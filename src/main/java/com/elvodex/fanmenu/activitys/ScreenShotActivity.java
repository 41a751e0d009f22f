package com.elvodex.fanmenu.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import app.scan.R;
import app.scan.ScreenshotPaths;

/**
 * The fan's screenshot item: asks for screen capture, takes one frame through a virtual display
 * and saves it as a PNG under ScreenshotPaths.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShotActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system asks the user for capture consent. Everything else happens in
        // onActivityResult.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal, or a result for any other request, closes the screen without capturing.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            finish();
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = manager.getMediaProjection(resultCode, data);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // One buffered image is enough because only the first frame is kept. acquireLatestImage
        // below drops any older frame.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        // The Handler is created on the main thread here, so the callback, the file write and the
        // Toasts run on the main thread.
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                // There may be no frame ready yet. Wait for the next callback.
                if (image == null) {
                    return;
                }
                // The listener is detached before saving so later frames cannot trigger a second
                // save or a second finish.
                reader.setOnImageAvailableListener(null, null);
                saveImage(image, width, height);
                image.close();
                // The frame is closed before the projection stops. stopCapture is safe to call
                // again from onDestroy because its fields are nulled.
                stopCapture();
                finish();
            }
        }, new Handler());
        // The display is created only after the listener is in place, so the first mirrored frame
        // is not missed.
        virtualDisplay = projection.createVirtualDisplay("ScreenShot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    private void saveImage(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Rows can be wider than the screen. For example, width 1080, pixelStride 4 and rowStride
        // 4352 give 4352 - 4320 = 32 bytes of padding.
        int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
        // The bitmap takes the padded width, here 1080 + 32 / 4 = 1088 pixels, so
        // copyPixelsFromBuffer matches the buffer row for row.
        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // The crop drops the padding columns, leaving exactly width x height.
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        String path = ScreenshotPaths.newScreenshotPath(this);
        try {
            FileOutputStream out = new FileOutputStream(path);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, getString(R.string.fan_menu_screenshot_saved, path), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.fan_menu_screenshot_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopCapture() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopCapture();
        super.onDestroy();
    }
}
