/*
 * Maps a menu entry to one of the shared toolbox item singletons by its summary string. An entry
 * counts only if it has no intent and its summary contains "#com.system."; that summary must then
 * equal one of the listed keys exactly. Every other entry yields null. Since each getInstance
 * returns a shared object, two entries with the same key get the same item, and binding one
 * replaces the view the other held.
 */
package app.scan;

import android.content.Context;

public class ToolboxItemFactory {

    public static ToolboxItem createItem(Context context, MenuItemInfo menuItemInfo) {
        ToolboxItem item = null;

        // Entries that carry an intent are left as null here.
        if (menuItemInfo.getIntent() == null) {
            String summary = menuItemInfo.getSummary();
            if (summary != null && summary.contains("#com.system.")) {
                if ("#com.system.bluetooth".equals(summary)) {
                    item = BluetoothToggle.getInstance(context);
                } else if ("#com.system.locker".equals(summary)) {
                    item = LockerToggle.getInstance(context);
                } else if ("#com.system.bright".equals(summary)) {
                    item = BrightnessToggle.getInstance(context);
                } else if ("#com.system.wifi".equals(summary)) {
                    item = WifiToggle.getInstance(context);
                } else if ("#com.system.audio".equals(summary)) {
                    item = AudioToggle.getInstance(context);
                } else if ("#com.system.rotate".equals(summary)) {
                    item = RotationToggle.getInstance(context);
                } else if ("#com.system.lightbulb".equals(summary)) {
                    item = LightbulbToggle.getInstance(context);
                } else if ("#com.system.data".equals(summary)) {
                    item = MobileDataToggle.getInstance(context);
                } else if ("#com.system.calculator".equals(summary)) {
                    item = CalculatorLauncher.getInstance(context);
                } else if ("#com.system.screenshot".equals(summary)) {
                    item = ScreenshotAction.getInstance(context);
                } else if ("#com.system.iswip".equals(summary)) {
                    item = SettingsAction.getInstance(context);
                }
            }
        }

        return item;
    }

}
