package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorbevik.applock.entity.AlbumInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Intruder photo: startCapture takes a picture with the front camera (the first camera if there
 * is none) and keeps it in memory; saveCapture writes it and its thumbnail to the paths of the
 * album entry and adds the entry to the album; reset drops it and frees the camera.
 */
public class CameraCapture {

    private static CameraCapture instance;
    private static final int THUMBNAIL_WIDTH = 200;

    private Camera camera;
    private byte[] pictureData;
    private AlbumInfo albumInfo;
    private Context context;

    public static synchronized CameraCapture getInstance() {
        if (instance == null) {
            instance = new CameraCapture();
        }
        return instance;
    }

    private CameraCapture() {
    }

    public synchronized void startCapture(SurfaceView surfaceView, AlbumInfo info, Context context,
                                          RelativeLayout container) {
        // Frees any camera and drops any photo left from an earlier capture before opening a new
        // one.
        reset();
        this.albumInfo = info;
        this.context = context.getApplicationContext();
        try {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            // If opening or previewing fails, the catch releases whatever camera was opened.
            camera = Camera.open(findFrontCamera());
            if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
            // takePicture returns at once and the photo arrives later in the callback. A
            // saveCapture before that finds pictureData null and writes nothing.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // The callback holds the same lock as the public methods, so storing the photo
                    // and releasing the camera cannot interleave with reset or saveCapture.
                    synchronized (CameraCapture.this) {
                        pictureData = data;
                        releaseCamera();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private int findFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // With no front camera, the first camera, id 0, is used.
        return 0;
    }

    /**
     * Writes the photo taken by startCapture, if any, and records it in the album.
     */
    public synchronized void saveCapture() {
        // Nothing is saved before the photo arrives or after reset.
        if (pictureData == null || albumInfo == null) {
            return;
        }
        try {
            write(albumInfo.getPath(), pictureData);
            write(albumInfo.getThumbnailPath(), thumbnail(pictureData));
            AlbumManager.getInstance().saveAlbum(context, albumInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when writing fails, so each photo is saved at most once.
        pictureData = null;
        albumInfo = null;
    }

    private byte[] thumbnail(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If the bytes do not decode, the full picture is written as the thumbnail.
        if (bitmap == null || bitmap.getWidth() <= 0) {
            return data;
        }
        // Keeps the aspect ratio: a 1600x1200 photo gives a 200x150 thumbnail.
        int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, height, true);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private void write(String path, byte[] data) throws Exception {
        File file = new File(path);
        // Creates missing parent folders first. If they cannot be made, the FileOutputStream
        // constructor throws.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Every caller holds the lock. Setting camera to null makes a second release do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public synchronized void reset() {
        releaseCamera();
        pictureData = null;
        albumInfo = null;
    }
}
