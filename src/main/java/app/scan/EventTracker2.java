/*
 * Callbacks an event tracker implements: its id, events with or without label value, screen and
 * id, and per-activity session start and end.
 */
package app.scan;

import android.app.Activity;

/**
 * Receives analytics events and session callbacks.
 */
public interface EventTracker2
{
    String getId();

    void trackEvent(String category, String eventAction, String eventLable);

    void trackEventFull(String category, String eventAction, String eventLable, String eventLableValue, String screenName,
            String id);

    void startSession(Activity activity);

    void endSession(Activity activity);
}
