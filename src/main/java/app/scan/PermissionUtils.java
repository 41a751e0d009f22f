package app.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Permission checks of the app lock: camera and storage for intruder photos, usage access for
 * finding the foreground app.
 */
public class PermissionUtils {

    private static final String[] REQUIRED = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasRequiredPermissions(Context context) {
        for (String permission : REQUIRED) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when this app has been granted usage access.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Lays the permission guide over the settings screen that opens next; it removes itself when
     * dismissed.
     */
    public static void showPermissionGuide(Activity activity) {
        final WindowManager windowManager = (WindowManager) activity.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        final PermissionGuideView guide = new PermissionGuideView(activity.getApplicationContext());
        guide.setOnPopViewDimissListener(new PermissionGuideView.DismissListener() {
            @Override
            public void onDismiss() {
                windowManager.removeView(guide);
            }
        });
        windowManager.addView(guide, params);
    }

    /**
     * Once the permissions are granted, asking through the system dialog is allowed again.
     */
    public static void resetPermissionState(Activity activity) {
        if (hasRequiredPermissions(activity)) {
            com.lorbevik.applock.mgr.PreferenceManager.getInstance().setCanRequestPermissions(true);
        }
    }
}
