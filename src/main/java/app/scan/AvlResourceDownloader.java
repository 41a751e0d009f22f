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
import com.mob.expedite.entity.info.CheckUpdateBean;
import com.mob.expedite.model.db.DBManager;
import com.mob.expedite.service.AvlBackgroudkService;

import java.io.File;

/**
 * <p>
 * 资源下载器，对资源的更新，创建，删除
 */

public class AvlResourceDownloader {
    private static String getResourceDir(Context context,
                                         AvlConstants.ResourceType type) {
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
        return downloadInfo;
    }
}
