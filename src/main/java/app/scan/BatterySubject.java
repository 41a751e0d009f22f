package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery source fed by the sticky ACTION_BATTERY_CHANGED broadcast, so registering gives the
 * current level at once.
 */
public class BatterySubject extends Subject<BatterySubject.BatteryInfo> {
    static final Logger3 log = LoggerFactory3.getLogger("BatterySubject");

    private static BatterySubject instance = null;

    /**
     * The instance is assigned only after startListening has run, so it already holds the sticky
     * level when the system has one.
     */
    public static BatterySubject getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (BatterySubject.class) {
            if (instance != null) return instance;
            BatterySubject created = new BatterySubject();
            created.startListening(context.getApplicationContext());
            instance = created;
            return created;
        }
    }

    public void startListening(Context context) {
        try {
            // The receiver stays registered on the application context for later changes, and the
            // returned sticky intent gives the current value at once. A failure is printed and
            // leaves no value set.
            Intent batteryIntent = context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                setValue(BatteryInfo.from(batteryIntent));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                BatteryInfo info = BatteryInfo.from(intent);
                if (log.isDebugEnabled()) {
                    log.debug("onReceive batteryInfo:" + info);
                }
                setValue(info);
            }
        }
    };

    public static class BatteryInfo {
        public final int level;
        public final int scale;
        public final boolean charging;

        public BatteryInfo(int level, int scale, boolean charging) {
            this.level = level;
            this.scale = scale;
            this.charging = charging;
        }

        public static BatteryInfo from(Intent intent) {
            // A missing level reads as 0, and a missing or non-positive scale as 100, so a
            // BatteryInfo built here never gives getPercent a zero divisor.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A full battery counts as charging.
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            return new BatteryInfo(level, scale > 0 ? scale : 100, charging);
        }

        /** Level in percent, 0..100. */
        public int getPercent() {
            // Integer division: level 150 of scale 200 gives 75.
            return level * 100 / scale;
        }

        @Override
        public String toString() {
            return "[level:" + level + " scale:" + scale + " charging:" + charging + "]";
        }
    }
}
