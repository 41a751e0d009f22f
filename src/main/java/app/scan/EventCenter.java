package app.scan;

/**
 * The default event bus under the name ScanResultActivity uses; the same instance as EventBus.getDefault().
 */
public class EventCenter {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
