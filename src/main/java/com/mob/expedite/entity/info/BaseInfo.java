/*
 * Abstract base giving subclasses an isCheckUpdate flag, a binary-unit size formatter and a
 * required toString.
 */
package com.mob.expedite.entity.info;

public abstract class BaseInfo {
    public boolean isCheckUpdate = false;

    /**
     * Uses 1024-based steps and drops the decimal above 100 MB or 100 KB, so 1536 gives 1.5 KB,
     * 157286400 gives 150 MB, and 512 gives 512 B.
     */
    protected static String convertFileSize(long size) {
        String strSize;
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            strSize = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            strSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            strSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            strSize = String.format("%d B", size);
        }
        return strSize;
    }

    public abstract String toString();
}
