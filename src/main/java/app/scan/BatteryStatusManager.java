package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery state from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryStatusManager {

    private static BatteryStatusManager instance;
    private final Context context;

    private BatteryStatusManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryStatusManager(context);
        }
        return instance;
    }

    /** Battery charge as a fraction, 0..1; 0 when the state is not known. */
    public float getBatteryLevel() {
        // A null receiver registers nothing and only returns the last sticky battery broadcast, or
        // null if there is none.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return 0f;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras read as -1, and a zero scale would divide by zero, so both count as
        // unknown.
        if (level < 0 || scale <= 0) {
            return 0f;
        }
        // For example, 45 / 100 gives 0.45.
        return level / (float) scale;
    }
}
