package app.scan;

import com.common.lib.xutils.exception.HttpException;

/**
 * Progress and outcome of one download of the download manager.
 */
public abstract class DownloadCallback<T> {
    public abstract void onStart();

    public abstract void onCancelled();

    public abstract void onLoading(long total, long current, boolean isUploading);

    public abstract void onSuccess(ResultHolder<T> result);

    public abstract void onFailure(HttpException error, String msg);
}
