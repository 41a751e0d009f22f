package app.scan;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside analytics agent behind Analytics: events and page begin/end are only
 * written to the log.
 */
public class AnalyticsAgent {
    private static AnalyticsAgent instance;

    public static synchronized AnalyticsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsAgent();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        Log.d("AnalyticsAgent", "event " + category + "/" + action + "/" + label);
    }

    public void trackEventWithParams(String eventTag, Map<String, Object> params) {
        Log.d("AnalyticsAgent", "event " + eventTag + " " + params);
    }

    public void onPageBegin(String pageName) {
        Log.d("AnalyticsAgent", "page begin " + pageName);
    }

    public void onPageEnd(String pageName) {
        Log.d("AnalyticsAgent", "page end " + pageName);
    }
}
