package app.scan;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * RAM use source: read when created and again on each screen on, when the locker comes into
 * view.
 */
public class MemorySubject extends Subject<MemorySubject.MemoryInfo> {
    static final Logger3 log = LoggerFactory3.getLogger("MemorySubject");

    private static MemorySubject instance = null;

    public static MemorySubject getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (MemorySubject.class) {
            if (instance != null) return instance;
            // The receiver is registered before the instance is published, on the application
            // context, which lives as long as the process.
            MemorySubject created = new MemorySubject();
            created.startListening(context.getApplicationContext());
            instance = created;
            return created;
        }
    }

    public void startListening(Context context) {
        try {
            // SCREEN_ON reaches only receivers registered in code, not ones declared in the
            // manifest.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            refresh(context);
        } catch (Exception ex) {
            // A failed registration or first read leaves the value unset.
            ex.printStackTrace();
        }
    }

    public void refresh(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Used is total minus available: 4 GB total with 1.5 GB available gives 2.5 GB used.
        MemoryInfo info = new MemoryInfo(mi.totalMem - mi.availMem, mi.totalMem);
        if (log.isDebugEnabled()) {
            log.debug("refresh memoryInfo:" + info);
        }
        setValue(info);
    }

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(context);
        }
    };

    public static class MemoryInfo {
        public final long used;
        public final long total;

        public MemoryInfo(long used, long total) {
            this.used = used;
            this.total = total;
        }

        /** Used RAM in percent, 0..100; 0 when the total is unknown. */
        public int getPercent() {
            // Multiplies before dividing to keep integer precision: used 3, total 4 gives 75.
            return total > 0 ? (int) (used * 100 / total) : 0;
        }

        @Override
        public String toString() {
            return "[used:" + used + " total:" + total + "]";
        }
    }
}
