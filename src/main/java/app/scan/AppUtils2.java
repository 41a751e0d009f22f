package app.scan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;

/**
 * AppUtils (addActions and the rest) plus the radio levels of the lock screen, each 0..100.
 */
public class AppUtils2 extends AppUtils {

    /** Wi-Fi signal of the current connection, 0 when Wi-Fi is off or not connected. */
    public static int getWifiLevel(Context context) {
        // Uses the application context to get the Wi-Fi service.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null || !wm.isWifiEnabled()) {
            return 0;
        }
        WifiInfo info = wm.getConnectionInfo();
        // A network id of -1 means Wi-Fi is on but not joined to a network.
        if (info == null || info.getNetworkId() == -1) {
            return 0;
        }
        // 101 buckets map the RSSI onto 0..100.
        return WifiManager.calculateSignalLevel(info.getRssi(), 101);
    }

    /** Mobile signal from its 0..4 level bars. */
    public static int getSignalLevel(Context context, SignalStrength signalStrength) {
        // Integer math on 0..4 bars gives 0, 25, 50, 75 or 100. Level 3 gives 3 * 100 / 4 = 75.
        return signalStrength == null ? 0 : signalStrength.getLevel() * 100 / 4;
    }
}
