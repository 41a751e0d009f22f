package app.scan;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The swipe (fan menu) switch. The owner (SwipeModule) supplies the on/off state through a
 * StateCallback and the view hook through a ViewCallback; starting and stopping go through
 * FanMenuService's show and hide requests.
 */
public class LockerHelper {

    public interface StateCallback {
        void setLocked(boolean isLocked);

        boolean isLocked();
    }

    public interface ViewCallback {
        /** Called with the fan's ad container each time the fan menu is inflated. */
        void onInflate(ViewGroup container);
    }

    /**
     * Null until the owner registers; until then isLockState is false and setLockState does
     * nothing.
     */
    private static StateCallback stateCallback;

    public static void initLocker(Context context) {
        // Application context, so the service holds no activity.
        FanMenuService.start2(context.getApplicationContext());
    }

    public static void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }

    public static void bindLockerView(Context context, ViewCallback callback) {
        // The listener is stored with the application context, so passing an activity context is
        // fine.
        FanMenuService.setListener(context.getApplicationContext(), callback);
    }

    public static boolean isLockState() {
        // False while no owner is registered.
        return stateCallback != null && stateCallback.isLocked();
    }

    /** Switches the fan on or off through the owner, which stores the choice (LockerToggle, settings). */
    public static void setLockState(boolean locked) {
        if (stateCallback != null) {
            stateCallback.setLocked(locked);
        }
    }

    public static void startLocker(Context context) {
        FanMenuService.show(context.getApplicationContext());
    }

    public static void stopLocker(Context context) {
        FanMenuService.hide(context.getApplicationContext());
    }
}
