/*
 * Holds one typed JSON config parsed with Gson, and lets subclasses react to it through
 * onConfigChanged. The constructor loads right away: first from external storage or from the app's
 * private files, depending on the externalFirst flag, then from assets, and finally from the
 * default bean; the callback fires after every load. requestUpdate downloads a candidate from a
 * URL that the app config supplies, and applyUpdate accepts it only when it is valid and has a
 * higher version, then notifies and writes the raw JSON to private files, where the next
 * internal-first load reads it. A shared lock keeps the private-file read and write apart.
 */
package app.scan;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.expedite.entity.info.BaseConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expmob.cc.bll.BizResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 配置文件载入器
 */
public abstract class ConfigLoader<T extends BaseConfigBean> {

    private final Context context;

    private final T defaultConfig;

    private final String fileName;

    /**
     * Volatile so that callers on other threads see the latest assignment; the object is swapped
     * as a whole on load or update.
     */
    private volatile T config;

    private final AtomicBoolean externalFirst = new AtomicBoolean(false);

    /**
     * Guards only loadFromFiles and saveToFile, which touch the same private file.
     */
    private Object lock = new Object();

    /**
     * Static, so every loader shares one string; it is built on the first call that succeeds.
     */
    static String commonParams;

    private String buildCommonParams(){
        // If building throws, commonParams stays unset, this returns it unchanged, and the next
        // call tries again.
        if(TextUtils.isEmpty(commonParams)) {
            try {
                commonParams = "bid=" + Analytics2.getInstance().getUnknownId() +
                        "&lang=" + DeviceUtils.getLanguage() +
                        "&country=" + Locale.getDefault().getCountry() +
                        "&pkname=" + context.getPackageName() +
                        "&version=" + AppInfo2.getInstance(context).getVersion() +
                        "&channel=" + AppInfo2.getInstance(context).getChannel() +
                        "&os=android&apiver=3.3" +
                        "&resolu=" + DeviceUtils.getResolution(context)+
                        "&geo="+DeviceUtils.getGeo(context);
            } catch (Exception e) {
            }
        }
        return commonParams;
    }

    public ConfigLoader(Context ctx, T defaultConfig, String fileName) {

        this.context = ctx.getApplicationContext();

        this.defaultConfig = defaultConfig;

        this.fileName = fileName;

        // 先进行一次配置文件的载入操作
        load();

    }

    /**
     * Runs at the end of every load, even when the value did not change, and after each accepted
     * update; subclasses must therefore tolerate repeats, which is why AppConfigManager compares
     * versions.
     */
    public abstract void onConfigChanged(T config);

    /**
     * Reloads immediately, so by return the source switch has taken effect and onConfigChanged has
     * fired.
     */
    public void enableExternalFirst() {
        externalFirst.set(true);
        reload();
    }

    public void disableExternalFirst() {
        externalFirst.set(false);
        reload();
    }

    public T getConfig() {
        return this.config;
    }

    private void reload() {
        load();
    }

    // 读取配置文件
    private void load() {

        Context ctx = context;
        String fileName = this.fileName;


        // With externalFirst set the order is external, then assets, then default; otherwise it is
        // private files, then assets, then default. Each order skips the other's first source.
        if (externalFirst.get()) {
            if (!loadFromExternal(ctx, fileName)) {
                if (!loadFromAssets(ctx, fileName)) {
                    // A failed parse can leave config null, so assigning the default here keeps
                    // config non-null after every load.
                    this.config = defaultConfig;
                }
            }
        } else {
            if (!loadFromFiles(ctx, fileName)) {
                if (!loadFromAssets(ctx, fileName)) {
                    this.config = defaultConfig;
                }
            }
        }

        onConfigChanged(config);
    }


    // 从assets 中读取配网配置文件
    private boolean loadFromAssets(Context ctx, String fileName) {

        boolean loadFinish = false;

        InputStreamReader streamReader = null;

        try {

            AssetManager assMan = ctx.getAssets();

            InputStream in = assMan.open(fileName);

            streamReader = new InputStreamReader(in, "UTF-8");

            // Assets are the baseline bundled with the app and are used whenever the preferred
            // source is missing or unreadable.
            loadFinish = parseConfig(streamReader, defaultConfig);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != streamReader) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return loadFinish;
    }

