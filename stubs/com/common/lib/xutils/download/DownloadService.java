package com.common.lib.xutils.download;

import android.content.Context;

/**
 * Stand-in for xUtils' DownloadService: hands out the one download manager.
 */
public class DownloadService {
    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
