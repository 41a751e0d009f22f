package app.scan;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Roots of the external storage the scanners walk; rule paths are appended to each root.
 */
public class StoragePaths {

    /**
     * Only the primary external storage is listed, so the list is empty when that directory is
     * null or missing.
     */
    public static List<String> getStorageRoots() {
        List<String> roots = new ArrayList<String>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && primary.exists()) {
            roots.add(primary.getAbsolutePath());
        }
        return roots;
    }
}
