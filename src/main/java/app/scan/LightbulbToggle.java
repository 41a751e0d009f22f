package app.scan;

import android.content.Context;
import android.content.res.Resources;

/**
 * The flashlight item: toggles FlashlightController, the same torch the ongoing notification
 * switches.
 */
public class LightbulbToggle extends ToolboxItem {

    private static volatile LightbulbToggle instance;

    private FlashlightController flashlight;

    private LightbulbToggle(Context context) {
        flashlight = FlashlightController.getInstance(context);
    }

    /**
     * Built on the first call; contexts passed later are not used.
     */
    public static LightbulbToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new LightbulbToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // The icon is chosen by reading isOn after the toggle, not from the state before it.
        flashlight.toggle();
        updateIcon(context);
    }

    /**
     * Also shows a toast when bound, not only on click; with no view attached nothing happens.
     */
    private void updateIcon(Context context) {
        // The reference may have been cleared, hence the null check.
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            if (flashlight.isOn()) {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_lightbulb_on));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_lightbulb_on));
            } else {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_lightbulb_off));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_lightbulb_off));
            }
        }
    }
}
