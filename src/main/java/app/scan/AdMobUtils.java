/*
 * Static helpers for the AdMob banner, interstitial and native loaders. They check for the system
 * WebView package, turn a configured size name into an SDK AdSize and back into a readable name
 * for logs, and name SDK load error codes. They also read a list element by index without
 * throwing. The methods keep no state and return a default instead of throwing on unknown or
 * out-of-range input.
 */
package app.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

public class AdMobUtils {
    /**
     * Returns true only when PackageManager finds the "com.google.android.webview" package. A
     * NameNotFoundException leaves result false, so a missing package reads as false rather than
     * as an error.
     */
    public static boolean isWebViewInstalled(final Context context) {
        boolean result = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            result = (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return result;
    }

    /**
     * Matches the name exactly and case-sensitively against the table below. Null, or a name that
     * is neither listed nor parsed by AdUtil.parseSize, gives SMART_BANNER. For example
     * "300x250_as" gives MEDIUM_RECTANGLE, while "300x250_AS" falls through to parseSize.
     */
    public static AdSize adSizeFromName(String adSize) {
        AdSize result = AdSize.SMART_BANNER;
        if (adSize == null) {
            result = AdSize.SMART_BANNER;
        } else if (adSize.equals("320x50_mb")) {
            result = AdSize.BANNER;
        } else if (adSize.equals("468x60_as")) {
            result = AdSize.FULL_BANNER;
        } else if (adSize.equals("320x100_as")) {
            result = AdSize.LARGE_BANNER;
        } else if (adSize.equals("728x90_as")) {
            result = AdSize.LEADERBOARD;
        } else if (adSize.equals("300x250_as")) {
            result = AdSize.MEDIUM_RECTANGLE;
        } else if (adSize.equals("160x600_as")) {
            result = AdSize.WIDE_SKYSCRAPER;
        } else if (adSize.equals("smart_banner")) {
            result = AdSize.SMART_BANNER;
        } else if (adSize.equals("fluid")) {
            result = AdSize.FLUID;
        } else if (adSize.equals("search_v2")) {
            result = AdSize.SEARCH;
        } else {
            Point point = AdUtil.parseSize(adSize);
            // A non-null Point from parseSize becomes a custom AdSize of point.x by point.y.
            result = (point == null) ? AdSize.SMART_BANNER : new AdSize(point.x, point.y);
        }
        return result;
    }

    /**
     * Used for logging. Known constants, compared with equals, give their constant name, null
     * gives "NULL", and any other size falls back to AdSize.toString().
     */
    public static String adSizeToName(AdSize adSize) {
        String result = "NULL";
        if (adSize == null) {
            result = "NULL";
        } else if (AdSize.BANNER.equals(adSize)) {
            result = "BANNER";
        } else if (AdSize.FULL_BANNER.equals(adSize)) {
            result = "FULL_BANNER";
        } else if (AdSize.LARGE_BANNER.equals(adSize)) {
            result = "LARGE_BANNER";
        } else if (AdSize.LEADERBOARD.equals(adSize)) {
            result = "LEADERBOARD";
        } else if (AdSize.MEDIUM_RECTANGLE.equals(adSize)) {
            result = "MEDIUM_RECTANGLE";
        } else if (AdSize.WIDE_SKYSCRAPER.equals(adSize)) {
            result = "WIDE_SKYSCRAPER";
        } else if (AdSize.SMART_BANNER.equals(adSize)) {
            result = "SMART_BANNER";
        } else if (AdSize.FLUID.equals(adSize)) {
            result = "FLUID";
        } else if (AdSize.SEARCH.equals(adSize)) {
            result = "SEARCH";
        } else {
            result = adSize.toString();
        }
        return result;
    }

    /**
     * Codes 0 to 3 get a name, and any other value, negatives included, stays ERROR_CODE_UNKNOWN.
     * The result is also passed as the message to onLoadFailed.
     */
    public static String errorCodeToName(int errorCode) {
        String result = "ERROR_CODE_UNKNOWN";
        if (errorCode == 0) {
            result = "ERROR_CODE_INTERNAL_ERROR";
        } else if (errorCode == 1) {
            result = "ERROR_CODE_INVALID_REQUEST";
        } else if (errorCode == 2) {
            result = "ERROR_CODE_NETWORK_ERROR";
        } else if (errorCode == 3) {
            result = "ERROR_CODE_NO_FILL";
        }
        return result;
    }

    public static NativeAd.Image getImage(List<NativeAd.Image> list, int i) {
        NativeAd.Image result = null;
        // Gives null for a null list, a negative index or an index at or past the end. For a
        // one-element list, i = 0 returns that element and i = 1 returns null.
        if (list != null && i >= 0 && list.size() > i) {
            result = list.get(i);
        }
        return result;
    }
}
