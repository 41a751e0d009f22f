// Stand-in for xUtils' RequestCallBack<T> (the download callback that ResourceDownloader passes
// to the xUtils download manager).
package app.scan;

import com.common.lib.xutils.exception.HttpException;

public abstract class DownloadCallback<T> {
    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResultHolder<T> result);

    public abstract void onFailure(HttpException e, String msg);
}
