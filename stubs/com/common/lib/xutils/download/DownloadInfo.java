package com.common.lib.xutils.download;

/**
 * Stand-in for xUtils' DownloadInfo: one download's URL and target file.
 */
public class DownloadInfo {
    final String url;
    final String fileSavePath;

    DownloadInfo(String url, String fileSavePath) {
        this.url = url;
        this.fileSavePath = fileSavePath;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }
}
