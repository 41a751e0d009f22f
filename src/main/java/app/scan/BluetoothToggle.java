package app.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;

/**
 * Toggles Bluetooth through the default adapter; a device without one keeps the off icon.
 */
public class BluetoothToggle extends ToolboxItem {

    private static volatile BluetoothToggle instance;

    private BluetoothAdapter adapter;

    /**
     * adapter is null on a device without Bluetooth, and every later use checks for that.
     */
    private BluetoothToggle(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new BluetoothToggle(context);
    }

    @Override
    public void onBind(Context context) {
        // Without an adapter the off icon is shown.
        setBluetoothIcon(context, adapter != null && adapter.isEnabled());
    }

    @Override
    public void onClick(Context context) {
        // Without an adapter a click does nothing, not even a toast.
        if (adapter == null) {
            return;
        }
        // Like WifiToggle, the icon follows the requested state.
        if (adapter.isEnabled()) {
            adapter.disable();
            setBluetoothIcon(context, false);
        } else {
            adapter.enable();
            setBluetoothIcon(context, true);
        }
    }

    private void setBluetoothIcon(Context context, boolean enabled) {
        // When get() returns null, neither the icon nor the toast is shown.
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            if (enabled) {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_bluetooth_on));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_bluetooth_on));
            } else {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_bluetooth_off));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_bluetooth_off));
            }
        }
    }
}
