/*
 * Downloads remote resource files, checks each against an expected MD5, installs it, and prepares
 * the local folders and bundled database it lives in. Both downloadResource overloads share one
 * shape: clear the per-type download folder, create a download record with up to three attempts
 * while the download database throws DbException, then on success verify the MD5 and, on the
 * network executor, copy the file into place, register it and announce the change. Cancel,
 * failure, MD5 mismatch and a finished install each remove the download record. initDatabase seeds
 * the AVL config folder from a bundled asset only when the database file is absent.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.common.lib.xutils.download.DownloadInfo;
import com.common.lib.xutils.download.DownloadManager;
import com.common.lib.xutils.download.DownloadService;
import com.common.lib.xutils.exception.DbException;
import com.common.lib.xutils.exception.HttpException;
import com.mob.expedite.AvlConstants;
import com.mob.expedite.LibConstants;
import com.mob.expedite.config.jsonbean.NavConfigBean;
import com.mob.expedite.entity.info.CheckUpdateBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.model.db.DBManager;
import com.mob.expedite.service.AvlBackgroudkService;
import com.mob.expedite.service.BackgroudWorkService;

import java.io.File;

public class ResourceDownloader {
    /**
     * 获得资源文件路径
     */
    private static String getResourceDir(Context context, LibConstants.ResourceType type) {
        // One folder per ResourceType, named after the enum constant, under the "sp_d_res" storage
        // path.
        String file = FileUtil2.getStoragePath(context, "sp_d_res") + File.separator + type.name();
        return file;
    }

    /**
     * 根据资源类型下載
     */
    public static DownloadInfo downloadResource(final Context context, final NavConfigBean navConfigBean, final LibConstants.ResourceType resourceType) {
        DownloadInfo downloadInfo = null;
        // Returns null without a download manager, a bean or a URL, creating nothing.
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
        // The file name is guessed from the URL alone, with no content-disposition or MIME type
        // given.
        final String fileName = URLUtil.guessFileName(url, "", "");
        String saveDir = getResourceDir(context, resourceType);
        // The per-type folder goes to ResourceFiles.deleteFile before the new file is saved into
        // it.
        ResourceFiles.deleteFile(context, new File(saveDir));
        final String savePath = saveDir + "/" + fileName;
        // With tryCount at 2 and the post-decrement compared with 0, the loop runs for 2, 1 and 0;
        // a successful addNewDownload breaks out at once.
        int tryCount = 2;
        // up to three attempts while the download database throws
        while (tryCount-- >= 0) {
            try {
                downloadInfo = AppManager.getInstance().getDownloadManager()
                        .createDownloadInfo(url, savePath,
                                true, false, 1);
                // A final copy lets the anonymous callback capture this attempt's record.
                final DownloadInfo finalDownloadInfo = downloadInfo;
                AppManager.getInstance()
                        .getDownloadManager().addNewDownload(finalDownloadInfo, new DownloadCallback<File>() {

                    @Override
                    public void onStart() {
                        ExLogs.d("XUtilsDownload", 2, "download start resouce");
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling drops the record from the download database; a DbException
                        // here is only logged.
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
                        // do/while(false) lets each missing piece (no result, no file, file not on
                        // disk) break out early, and in those cases the record stays.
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
                            // The saved file's MD5 is compared case-insensitively with the
                            // config's expected value; a mismatch removes only the record and
                            // leaves the downloaded file.
                            String md5 = FileUtil2.getFileMd5(filePath);
                            if (md5.equalsIgnoreCase(navConfigBean.getMd5())) {
                                // Copy and registration run on the network executor rather than on
                                // the callback thread.
                                ExecutorPool.getNetworkExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // 保存到指定文件夹
                                            File localFile = ResourceFiles.getResourceFile(context, resourceType.name());
                                            // The previously installed file for this type is
                                            // deleted before the new one is copied to the same
                                            // path.
                                            ResourceFiles.deleteFile(context, localFile);
                                            FileCopier.copy(filePath,
                                                    localFile.getAbsolutePath());

                                            ExLogs.d("XUtilsDownload", 2, "resource download path:" + localFile.getAbsolutePath() + " :" + localFile.getPath());

                                            // The resource manager records the new absolute path;
                                            // for APP_CONF_FILE a broadcast then tells
                                            // BackgroudWorkService that the config file changed.
                                            AppManager.getInstance().getResourceManager().saveResourcePath(resourceType, localFile.getAbsolutePath());
                                            if (resourceType == LibConstants.ResourceType.APP_CONF_FILE) {
                                                ExLogs.d("XUtilsDownload", 2, "NAV:download version:" + navConfigBean.getVersion() + ":" + navConfigBean.getUrl());
                                                BackgroudWorkService.sendBroadcastNotify(context, BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CHANGE);
                                            }
                                            // The record is removed only after a successful
                                            // install; an exception earlier leaves it in place and
                                            // is only logged.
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
                // Reached only when addNewDownload did not throw, ending the retry loop.
                break;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Holds the record from the last attempt whose createDownloadInfo succeeded, or null if
        // none did; the download itself finishes after return and is handled by the callbacks.
        return downloadInfo;
    }

    private static String getResourceDir(Context context,
                                         AvlConstants.ResourceType type) {
        // Same layout for the AVL resource types: one folder per type name under the "avl_d_res"
        // directory.
        String parentDir = FileUtil2.getDirPath(context, "avl_d_res");
        StringBuffer sbf = new StringBuffer();
        sbf.append(parentDir).append(File.separator).append(type.name());
        return sbf.toString();
    }

    /**
     * 清空文件夹
     *
     * @param context   context
     * @param directory 文件所在的目录
     */
    public static void clearDirectory(Context context, File directory) {
        try {
            // Deletes only direct children, and File.delete fails on a non-empty subfolder, which
            // stays. A non-directory argument does nothing, and any exception is logged.
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null && files.length > 0)
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //确保文件夹存在
    public static File ensureDirectory(Context context, String relativePath) {
        // Builds filesDir/relativePath one component at a time, replacing any plain file that sits
        // where a folder belongs and setting permissions on each level. Empty components from
        // leading or doubled separators only add a separator. Example: "AVL_CONFIG/avl" creates
        // filesDir/AVL_CONFIG/ and then filesDir/AVL_CONFIG/avl/.
        File baseDir = context.getFilesDir();
        File file = new File(baseDir, relativePath);
        if (!file.exists() || !file.isDirectory()) {
            String[] dirs = relativePath.split(File.separator);
            String tmp = baseDir.getAbsolutePath();
            for (String dir : dirs) {
                if (TextUtils.isEmpty(dir)) {
                    tmp += File.separator;
                } else {
                    tmp += dir + File.separator;
                    File f = new File(tmp);
                    if (f.exists() && !f.isDirectory()) {
                        f.delete();
                    }
                    f.mkdirs();
                    FileUtil2.setDirPermissions(context, f);
                }
            }
        }
        // The leaf is checked again after the loop, so a plain file at the leaf is replaced by a
        // folder and its permissions are set even when no step ran.
        if (file.exists()) {
            if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        FileUtil2.setDirPermissions(context, file);
        return file;
    }

    /**
     * Returns at once when filesDir/AVL_CONFIG/avl/d_avl_exh already exists, so the bundled copy
     * happens only once. Otherwise the folder is emptied, the asset avl/d_avl_exh is copied in and
     * the parent folder (filesDir/AVL_CONFIG) is handed to SecurityConfigCache. Failures are
     * logged, not thrown.
     */
    public static void initDatabase(Context context) {
        StringBuilder sb = new StringBuilder();
        File configDir = ensureDirectory(context, sb
                .append(AvlConstants.ResourceType.AVL_CONFIG.name())
                .append(File.separator).append("avl").toString());
        sb.setLength(0);
        String pp = configDir.getAbsolutePath();
        pp += File.separator + "d_avl_exh";
        if (FileUtil2.exists(pp)) {
            AvlLog.log("db is save not need copy once");
            return;
        }
        try {
            if (FileUtil2.exists(configDir.getAbsolutePath())) {
                // The database is closed before its folder is emptied and replaced.
                DBManager.getInstance(context).closeDatabase();
                clearDirectory(context, configDir);
                ResourceFileHelper.copyAssetToFile(context, "avl"
                        + File.separator + "d_avl_exh", pp);
                SecurityConfigCache
                        .getInstance().installResource(
                                AvlConstants.ResourceType.AVL_CONFIG,
                                configDir.getParentFile().getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 下载资源文件
     *
     * @param context  context
     * @param bean     bean
     * @param resource resource
     */
    public static DownloadInfo downloadResource(final Context context, final CheckUpdateBean bean,
                                                final AvlConstants.ResourceType resource) {
        // Same flow as the NavConfigBean overload, but the manager comes from DownloadService,
        // logs go to AvlLog, and the install target is filesDir/<resource name> via
        // ensureDirectory. After the copy SecurityConfigCache installs the folder, and AVL_CONFIG
        // also starts the config-change action on AvlBackgroudkService.
        DownloadInfo downloadInfo = null;
        DownloadManager downloadManager = DownloadService
                .getDownloadManager(context);
        if (downloadManager != null && bean != null) {
            final String url = bean.getUrl();
            AvlLog.log("downLoadResource:" + url);
            if (!TextUtils.isEmpty(url)) {
                final String fileName = URLUtil.guessFileName(url, "", "");
                String resDir = getResourceDir(context, resource);
                File downloadDir = new File(resDir);
                clearDirectory(context, downloadDir);
                String filename = resDir + "/" + fileName;
                int tryCount = 2;
                while (true) {
                    // Checks and then decrements: tryCount 2, 1 and 0 pass, giving the same three
                    // attempts as the other overload.
                    if (tryCount < 0) {
                        break;
                    }
                    --tryCount;
                    try {
                        downloadInfo = downloadManager.createDownloadInfo(url,
                                filename, true, false, 1);
                        final DownloadInfo finalDownloadInfo = downloadInfo;
                        downloadManager.addNewDownload(finalDownloadInfo,
                                new DownloadCallback<File>() {
                                    @Override
                                    public void onStart() {
                                        AvlLog
                                                .log("XUtilDownloadHelper：download start resouce");
                                    }

                                    @Override
                                    public void onCancelled() {
                                        try {
                                            AvlLog
                                                    .log("downLoadResource:onCancelled"
                                                            + url);
                                            downloadManager
                                                    .removeDownload(finalDownloadInfo);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        AvlLog
                                                .log("XUtilDownloadHelper:download cancel resouce");
                                    }

                                    @Override
                                    public void onLoading(long total,
                                                          long current, boolean isUploading) {

                                    }

                                    @Override
                                    public void onSuccess(
                                            ResultHolder<File> arg0) {
                                        // A null holder, null result file or file missing from
                                        // disk does nothing, and the record stays.
                                        if (arg0 != null && arg0.result != null && arg0.result.exists()) {
                                            AvlLog
                                                    .log("downLoadResource:onSuccess"
                                                            + url);
                                            final String fileSavePath = finalDownloadInfo
                                                    .getFileSavePath();
                                            boolean md5Equals = FileUtil2.getFileMd5(
                                                    fileSavePath)
                                                    .equalsIgnoreCase(bean.getMd5());
                                            if (md5Equals) {
                                                ExecutorPool.getNetworkExecutor()
                                                        .execute(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // The install folder is emptied only after the
                                                                            // database is closed, and the folder path is passed
                                                                            // as the copy destination.
                                                                            File dir = ensureDirectory(
                                                                                    context,
                                                                                    resource.name());
                                                                            DBManager
                                                                                    .getInstance(context)
                                                                                    .closeDatabase();
                                                                            clearDirectory(
                                                                                    context,
                                                                                    dir);
                                                                            FileCopier.copy(
                                                                                    fileSavePath,
                                                                                    dir.getAbsolutePath());
                                                                            SecurityConfigCache
                                                                                    .getInstance()
                                                                                    .installResource(
                                                                                            resource,
                                                                                            dir.getAbsolutePath());
                                                                            if (resource == AvlConstants.ResourceType.AVL_CONFIG) {
                                                                                AvlBackgroudkService
                                                                                        .startAction(context,
                                                                                                AvlConstants.AvlActions.actionAvlConfigFileChange);
                                                                            }
                                                                            // The record is removed only once the whole install
                                                                            // succeeded; an earlier exception is only logged.
                                                                            downloadManager
                                                                                    .removeDownload(finalDownloadInfo);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                            } else {
                                                try {
                                                    AvlLog
                                                            .log("downLoadResource:onSuccess md5 error"
                                                                    + url);
                                                    downloadManager
                                                            .removeDownload(finalDownloadInfo);
                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(
                                            HttpException arg0, String arg1) {
                                        try {
                                            downloadManager
                                                    .removeDownload(finalDownloadInfo);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The last successfully created record or null, as in the other overload; completion
        // arrives through the callbacks.
        return downloadInfo;
    }
}
