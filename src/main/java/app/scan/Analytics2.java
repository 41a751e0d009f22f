package app.scan;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point for analytics events. Events are forwarded to the tracker passed to
 * {@link #init(Context, EventTracker2)}; until then no event is sent anywhere. Interactive events are sent by the
 * logEvent methods, non interactive events by logNonInteraction() and logNonInteractionWithLabel().
 */
public final class Analytics2
{
    static Analytics2 INSTANCE;
    private EventTracker2 tracker;
    private Context context;

    private Analytics2()
    {
    }

    /**
     * Get an instance of Analytics2 class.
     * 
     * @return Analytics2 instance.
     */
    public static Analytics2 getInstance()
    {
        // Created lazily on the first call.
        if (INSTANCE == null)
        {
            INSTANCE = new Analytics2();
        }
        return INSTANCE;
    }

    /**
     * Init Analytics2 with context and tracker. The application context is stored instead of the given context.
     *
     * @param context Context
     * @param tracker EventTracker
     */
    public void init(Context context, EventTracker2 tracker)
    {
        this.tracker = tracker;
        // The application context is kept, so a passed Activity is not held after it is destroyed.
        // context must be non-null.
        this.context = context.getApplicationContext();
    }

    /**
     * Base and fall back id in case no id is provided.
     * 
     * @return the base id in this project.
     */
    public String getUnknownId()
    {
        return "-1";
    }

    /**
     * Tracker gets category "", action as eventAction and event as eventLable.
     */
    public void logEvent(String action, String event)
    {
        reportEventFull("", action, event, null, null);
    }

    public void logEventWithLabel(String action, String event, String label)
    {
        reportEventFull("", action, event, label, null);
    }

    /**
     * No empty category is added here: action becomes the tracker's category and value its
     * eventLableValue.
     */
    public void logEventWithValue(String action, String event, String label, String value)
    {
        reportEventFull(action, event, label, value, null);
    }

    public void logEventFull(String action, String event, String label, String value, String screenName)
    {
        reportEventFull(action, event, label, value, screenName);
    }

    /**
     * Sent through trackEvent with category "", without a screen name or id.
     */
    public void logNonInteraction(String action, String event)
    {
        reportEvent("", action, event);
    }

    /**
     * Sends "" as the value and "" as the screen name.
     */
    public void logNonInteractionWithLabel(String action, String event, String label)
    {
        reportEventFullSafe("", action, event, label, "");
    }

    public void reportEvent(String action, String event, String label)
    {
        // Until init() sets a tracker, every event and session call is silently dropped.
        if (tracker != null)
        {
            tracker.trackEvent(action, event, label);
        }
    }

    public void reportEventFull(String action, String event, String label, String value, String screenName)
    {
        if (tracker != null)
        {
            // The id comes from the same tracker that receives the event.
            tracker.trackEventFull(action, event, label, value, screenName, tracker.getId());
        }
    }

    public void reportEventFullSafe(String action, String event, String label, String value, String screenName)
    {
        if (tracker != null)
        {
            tracker.trackEventFull(action, event, label, value, screenName, tracker.getId());
        }
    }

    public void startSession(Activity activity)
    {
        if(tracker != null)
        {
            tracker.startSession(activity);    
        }
    }

    public void endSession(Activity activity)
    {
        if(tracker != null)
        {
            tracker.endSession(activity);
        } 
    }

    /** Name the event classes call: an interactive event, as logEvent. */
    public void sendEvent(String action, String event)
    {
        logEvent(action, event);
    }

    /** Name the event classes call: an event with a label, as logEventWithLabel. */
    public void sendTypedEvent(String action, String event, String label)
    {
        logEventWithLabel(action, event, label);
    }

    /** Name the event classes call for state values: a non-interactive event, as logNonInteraction. */
    public void sendValueEvent(String action, String event)
    {
        logNonInteraction(action, event);
    }

    /** Name the event classes call: an event with label and value, as logEventWithValue. */
    public void sendDetailEvent(String action, String event, String label, String value)
    {
        logEventWithValue(action, event, label, value);
    }

    /** Name the event classes call: an event with label, value and screen, as logEventFull. */
    public void sendFullEvent(String action, String event, String label, String value, String screenName)
    {
        logEventFull(action, event, label, value, screenName);
    }

    /** Name the event classes call: an event with a pair of values, as logEventWithLabel. */
    public void sendPairEvent(String action, String event, String label)
    {
        logEventWithLabel(action, event, label);
    }
}
