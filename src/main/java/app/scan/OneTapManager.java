/*
 * Decides when to add the one-tap home-screen shortcut that launches ShortCutAnimActivity.
 * onTrigger first asks ShortcutCreator whether the launcher already has a shortcut with that name,
 * then reloads the one-tap config and does nothing unless it is enabled. The ONE_TAP_CREATED and
 * ONE_TAP_SHOW_TIME prefs remember across runs whether the shortcut was made and when the MAIN
 * path last made it.
 */
package app.scan;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mob.expedite.MyApp;
import com.mob.expedite.activity.ShortCutAnimActivity;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.safeexp.R;

public class OneTapManager {


    /**
     * getInstance creates this on the first call, without locking; the constructor is public, so
     * separate instances can still be made.
     */
    public static OneTapManager instance = null;

    //一键快捷方式再次提示的间隔，12小时
    private  final long showIntervalMs = 1000 * 60 * 60 * 12;

    public AppConfigBean.OneTapConfig oneTapConfig= null;

    public static OneTapManager getInstance(){
        if(instance==null){
            instance=new OneTapManager();
        }
        return instance;

    }

    public OneTapManager(){


    }

    /**
     * Reloads oneTapConfig from AppConfigManager on every call and stores it in the public field.
     * Returns true only when the config exists and is enabled.
     */
    private boolean refreshEnabled(){

        oneTapConfig = AppConfigManager.getAppConfig(MyApp.getAppContext()).getOneTapConfig();

        Log.d("OneTapManager ", " isEnable ： " + oneTapConfig.isEnable() + " oneTapVersion :" + oneTapConfig.getOneTapVersion());

        return oneTapConfig != null
                && oneTapConfig.isEnable();

    }


    public void onTrigger(Context context, String act){

        ShortcutCreator creator = new ShortcutCreator(context);
        String pkg = creator.getLauncherPackage();
        String shortName = context.getString(R.string.one_tap_name);
        // The existence check runs before the enabled check, so the launcher is queried even when
        // the feature is off.
        boolean exits = creator.hasShortcut(context,shortName,pkg);

        if(refreshEnabled()) {
            // START creates the shortcut at most once per install. If ONE_TAP_CREATED is false and
            // no shortcut exists, it creates one and sets the flag. If the flag is already set, it
            // shows a toast. If the flag is false but a shortcut already exists, nothing happens.
            if ("START".equals(act)) {
                //first install
                if (!PrefsUtil.getBoolean(context, "ONE_TAP_CREATED", false)) {
                    if (!exits) {
                        creator.createShortcut(context, ShortCutAnimActivity.class, R.drawable.one_tap_logo, shortName);
                        PrefsUtil.putBoolean(context, "ONE_TAP_CREATED", true);
                    }
                } else {
                    Toast.makeText(context, R.string.one_tap_toast, Toast.LENGTH_SHORT).show();
                }
            } else if ("MAIN".equals(act)) {
                //12 hour
                if (System.currentTimeMillis() - PrefsUtil.getLong(context, "ONE_TAP_SHOW_TIME", 0l) > showIntervalMs) {
                    // Only reached after more than 12 hours since ONE_TAP_SHOW_TIME; the default
                    // of 0 lets the first check pass. For example, with a last time of 10:00 a
                    // trigger at 23:00 passes and one at 21:00 shows the toast. The time is saved
                    // only when a shortcut is actually created.
                    if (!exits) {
                        creator.createShortcut(context, ShortCutAnimActivity.class, R.drawable.one_tap_logo, shortName);
                        PrefsUtil.putBoolean(context, "ONE_TAP_CREATED", true);
                        PrefsUtil.putLong(MyApp.getAppContext(), "ONE_TAP_SHOW_TIME", System.currentTimeMillis());
                    }
                } else {
                    Toast.makeText(context, R.string.one_tap_toast, Toast.LENGTH_SHORT).show();
                }


            }

        }
    }


}
