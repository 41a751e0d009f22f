package com.common.lib.xutils.download;

import com.common.lib.xutils.exception.DbException;
import com.common.lib.xutils.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.scan.DownloadCallback;
import app.scan.ResultHolder;

/**
 * Stand-in for xUtils' DownloadManager: downloads a URL to a file on a worker thread (plain
 * HttpURLConnection, no resume, no database) and reports through the callback.
 */
public class DownloadManager {

    public DownloadInfo createDownloadInfo(String url, String fileSavePath, boolean autoResume,
                                           boolean autoRename, int priority) throws DbException {
        return new DownloadInfo(url, fileSavePath);
    }

    public void addNewDownload(final DownloadInfo info, final DownloadCallback<File> callback) throws DbException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                try {
                    File file = new File(info.fileSavePath);
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                        current += len;
                        callback.onLoading(total, current, false);
                    }
                    out.close();
                    in.close();
                    callback.onSuccess(new ResultHolder<File>(file));
                } catch (Exception e) {
                    callback.onFailure(new HttpException(String.valueOf(e)), String.valueOf(e));
                }
            }
        }).start();
    }

    public void removeDownload(DownloadInfo info) throws DbException {
    }
}
