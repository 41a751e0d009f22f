/*
 * Stores a few SDK settings in one private SharedPreferences file, which is opened once and then
 * cached in a static field. Each setter writes a single key with apply(), so getters see the new
 * value at once while the disk write finishes in the background. Each getter supplies its own
 * default when the key is absent: "aa,aa" for both string keys, false for firstInitInstallPacks
 * and can_jump_our_app, and true for interception_function.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;

public class AggregatePrefs {

    private static SharedPreferences prefs;

    /**
     * The first Context passed decides which store is opened, and every later call returns that
     * cached instance whatever context it is given.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs != null) {
            return prefs;
        }
        prefs = context.getSharedPreferences("notices_sdk_aggregate_share", Context.MODE_PRIVATE);
        return prefs;
    }

    public static void setAppPackNames(Context context, String names) {
        getPrefs(context).edit().putString("apps_pack_name", names).apply();
    }

    public static void setFirstInitInstallPacks(Context context, boolean first) {
        getPrefs(context).edit().putBoolean("firstInitInstallPacks", first).apply();
    }

    public static void setResultComponentName(Context context,String componentName){
        getPrefs(context).edit().putString("result_component_name", componentName).apply();
    }

    public static void setInterceptionFunction(Context context,boolean status){
        getPrefs(context).edit().putBoolean("interception_function", status).apply();
    }


    public static boolean isFirstInitInstallPacks(Context context) {
        return getPrefs(context).getBoolean("firstInitInstallPacks", false);
    }

    public static String getAppPackNames(Context context) {
        return getPrefs(context).getString("apps_pack_name", "aa,aa");
    }

    public static void setCanJumpOurApp(Context context,boolean canJump){
        getPrefs(context).edit().putBoolean("can_jump_our_app", canJump).apply();
    }

    public static boolean isInterceptionFunction(Context context) {
        // Unlike the other flags this defaults to true, so interception counts as on until
        // something stores false.
        return getPrefs(context).getBoolean("interception_function", true);
    }

    public static boolean isCanJumpOurApp(Context context) {
        return getPrefs(context).getBoolean("can_jump_our_app", false);
    }

    public static String getResultComponentName(Context context){
        return getPrefs(context).getString("result_component_name", "aa,aa");
    }
}
