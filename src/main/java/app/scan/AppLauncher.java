package app.scan;

import android.content.Context;

/**
 * Opens the store page of a package. Rating, updating, installing and "open" of another app all
 * lead to the store listing through SystemUtils.openMarket.
 */
public class AppLauncher {

    /**
     * All four methods do the same thing: each opens the package's store listing through
     * SystemUtils.openMarket, whatever the method name says.
     */
    public static void openMarket(Context context, String pkgName) {
        SystemUtils.openMarket(context, pkgName);
    }

    public static void openStorePage(Context context, String pkgName) {
        SystemUtils.openMarket(context, pkgName);
    }

    public static void openPackage(Context context, String pkgName) {
        SystemUtils.openMarket(context, pkgName);
    }

    public static void installOrUpdate(Context context, String pkgName) {
        SystemUtils.openMarket(context, pkgName);
    }
}
