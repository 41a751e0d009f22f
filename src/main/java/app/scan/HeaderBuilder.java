/*
 * Builds the header map for POST requests: a fixed API version, the app version, the current time
 * in milliseconds and the package name.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * post 请求 header
 */

public class HeaderBuilder {

    /**
     * 构建header
     *
     * @param context context
     * @param data    data
     * @param block   block
     * @return header
     */
    public static Map<String, String> buildHeaders(Context context,
                                                   String data, String block) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("apiver", "3.3");
        header.put("package-ver", String.valueOf(AppInfo2.getInstance(context).getVersion()));
        header.put("time", String.valueOf(System.currentTimeMillis()));
        // Falls back to the context's own package name when the app-info value is null or empty,
        // so the package-name key is always present.
        String packageName = AppInfo2.getInstance(context).getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            header.put("package-name", packageName);
        } else {
            header.put("package-name", context.getPackageName());
        }
        return header;
    }
}
