package app.scan;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded resources are kept (one folder per resource type under the app's files), and
 * their removal.
 */
public class ResourceFiles {

    public static File getResourceFile(Context context, String name) {
        return new File(FileUtil2.getDirPath(context, "sp_res"), name);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(context, child);
                }
            }
        }
        file.delete();
    }
}
