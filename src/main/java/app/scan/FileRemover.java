package app.scan;

import java.io.File;

/**
 * Deletes a file, or a folder with everything under it.
 */
public class FileRemover {

    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles() is null for plain files and unreadable folders, which also ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Failures on children are not reported. A folder left non-empty then fails its own delete
        // and returns false.
        return file.delete();
    }
}
