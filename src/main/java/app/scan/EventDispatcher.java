package app.scan;

/**
 * The default event bus under the name the battery and CPU screens use; the same instance as
 * EventBus.getDefault().
 */
public class EventDispatcher {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
