package app.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fan menu's item lists: every toolbox item and launchable app, and the ones the user picked
 * for the Toolbox and Favorite cards. The picked lists are live: FanMenuDialog fills them in place
 * and then calls the save method, which stores their keys in the "fan_menu_config" prefs.
 */
public class ConfigLoader3 {

    /**
     * Saved values are item keys joined by commas: tags for toolbox items, package names for
     * favorites.
     */
    private static final String PREFS = "fan_menu_config";
    private static final String KEY_TOOLBOX = "toolbox_items";
    private static final String KEY_FAVORITE = "favorite_items";

    /** Tag, title and icon of each system item, in menu order. */
    static final String[] TOOLBOX_TAGS = {"#com.system.wifi", "#com.system.data", "#com.system.bright",
            "#com.system.rotate", "#com.system.bluetooth", "#com.system.audio", "#com.system.lightbulb",
            "#com.system.calculator", "#com.system.screenshot", "#com.system.locker", "#com.system.iswip"};
    /**
     * TOOLBOX_TITLES and TOOLBOX_ICONS must stay index-aligned with TOOLBOX_TAGS and be at least
     * as long, since load() reads all three with the same index.
     */
    private static final int[] TOOLBOX_TITLES = {R.string.fan_menu_toolbox_title_wifi, R.string.fan_menu_toolbox_title_data,
            R.string.fan_menu_toolbox_title_bright, R.string.fan_menu_toolbox_title_rotate, R.string.fan_menu_toolbox_title_bluetooth,
            R.string.fan_menu_toolbox_title_audio, R.string.fan_menu_toolbox_title_lightbulb, R.string.fan_menu_toolbox_title_calculator,
            R.string.fan_menu_toolbox_title_screenshot, R.string.fan_menu_toolbox_title_locker, R.string.fan_menu_toolbox_title_setting};
    private static final int[] TOOLBOX_ICONS = {R.drawable.fan_item_icon_wifi_on, R.drawable.fan_item_icon_data_on,
            R.drawable.fan_item_icon_bright_1, R.drawable.fan_item_icon_rotate_on, R.drawable.fan_item_icon_bluetooth_on,
            R.drawable.fan_item_icon_audio_normal, R.drawable.fan_item_icon_lightbulb_off, R.drawable.fan_item_icon_calculator,
            R.drawable.fan_item_icon_screenshot, R.drawable.fan_item_icon_locker_on, R.drawable.fan_item_icon_setting};
    /** The first nine system items fill the Toolbox card until the user edits it. */
    private static final int DEFAULT_TOOLBOX_COUNT = 9;

    /**
     * Null until init() and again after release(), so callers of getInstance() must allow for
     * null.
     */
    private static ConfigLoader3 instance;

    private final Context context;
    private final List<MenuItemInfo> allToolboxItems = new ArrayList<MenuItemInfo>();
    private final List<MenuItemInfo> toolboxItems = new ArrayList<MenuItemInfo>();
    private final List<MenuItemInfo> allFavoriteItems = new ArrayList<MenuItemInfo>();
    private final List<MenuItemInfo> favoriteItems = new ArrayList<MenuItemInfo>();

    private ConfigLoader3(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The loader is fully loaded before it is published, so getInstance() never returns one with
     * half-filled lists.
     */
    public static synchronized void init(Context context) {
        ConfigLoader3 loader = new ConfigLoader3(context);
        loader.load();
        instance = loader;
    }

    public static synchronized void release() {
        instance = null;
    }

    public static ConfigLoader3 getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Both full lists are filled before the picks, so the picked lists hold the same objects as
     * the full lists.
     */
    private void load() {
        Resources res = context.getResources();
        for (int i = 0; i < TOOLBOX_TAGS.length; i++) {
            allToolboxItems.add(new MenuItemInfo(res.getString(TOOLBOX_TITLES[i]), res.getDrawable(TOOLBOX_ICONS[i]), null, TOOLBOX_TAGS[i]));
        }
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // One favorite entry per launcher activity. An app with several launcher activities gives
        // several entries with the same package key, and pick() always matches the first of them.
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            // A fresh intent per entry, because sharing one would let setComponent retarget every
            // entry.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CharSequence label = ri.loadLabel(pm);
            allFavoriteItems.add(new MenuItemInfo(label == null ? ri.activityInfo.packageName : label.toString(), ri.loadIcon(pm), intent, ri.activityInfo.packageName));
        }

        SharedPreferences prefs = getPrefs();
        // A stored empty string means the user cleared the Toolbox card. Only a missing key gives
        // the defaults.
        if (prefs.contains(KEY_TOOLBOX)) {
            pick(allToolboxItems, prefs.getString(KEY_TOOLBOX, ""), toolboxItems);
        } else {
            // subList is a view, but addAll copies its elements, so toolboxItems stays a separate
            // list. There must be at least DEFAULT_TOOLBOX_COUNT tags.
            toolboxItems.addAll(allToolboxItems.subList(0, DEFAULT_TOOLBOX_COUNT));
        }
        // Favorites have no defaults: a missing or empty key leaves the list empty.
        pick(allFavoriteItems, prefs.getString(KEY_FAVORITE, ""), favoriteItems);
    }

    /** Adds the entries of all whose keys are listed (comma-separated), in the listed order. */
    private static void pick(List<MenuItemInfo> all, String keys, List<MenuItemInfo> out) {
        // Null or empty text adds nothing.
        if (TextUtils.isEmpty(keys)) return;
        // A key with no matching item, such as an app that is no longer installed, is skipped. A
        // key listed twice is added twice.
        for (String key : keys.split(",")) {
            for (MenuItemInfo mii : all) {
                if (key.equals(mii.getKey())) {
                    out.add(mii);
                    break;
                }
            }
        }
    }

    /**
     * Inverse of pick(), for example keys a, b and c give "a,b,c". Keys must not contain commas,
     * or pick() would split them.
     */
    private static String join(List<MenuItemInfo> items) {
        StringBuilder sb = new StringBuilder();
        for (MenuItemInfo mii : items) {
            if (sb.length() > 0) sb.append(',');
            sb.append(mii.getKey());
        }
        return sb.toString();
    }

    public List<MenuItemInfo> getAllToolboxItems() {
        return allToolboxItems;
    }

    /**
     * Returns the live list, not a copy. Edits show at once in memory but are stored only by
     * saveToolboxItems().
     */
    public List<MenuItemInfo> getToolboxItems() {
        return toolboxItems;
    }

    public List<MenuItemInfo> getAllFavoriteItems() {
        return allFavoriteItems;
    }

    public List<MenuItemInfo> getFavoriteItems() {
        return favoriteItems;
    }

    /**
     * apply() writes to disk asynchronously, but later reads of these prefs see the new value at
     * once.
     */
    public void saveToolboxItems() {
        getPrefs().edit().putString(KEY_TOOLBOX, join(toolboxItems)).apply();
    }

    public void saveFavoriteItems() {
        getPrefs().edit().putString(KEY_FAVORITE, join(favoriteItems)).apply();
    }
}
