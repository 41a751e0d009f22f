package app.scan;

import android.annotation.SuppressLint;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * Finds the package in the foreground from the usage events of the last minute (needs usage
 * access): the package of the latest "moved to foreground" event.
 */
public class ForegroundAppDetector {

    /**
     * Only the last 60,000 ms count. An app that stayed in front longer with no new event gives
     * null.
     */
    private static final long WINDOW = 60 * 1000L;

    @SuppressLint("WrongConstant")
    public static String getForegroundPackage(Context context) {
        try {
            // The manager can be null where the service is absent.
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService("usagestats");
            if (manager == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            UsageEvents events = manager.queryEvents(now - WINDOW, now);
            String pkg = null;
            long lastTime = 0;
            // One Event is reused, and getNextEvent() overwrites it each time.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                // Using >= lets a later event with the same timestamp win.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                        && event.getTimeStamp() >= lastTime) {
                    lastTime = event.getTimeStamp();
                    pkg = event.getPackageName();
                }
            }
            return pkg;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
