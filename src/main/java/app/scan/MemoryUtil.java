package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * RAM and storage sizes in bytes.
 */
public class MemoryUtil {

    /** Total RAM from /proc/meminfo ("MemTotal: N kB"); 0 when it can't be read. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line = reader.readLine();
            if (line != null) {
                // Reads only the first line, expected to be MemTotal: "MemTotal: 3882112 kB" gives
                // 3882112 * 1024 bytes.
                String[] parts = line.trim().split("\\s+");
                return Long.parseLong(parts[1]) * 1024L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Also 0 when the file is empty.
        return 0;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static long getTotalSize(String path) {
        StatFs stat = new StatFs(path);
        // Cast before multiplying, so the product is a long and does not overflow int past 2 GB.
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getAvailableSize(String path) {
        StatFs stat = new StatFs(path);
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
