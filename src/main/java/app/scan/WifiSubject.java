/*
 * Publishes Wi-Fi state as a process-wide Subject. getInstance creates the single instance and
 * registers one receiver for Wi-Fi state and connectivity broadcasts. Each broadcast becomes a
 * WifiInfo2 that is pushed to observers through setValue. The first value comes from the sticky
 * intent returned at registration, so subscribers can get a state before any new broadcast
 * arrives.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class WifiSubject extends Subject<WifiSubject.WifiInfo2> {
    static final Logger3 log = LoggerFactory3.getLogger("WifiSubject");

    private static WifiSubject instance = null;

    public static WifiSubject getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (WifiSubject.class) {
            if (instance != null) return instance;
            WifiSubject created = new WifiSubject();
            created.startListening(context.getApplicationContext());
            instance = created;
            return created;
        }
    }

    public void startListening(Context context) {
        try {
            // One filter covers both actions, so a single receiver handles Wi-Fi on/off changes
            // and general connectivity changes.
            IntentFilter intentFilter = AppUtils2.addActions(new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                    new String[]{ConnectivityManager.CONNECTIVITY_ACTION});
            // WIFI_STATE_CHANGED_ACTION is sticky, so registerReceiver returns its last broadcast,
            // or null if there is none yet; in that case no initial value is set.
            Intent wifiIntent = context.registerReceiver(receiver, intentFilter);
            WifiInfo2 wifiInfo = (wifiIntent != null) ? WifiInfo2.from(context, wifiIntent) : null;
            if (wifiInfo != null) {
                setValue(wifiInfo);
            }
            if (log.isDebugEnabled()) {
                log.debug("start wifiInfo:" + (wifiInfo != null ? wifiInfo.toString() : null));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (log.isDebugEnabled()) {
                log.debug("onReceive intent:" + intent);
            }
            // Every non-null intent replaces the published value, whichever of the two actions it
            // carries.
            if (intent != null) {
                WifiInfo2 wifiInfo = WifiInfo2.from(context, intent);
                setValue(wifiInfo);
                if (log.isDebugEnabled()) {
                    log.debug("onReceive wifiInfo:" + (wifiInfo != null ? wifiInfo.toString() : null));
                }
            }
        }
    };

    public static class WifiInfo2 {
        public final int level;
        public final int maxLevel;
        public final int status;
        public final int prevStatus;
        public final long timestamp;

        public WifiInfo2(int level, int maxLevel, int status, int prevStatus, long timestamp) {
            this.level = level;
            this.maxLevel = maxLevel;
            this.status = status;
            this.prevStatus = prevStatus;
            this.timestamp = timestamp;
        }

        public static WifiInfo2 from(Context context, Intent intent) {
            // The level is read from AppUtils2 when the broadcast arrives, not from the intent,
            // and maxLevel is always 100.
            int level = AppUtils2.getWifiLevel(context);
            // An intent without these extras, such as a connectivity broadcast, gives 0 for both
            // status and prevStatus.
            int status = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            int prevStatus = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, 0);
            long timestamp = System.currentTimeMillis();
            return new WifiInfo2(level, 100, status, prevStatus, timestamp);
        }

        @Override
        public String toString() {
            // Level and timestamp are left out of the printed form.
            return "[status:" + status + " prevStatus:" + prevStatus + "]";
        }
    }
}
