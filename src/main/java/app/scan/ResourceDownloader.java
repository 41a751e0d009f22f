package app.scan;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.common.lib.xutils.download.DownloadInfo;
import com.common.lib.xutils.exception.DbException;
import com.common.lib.xutils.exception.HttpException;
import com.mob.expedite.LibConstants;
import com.mob.expedite.config.jsonbean.NavConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.service.BackgroudWorkService;

import java.io.File;

/**
 * Downloads a configured resource file, checks its MD5, and then copies it into the resource
 * location for its type.
 */
public class ResourceDownloader {
    /**
     * 获得资源文件路径
     */
    private static String getResourceDir(Context context, LibConstants.ResourceType type) {
        String file = FileUtil2.getStoragePath(context, "sp_d_res") + File.separator + type.name();
        return file;
    }

    /**
     * 根据资源类型下載
     */
    public static DownloadInfo downloadResource(final Context context, final NavConfigBean navConfigBean, final LibConstants.ResourceType resourceType) {
        DownloadInfo downloadInfo = null;
        if (AppManager.getInstance().getDownloadManager() == null) {
            return null;
        }
        if (navConfigBean == null) {
            return null;
        }
        String url = navConfigBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String fileName = URLUtil.guessFileName(url, "", "");
        String saveDir = getResourceDir(context, resourceType);
        // The type's download folder is cleared first so a stale file of the same name cannot be
        // picked up.
        ResourceFiles.deleteFile(context, new File(saveDir));
        final String savePath = saveDir + "/" + fileName;
        // The post-decrement loop runs with tryCount 2, 1 and 0, giving three attempts, and it
        // stops after the first attempt that enqueues without a DbException.
        int tryCount = 2;
        // up to three attempts while the download database throws
        while (tryCount-- >= 0) {
            try {
                downloadInfo = AppManager.getInstance().getDownloadManager()
                        .createDownloadInfo(url, savePath,
                                true, false, 1);
                final DownloadInfo finalDownloadInfo = downloadInfo;
                AppManager.getInstance()
                        .getDownloadManager().addNewDownload(finalDownloadInfo, new DownloadCallback<File>() {

                    @Override
                    public void onStart() {
                        ExLogs.d("XUtilsDownload", 2, "download start resouce");
                    }

                    @Override
                    public void onCancelled() {
                        try {
                            AppManager.getInstance()
                                    .getDownloadManager().removeDownload(finalDownloadInfo);
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                        ExLogs.d("XUtilsDownload", 2, "download cancel resouce");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(final ResultHolder<File> result) {
                        // The do/while(false) lets each failed check break straight to the end
                        // without nesting.
                        do {
                            if (result == null) {
                                break;
                            }
                            if (result.data == null) {
                                break;
                            }
                            if (!result.data.exists()) {
                                break;
                            }
                            final String filePath = finalDownloadInfo.getFileSavePath();
                            String md5 = FileUtil2.getFileMd5(filePath);
                            // A checksum mismatch drops the download record, and the existing
                            // resource stays in place.
                            if (md5.equalsIgnoreCase(navConfigBean.getMd5())) {
                                // The copy runs on the pool to keep file I/O off the callback
                                // thread.
                                ExecutorPool.getNetworkExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // 保存到指定文件夹
                                            File localFile = ResourceFiles.getResourceFile(context, resourceType.name());
                                            ResourceFiles.deleteFile(context, localFile);
                                            FileCopier.copy(filePath,
                                                    localFile.getAbsolutePath());

                                            ExLogs.d("XUtilsDownload", 2, "resource download path:" + localFile.getAbsolutePath() + " :" + localFile.getPath());

                                            // The path is registered only after the copy succeeds;
                                            // an exception skips both registering and record
                                            // removal.
                                            AppManager.getInstance().getResourceManager().saveResourcePath(resourceType, localFile.getAbsolutePath());
                                            if (resourceType == LibConstants.ResourceType.APP_CONF_FILE) {
                                                ExLogs.d("XUtilsDownload", 2, "NAV:download version:" + navConfigBean.getVersion() + ":" + navConfigBean.getUrl());
                                                // Only the app config file sends a change broadcast
                                                // so that listeners reload it.
                                                BackgroudWorkService.sendBroadcastNotify(context, BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CHANGE);
                                            }
                                            AppManager.getInstance()
                                                    .getDownloadManager().removeDownload(finalDownloadInfo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                try {
                                    AppManager.getInstance()
                                            .getDownloadManager().removeDownload(finalDownloadInfo);
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } while (false);
                    }

                    @Override
                    public void onFailure(HttpException e, String strMsg) {
                        //删除数据库信息
                        try {
                            AppManager.getInstance()
                                    .getDownloadManager().removeDownload(finalDownloadInfo);
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                break;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Returns null when the manager, the config or the URL is missing, or when all three
        // attempts threw.
        return downloadInfo;
    }
}
