package app.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Switches Wi-Fi and Bluetooth (for the Wi-Fi/Bluetooth locks) and reads the system language.
 */
public class SystemSettingsUtil {

    public static void setWifiEnabled(Context context, boolean enabled) {
        try {
            // The application context is used so the manager does not keep an activity alive.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBluetoothEnabled(Context context, boolean enabled) {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, and then nothing
            // happens.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (enabled) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the language part of the default locale only, e.g. "en", without the country.
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
