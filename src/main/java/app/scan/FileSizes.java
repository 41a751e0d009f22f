package app.scan;

import java.io.File;

/**
 * Sizes of files and folders on disk.
 */
public class FileSizes {

    /** Size in bytes of a file, or of everything under a folder; 0 for a missing path. */
    public static long sizeOf(String path) {
        if (path == null) {
            return 0;
        }
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static String format(long size) {
        return DeviceUtils.formatSizeWithUnit(size);
    }
}
