package app.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Puts a launcher shortcut for an activity of this app on the home screen (the INSTALL_SHORTCUT
 * broadcast of the targeted Android version) and looks up whether the launcher already holds a
 * shortcut of that name.
 */
public class ShortcutCreator {
    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    /** The action ShortCutAnimActivity is registered for. */
    public static final String ACTION_SHORTCUT = "com.lorbevik.sercurity.tap";
    private final Context context;

    public ShortcutCreator(Context context) {
        this.context = context;
    }

    /** Package of the home-screen app, or null when none is found. */
    public String getLauncherPackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** Asks the launcher's favorites provider for a shortcut titled name; false when it can't be read. */
    public boolean hasShortcut(Context ctx, String name, String launcherPkg) {
        if (launcherPkg == null) {
            return false;
        }
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://" + launcherPkg + ".settings/favorites?notify=true");
            cursor = resolver.query(uri, new String[]{"title"}, "title=?", new String[]{name}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void createShortcut(Context ctx, Class<?> target, int iconRes, String name) {
        Intent launch = new Intent(ctx, target);
        launch.setAction(ACTION_SHORTCUT);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent install = new Intent(ACTION_INSTALL);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        install.putExtra("duplicate", false);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(ctx, iconRes));
        ctx.sendBroadcast(install);
    }
}
