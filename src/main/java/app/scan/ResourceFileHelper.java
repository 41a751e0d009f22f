/*
 * Copies a bundled asset to a path on storage, and stores or reads, per AvlConstants.ResourceType,
 * the path of each resource file in preferences under a fixed prefix followed by the enum
 * constant's name.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.AvlConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceFileHelper {
    /**
     * 拷贝Asset到指定路径
     */
    public static void copyAssetToFile(Context context, String fileName, String dstPath) {
        try {
            InputStream is = context.getAssets().open(fileName);
            File lib = new File(dstPath);
            // An existing target is deleted first. The data is written to dstPath plus ".tmp" and
            // then renamed, so a partly written copy never sits under the final name.
            if (lib.exists()) {
                lib.delete();
            }

            FileOutputStream fos = new FileOutputStream(dstPath + ".tmp");
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            fos.close();
            is.close();
            if (!new File(dstPath + ".tmp").renameTo(lib)) {
                // A failed rename, like any other I/O error, is only printed; the caller gets no
                // result.
                throw new IOException("Could not move " + fileName + " into place");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资源文件路径
     */
    public static String getResourcePath(Context context, AvlConstants.ResourceType resourceType) {
        // Returns an empty string when no path has been saved for this type.
        return PrefsUtil.getString(context, "AVL_RESOURCE_FILE_PATH_KEY" + resourceType.name(), "");
    }

    /**
     * 保存AVL 资源路径
     */
    public static void saveResourcePath(Context context, AvlConstants.ResourceType resourceType, String path) {
        PrefsUtil.putString(context, "AVL_RESOURCE_FILE_PATH_KEY" + resourceType.name(), path);
    }
}
