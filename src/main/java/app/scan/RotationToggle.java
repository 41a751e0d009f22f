/*
 * Switches the system auto-rotate setting on and off on each click and shows a matching icon and
 * toast. The state lives only in Settings.System.ACCELEROMETER_ROTATION, where 1 means auto-rotate
 * is on, and every call reads it fresh.
 */
package app.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public class RotationToggle extends ToolboxItem {

    private static final String TAG = RotationToggle.class.getSimpleName();

    private static volatile RotationToggle instance;

    private RotationToggle(Context context) {
        // nothing to do here
    }

    public static RotationToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new RotationToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // Any value other than 1 counts as off and is changed to 1, including the 0 returned when
        // the setting is missing.
        int status = getRotationStatus(context);
        setAutoRotate(context, status == 1 ? 0 : 1);
        updateIcon(context);
    }

    private void updateIcon(Context context) {
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            // Reads the setting again after the write, so the icon follows the stored value. Both
            // branches call showToast, which stays silent while bind is still running.
            int status = getRotationStatus(context);
            if (status == 1) {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_rotate_on));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_rotate_on));
            } else {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_rotate_off));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_rotate_off));
            }
        }
    }

    /**
     * Returns 0 when the setting does not exist, after logging the exception.
     */
    private int getRotationStatus(Context context) {
        int rotationStatus = 0;
        try {
            rotationStatus = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.w(TAG, "getRotationStatus: ", e);
        }
        return rotationStatus;
    }

    /**
     * notifyChange tells observers registered on this setting's URI that its value has been
     * written.
     */
    private void setAutoRotate(Context context, int status) {
        ContentResolver resolver = context.getContentResolver();
        Uri MODE_URI = android.provider.Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        android.provider.Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, status);
        resolver.notifyChange(MODE_URI, null);
    }

}
