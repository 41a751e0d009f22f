// Stand-in for xUtils' DownloadManager (download sample): a small working downloader. Each
// download is a plain HTTP GET on its own thread, written to the record's save path; the callback
// runs on the main thread (onStart, onLoading, then onSuccess with the file or onFailure).
// Records are kept in memory only.
package com.common.lib.xutils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.lib.xutils.exception.DbException;
import com.common.lib.xutils.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.scan.DownloadCallback;
import app.scan.ResultHolder;

public class DownloadManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

    DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * autoResume and autoRename are only stored and priority is dropped; every download restarts
     * from byte zero into the given path, where xUtils can resume and rename.
     */
    public DownloadInfo createDownloadInfo(String url, String savePath, boolean autoResume,
                                           boolean autoRename, int priority) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setFileSavePath(savePath);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        return info;
    }

    public void addNewDownload(final DownloadInfo info, final DownloadCallback<File> callback) throws DbException {
        synchronized (downloads) {
            downloads.add(info);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info, callback);
            }
        }, "xutils-download").start();
    }

    public void removeDownload(DownloadInfo info) throws DbException {
        synchronized (downloads) {
            // Only forgets the record; a running thread still finishes and calls back, whereas
            // xUtils also cancels it.
            downloads.remove(info);
        }
    }

    private void download(DownloadInfo info, final DownloadCallback<File> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(callback, new HttpException(code, conn.getResponseMessage()));
                return;
            }
            final long total = conn.getContentLength();
            final File file = new File(info.getFileSavePath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                }
                final long done = current;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted once after the whole body is read, not repeatedly during transfer
                        // as xUtils does.
                        callback.onLoading(total, done, false);
                    }
                });
            } finally {
                out.close();
                in.close();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new ResultHolder<File>(file));
                }
            });
        } catch (Exception e) {
            fail(callback, new HttpException(0, String.valueOf(e.getMessage())));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final DownloadCallback<File> callback, final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e, e.getMessage());
            }
        });
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
