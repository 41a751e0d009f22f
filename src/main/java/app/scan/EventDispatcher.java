package app.scan;

/**
 * The default event bus under the name the battery and CPU screens use; the same instance as
 * egm.a().
 */
public class EventDispatcher {

    /**
     * Returns egm.a() on each call and keeps no instance of its own.
     */
    public static egm getInstance() {
        return egm.a();
    }
}