    // 从files目录读取配网配置文件
    private boolean loadFromFiles(Context ctx, String fileName) {

        boolean loadFinish = false;

        InputStreamReader streamReader = null;

        synchronized (lock) {
            try {
                FileInputStream fileInputStream = ctx.openFileInput(fileName);
                streamReader = new InputStreamReader(fileInputStream, "UTF-8");
            } catch (Exception e) {
            }

            if (null != streamReader) {
                loadFinish = parseConfig(streamReader, defaultConfig);
                // A cached file that exists but cannot be parsed is deleted, so later loads fall
                // back to assets until saveToFile writes a fresh copy.
                if (!loadFinish) {
                    // 删除原配置文件,进行重下载
                    File file = new File(ctx.getFilesDir(), fileName);
                    file.delete();
                }
            }
        }


        return loadFinish;
    }


    // 从SD卡中读取配网配置文件
    private boolean loadFromExternal(Context ctx, String fileName) {

        boolean loadFinish = false;

        InputStreamReader streamReader = null;

        try {

            // The external directory comes from FileUtil2; a missing file throws, the exception is
            // logged, and the method returns false.
            File f = new File(FileUtil2.getExternalDir(), fileName);

            InputStream in = new FileInputStream(f);

            streamReader = new InputStreamReader(in, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != streamReader) {
            loadFinish = parseConfig(streamReader, defaultConfig);
        }

        return loadFinish;
    }


    private boolean parseConfig(Reader reader, T defaultConfig) {

        boolean loaded = false;
        try {
            Gson gson = new Gson();

            // Assigns config directly, so a failed parse overwrites the current value; load's
            // fallbacks restore it. The target class is the runtime class of the default bean,
            // which makes the cast hold.
            this.config = (T) gson.fromJson(reader, defaultConfig.getClass());

            if (null != config) {
                loaded = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }


    /**
     * 尝试从服务器下载最新的配置文件数据
     */
    public void requestUpdate() {

        PlainBizHandler handler = new PlainBizHandler(context);

        // The constructor's load always leaves config non-null, so reading the version here does
        // not depend on a previous update.
        final long bcVerCode = this.config.getVersion();

        // The URL comes from the app config's ProtocolUrl, which receives this file name and the
        // current version.
        final String url = AppConfigManager.getAppConfig(context)
                .getProtocolUrl().getUrlConfig(context, fileName, bcVerCode);

        // An empty URL skips the request. Errors are ignored, so the current config simply stays
        // in place.
        if (!TextUtils.isEmpty(url)) {

            // sendPlain appends its own "&" plus device params after these common params, so the
            // final query repeats keys such as lang and version.
            handler.sendPlain(url + "&" + this.buildCommonParams(), new BizResponse<String>() {
                @Override
                public void onResponse(String response) {
                    applyUpdate(response);
                }

                @Override
                public void onError(String error) {

                }
            });
        }

    }

    // 根据版本更新需要更新的配置文件
    private void applyUpdate(String responseStr) {

        // parseJson returns null on malformed JSON, and then nothing changes.
        T tentativeUpdate = parseJson(responseStr, defaultConfig);

        if(null!=tentativeUpdate && tentativeUpdate.isValid()) {
            // Example: with current version 4, a download with version 5 is applied, reported with
            // "5" and saved; a download with version 4 is reported as "failed" and dropped.
            if (this.config == null || this.config.getVersion() < tentativeUpdate.getVersion()) {
                ExLogs.e("SBL_ConfigLoader", 2, "update config" + responseStr);
                Analytics2.getInstance().reportEvent(
                        "app_load_config",
                        fileName,
                        String.valueOf(tentativeUpdate.getVersion()));
                this.config = tentativeUpdate;
                // Listeners are notified before the file is written; if the write fails, the
                // in-memory config still holds until the next load reads the older source.
                onConfigChanged(this.config);
                //更新版本成功, 写入数据到文件中
                this.saveToFile(this.context, this.fileName, responseStr);
            } else {
                ExLogs.e("SBL_ConfigLoader", 2, "update config failed" + responseStr);
                Analytics2.getInstance().reportEvent(
                        "app_load_config",
                        fileName,
                        "failed");
            }
        }
    }

    private T parseJson(String s, T defaultConfig) {
        T uc = null;
        try {
            Gson gson = new Gson();
            uc = (T) gson.fromJson(s, defaultConfig.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uc;
    }

    // 写字符串到文件中
    private boolean saveToFile(Context ctx, String fileName, String responseStr) {

        boolean result = false;
        // A null response writes nothing and returns false.
        if (null != responseStr) {

            synchronized (lock) {
                try {
                    // MODE_PRIVATE replaces the whole file; exceptions are swallowed and leave
                    // result false.
                    FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
                    OutputStreamWriter streamWriter = new OutputStreamWriter(fos, "UTF-8");
                    streamWriter.write(responseStr);
                    streamWriter.close();
                    result = true;
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


}
