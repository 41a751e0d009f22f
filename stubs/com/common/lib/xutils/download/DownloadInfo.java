// Stand-in for xUtils' download record (DownloadInfo of the xUtils download sample): the URL and
// the path the file is saved to.
package com.common.lib.xutils.download;

public class DownloadInfo {
    private String downloadUrl;
    private String fileSavePath;
    private boolean autoResume;
    private boolean autoRename;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
