package app.scan;

import android.content.Context;

import com.lorbevik.applock.Iterface.ILockerStatics;

/**
 * Lightweight wrapper used to forward analytic events to the configured statistics service.
 */
public class EventTracker {
    static EventTracker instance;
    private Context context;
    private ILockerStatics statistics;

    private EventTracker() {
    }

    /**
     * Lazy creation is unsynchronized, so the first call is expected from a single thread.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Initialize the tracker with a statistics sink.
     */
    public void init(Context context, ILockerStatics statistics) {
        this.statistics = statistics;
        // Keeping the application context avoids holding an Activity past its lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * Generic convenience method that forwards to {@link #logDetailedEvent(String, String, String, String, String)}.
     */
    public void logEvent(String category, String action, String label) {
        // The category moves into the label slot and an empty string becomes the first field.
        logDetailedEvent("", category, action, label, null);
    }

    /**
     * Sends a countable event with an empty first field.
     */
    public void logSimpleEvent(String category, String action) {
        logCountableEvent("", category, action);
    }

    public void logCountableEvent(String category, String action, String label) {
        // Events are silently dropped until init supplies a statistics sink.
        if (statistics != null) {
            AppLog.log(category + "  " + action + "  " + label);
            statistics.sendCountableEvent(category, action, label);
        }
    }

    public void logDetailedEvent(String category, String action, String label, String value, String extra) {
        if (statistics != null) {
            AppLog.log(category + "  " + action + "  " + label + "  " + value + "  " + extra);
            statistics.sendEvent(category, action, label, value, extra, statistics.getsid());
        }
    }
}
