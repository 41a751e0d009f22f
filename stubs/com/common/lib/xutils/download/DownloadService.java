// Stand-in for xUtils' DownloadService (download sample): hands out the one DownloadManager.
package com.common.lib.xutils.download;

import android.content.Context;

public class DownloadService {
    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }
}
