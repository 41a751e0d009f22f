/*
 * Loads the app config version entry from JSON. It prefers a file whose directory was saved in
 * preferences and falls back to a bundled asset. getResourceVersion keeps the parsed APP_CONF_FILE
 * result in memory, and saveResourcePath records a new directory and then forces a reread so that
 * memory copy follows the new file.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.expedite.LibConstants;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.IManager;

import java.util.Locale;

public class ResourceManager implements IManager {
    // 国碼
    public static String country = Locale.getDefault().getCountry().toLowerCase().trim();
    /**
     * Last parsed APP_CONF_FILE entry, reused while isFromFile is false.
     */
    AppEntity.ResourceVerion cachedVersion = null;
    private Context context;

    public ResourceManager(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void destory() {
    }

    /**
     * 获取app配置信息
     */
    public AppEntity.ResourceVerion getResourceVersion(LibConstants.ResourceType type, boolean isFromFile) {
        // isFromFile false returns the in-memory entry when one exists; isFromFile true skips it
        // and reads again.
        if (!isFromFile) {
            switch (type) {
                case APP_CONF_FILE:
                    if (cachedVersion != null) {
                        return cachedVersion;
                    }
                    break;
            }
        }

        //当前根路径
        String rootPath = ResourcePathStore.getResourcePath(context, type);

        String confContent = "";
        // A directory that was never saved reads back as empty, so this step is skipped and the
        // asset is read instead.
        if (!TextUtils.isEmpty(rootPath)) {
            //完整路径
            String filePath = rootPath;
            switch (type) {
                case APP_CONF_FILE:
                    // The saved value is a directory, and the config's relative path is appended
                    // after a slash.
                    filePath += "/" + LibConstants.AppConfigPath.appConfigPath;
                    break;
            }
            //读取文件内容
            confContent = FileUtil2.readFile(filePath);
        }

        //若读取配置失败，从asset读取
        if (TextUtils.isEmpty(confContent)) {
            // An empty result from the file step falls back to the asset with the same relative
            // path.
            switch (type) {
                case APP_CONF_FILE:
                    confContent = FileUtil2.readAssetFile(context, LibConstants.AppConfigPath.appConfigPath);
                    break;
            }
        }

        //配置字符串
        AppEntity.ResourceVerion resourceVersion = null;
        if (!TextUtils.isEmpty(confContent)) {
            // Gson throws on malformed JSON, and nothing here catches it, so the exception reaches
            // the caller.
            resourceVersion = new Gson().fromJson(confContent, AppEntity.ResourceVerion.class);
            if (resourceVersion != null) {
                switch (type) {
                    case APP_CONF_FILE:
                        cachedVersion = resourceVersion;
                        break;
                }
            }
        }

        // Null when neither source gave text or parsing gave null; the in-memory entry is then
        // left unchanged.
        return resourceVersion;
    }

    /**
     * 保存资源路径并重新加载配置
     */
    public void saveResourcePath(LibConstants.ResourceType type, String filePath) {
        // Nothing is stored for a path that does not exist. On success, the forced reread replaces
        // the in-memory entry with the new file's contents.
        if (FileUtil2.exists(filePath)) {
            ResourcePathStore.setResourcePath(context, type, filePath);
            getResourceVersion(type, true);
            ExLogs.d("saveResourceFilePath", 2, "type:" + type.name());
        }
    }

}
