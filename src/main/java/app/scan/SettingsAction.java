/*
 * Opens the menu's settings screen through FanMenuSettingActivity.showSetting when clicked, with
 * nothing to refresh on bind. Setting enabled makes execute return true.
 */
package app.scan;

import android.content.Context;

import com.elvodex.fanmenu.activitys.FanMenuSettingActivity;

public class SettingsAction extends ToolboxItem {

    private static volatile SettingsAction instance;

    private SettingsAction(Context context) {
        // nothing to do here
    }

    public static SettingsAction getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new SettingsAction(context);
    }

    @Override
    public void onBind(Context context) {
        // nothing to do here
    }

    @Override
    public void onClick(Context context) {
        // enabled is set before the call and never reset, so it stays true for every later click.
        enabled = true;
        FanMenuSettingActivity.showSetting(context);
    }
}
