package app.scan;

/**
 * A clean that reports back once it is done.
 */
public class CleanOperation {

    /**
     * BatteryHelper.clean calls this once, on the caller's thread, after stopping every scanned
     * package.
     */
    public interface CleanCallback {
        void onCleaned();
    }
}
