/*
 * Stores and reads a resource directory per type in preferences, under a key made of a fixed
 * prefix plus the enum constant's name; a type never set reads back as an empty string.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.LibConstants;

public class ResourcePathStore {
    public static String getResourcePath(Context context, LibConstants.ResourceType resourcType) {
        return PrefsUtil.getString(context, "RESOURCE_FILE_PATH_KEY" + resourcType.name(), "");
    }

    /**
     * 缓存资源目录路径
     */
    public static void setResourcePath(Context context, LibConstants.ResourceType resourcType, String filePath) {
        PrefsUtil.putString(context, "RESOURCE_FILE_PATH_KEY" + resourcType.name(), filePath);
    }
}
