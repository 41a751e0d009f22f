package app.scan;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the scan engine and its resource files: paths, existence, delete, read,
 * size, extension and MD5.
 */
public class FileUtil2 {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean delete(String path) {
        // Removes a file or an empty folder only. A folder with contents stays, and false is
        // returned.
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** The external storage root, where a local config file may be placed. */
    public static File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** Root path of the sd-card scan. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's private directory of that name (created if absent). */
    public static File getStorageDir(Context context, String name) {
        // Lives under the app's internal files dir. The dir is returned even if mkdirs() fails.
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getStoragePath(Context context, String name) {
        return getStorageDir(context, name).getAbsolutePath();
    }

    public static String getDirPath(Context context, String name) {
        return getStorageDir(context, name).getAbsolutePath();
    }

    /** Makes a resource directory readable and searchable by others. */
    public static void setDirPermissions(Context context, File dir) {
        // ownerOnly false: the read and search bits apply to all users, not only the app.
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
    }

    /** Total length of the files under path. */
    public static long getDirSize(String path) {
        return sizeOf(new File(path));
    }

    /**
     * A missing path is neither a file nor listable, so it counts 0.
     */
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

    /** The extension with its dot (".apk"), or "" when the name has none. */
    public static String getExtension(String name) {
        // The last dot in the whole string wins: "a.tar.gz" gives ".gz", and "dir.v2/file" gives
        // ".v2/file".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String readFile(String path) {
        try {
            // Any read failure, a missing file included, returns null.
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAssetFile(Context context, String path) {
        try {
            return readStream(context.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoded only after all bytes are read, so a multi-byte character split across
            // buffers stays intact.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream the caller opened, on success and on failure.
            in.close();
        }
    }

    /** Lower-case hex MD5 of the file's content; null when it can't be read. */
    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask gives 0 to 255, so each byte prints as exactly two hex digits, 32
                // characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing algorithm and read errors alike end in null.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Same as getFileMd5(File).
     */
    public static String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }

    /**
     * Same as getFileMd5(File).
     */
    public static String getMd5ByPath(String path) {
        return getFileMd5(new File(path));
    }
}
