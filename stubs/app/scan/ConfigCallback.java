package app.scan;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's configuration callback that MyApp hands to Analytics2 and
 * SdkConfigHolder. It is the tracker Analytics2 reports to: its events and sessions arrive at the
 * app's onEvent and onActivityStart/Stop, and the segment id is the tracker id.
 */
public abstract class ConfigCallback implements EventTracker2 {

    public abstract void onEvent(String page, String action, String label, String eventID, String mVal, String sSid);

    public abstract void onCountableEvent(String page, String eventID, String label);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityStop(Activity activity);

    public abstract String getSid();

    @Override
    public String getId() {
        return getSid();
    }

    @Override
    public void trackEvent(String category, String eventAction, String eventLable) {
        onEvent(category, eventAction, eventLable, null, null, getSid());
    }

    @Override
    public void trackEventFull(String category, String eventAction, String eventLable, String eventLableValue,
                               String screenName, String id) {
        onEvent(category, eventAction, eventLable, null, eventLableValue, id);
    }

    @Override
    public void startSession(Activity activity) {
        onActivityStart(activity);
    }

    @Override
    public void endSession(Activity activity) {
        onActivityStop(activity);
    }
}
