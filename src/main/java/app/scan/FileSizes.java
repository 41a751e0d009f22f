package app.scan;

/**
 * Sizes of files and folders on disk.
 */
public class FileSizes {

    /** Size in bytes of a file, or of everything under a folder; 0 for a missing path. */
    public static long sizeOf(String path) {
        // A null path counts the same as a missing one.
        if (path == null) {
            return 0;
        }
        return FileUtil2.getDirSize(path);
    }

    public static String format(long size) {
        // The choice of unit is left to DeviceUtils.
        return DeviceUtils.formatSizeWithUnit(size);
    }
}
