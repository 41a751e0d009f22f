/*
 * Turns Wi-Fi on or off on each click and shows a matching icon and toast. It uses the WifiManager
 * taken from the first context passed to getInstance, which later calls ignore.
 */
package app.scan;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;

public class WifiToggle extends ToolboxItem {

    private static volatile WifiToggle instance;

    private WifiManager wifiManager;

    private WifiToggle(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new WifiToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // The icon is set from the requested state without reading it back, and setWifiEnabled's
        // result is ignored, so a refused request still shows the new state.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            setWifiIcon(context, false);
        } else {
            wifiManager.setWifiEnabled(true);
            setWifiIcon(context, true);
        }
    }

    private void updateIcon(Context context) {
        boolean isEnabled = wifiManager.isWifiEnabled();
        setWifiIcon(context, isEnabled);
    }

    /**
     * Needs bind to have run first, since listener is dereferenced directly; if the weakly held
     * view has been cleared, the update is skipped. Toasts appear only after binding has finished.
     */
    private void setWifiIcon(Context context, boolean enabled) {
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            if (enabled) {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_wifi_on));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_wifi_on));
            } else {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_wifi_off));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_wifi_off));
            }
        }
    }
}
