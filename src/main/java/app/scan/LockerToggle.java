package app.scan;

import android.content.Context;
import android.content.res.Resources;

/**
 * The swipe switch as a toolbox item: flips LockerHelper's state, which the owner stores and
 * which starts or stops the fan.
 */
public class LockerToggle extends ToolboxItem {

    private static volatile LockerToggle instance;

    /**
     * The context is not used.
     */
    private LockerToggle(Context context) {
        // nothing to do here
    }

    /**
     * Built on the first call; contexts passed later are not used.
     */
    public static LockerToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new LockerToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // With no owner registered the state cannot change, and the icon stays off.
        LockerHelper.setLockState(!LockerHelper.isLockState());
        updateIcon(context);
    }

    /**
     * Reads the state back from the owner after setting it, so the icon shows what was stored.
     */
    private void updateIcon(Context context) {
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            if (LockerHelper.isLockState()) {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_locker_on));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_locker_on));
            } else {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_locker_off));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_locker_off));
            }
        }
    }
}
