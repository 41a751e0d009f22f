package app.scan;

/**
 * The default event bus under the name ScanResultActivity uses; the same instance as egm.a().
 */
public class EventCenter {

    /**
     * Returns egm.a() on each call and keeps no instance of its own.
     */
    public static egm getDefault() {
        return egm.a();
    }
}
