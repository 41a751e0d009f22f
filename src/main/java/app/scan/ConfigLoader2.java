/*
 * Keeps one JSON config bean of type T in memory, loads it at construction and again whenever the
 * external-file switch changes, and later refreshes it from a download. Loading tries the app's
 * private file (or, with the switch on, a file in the external directory), then the bundled asset,
 * then the default bean, and reports the outcome through onConfigChanged. A download runs on the
 * cached pool; a valid bean with a higher version replaces the current one, is announced, and is
 * saved to the private file for the next load. The private file is read and written under one
 * lock.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorbevik.applock.entity.BaseConfigBean;
import com.lorbevik.applock.entity.CustomResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConfigLoader2<T extends BaseConfigBean> {

    private static final String TAG = "lockerConfigLoader";

    /**
     * When true, loadConfig reads the external directory instead of the app's private files.
     */
    private final AtomicBoolean mDoorOpened = new AtomicBoolean(false);

    private final Context mAppContext;
    private final T mDefaultBean;
    private final String mFileName;

    /**
     * Volatile so a bean replaced on the download thread is seen by getConfig callers. The
     * reader-based parse writes this field directly, so a failed source can leave it null until a
     * later source or the default fills it.
     */
    private volatile T mConfigBean;
    private Object mLock=new Object();

    public ConfigLoader2(Context context, T defaultBean, String fileName) {
        mAppContext = context.getApplicationContext();
        mDefaultBean = defaultBean;
        mFileName = fileName;
        // This runs inside the superclass constructor, so the subclass's onConfigChanged is called
        // before the subclass's own fields are initialised.
        loadConfig();
    }

    public void openDoor() {
        mDoorOpened.set(true);
        // The reload is synchronous, so getConfig reflects the new source as soon as this returns.
        reloadConfig();
    }

    public void closeDoor() {
        mDoorOpened.set(false);
        reloadConfig();
    }

    public T getConfig() {
        return mConfigBean;
    }

    /**
     * reload the config file
     */
    private void reloadConfig() {
        loadConfig();
    }

    private void loadConfig() {
        Context context = mAppContext;
        String fileName = mFileName;
        if (mDoorOpened.get()) { // external file mode
            if (!loadFromExternalFile(context, fileName)) {
                if (!loadFromAssetFile(context, fileName)) {
                    mConfigBean = mDefaultBean;
                }
            }
        } else { // normal mode
            if (!loadFromFile(context, fileName)) {
                if (!loadFromAssetFile(context, fileName)) {
                    mConfigBean = mDefaultBean;
                }
            }
        }

        // Called after every load, including when the default bean was used; false marks it as a
        // local load.
        onConfigChanged(mConfigBean, false);
    }

    private boolean loadFromAssetFile(Context context, String fileName) {
        boolean result = false;
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            // Every source is parsed into the runtime class of the default bean.
            result = parse(in, mDefaultBean);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private boolean loadFromFile(Context context, String fileName) {
        boolean result = false;
        // Shares mLock with saveToFile, so a read never overlaps a write of a downloaded config.
        synchronized (mLock){
            InputStreamReader in = null;
            try {
                in = new InputStreamReader(context.openFileInput(fileName), "UTF-8");
            } catch (Exception ignored) {

            }
            if (in != null) {
                // an unparsable saved file is deleted
                result = parse(in, mDefaultBean);
                if (!result) {
                    // Deleting the file lets the next load fall through to the asset instead of
                    // failing on the same content again.
                    File file = new File(context.getFilesDir(), fileName);
                    file.delete();
                }
            }


        }
        return result;
    }

    private boolean loadFromExternalFile(Context context, String fileName) {
        boolean result = false;
        InputStreamReader in = null;
        try {
            // A missing file throws here, which leaves the reader null and the result false.
            File file = new File(FileUtil.getExternalDir(), fileName);
            in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        } catch (Exception ignored) {
        }
        if (in != null) {
            result = parse(in, mDefaultBean);
        }
        return result;
    }

    private boolean parse(Reader reader, T t) {
        try {
            // Gson returns null for empty input; that counts as a failure, so the caller moves on
            // to the next source.
            mConfigBean = (T) new Gson().fromJson(reader, t.getClass());
            if (mConfigBean != null) {
                return true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * The second argument is false after a local load and true after an accepted download.
     */
    public abstract void onConfigChanged(T configBean, boolean isUpdatedFromDownload);

    public void downloadConfig() {
        ExecutorPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {

                String configUrl =LockerController.getInstance().buildConfigUrl();
                if (!TextUtils.isEmpty(configUrl)) {
                    // The current bean's version and the cached extra parameters are appended; for
                    // example, version 3 adds &file_ver=3& followed by the lang, country, package
                    // and os pairs.
                    configUrl+="&file_ver="+mConfigBean.getVersion()+"&"+getExraUrlInfo();

                    String responseStr = NetworkHelper2.postRequest(mAppContext, configUrl, null,"", false);
                    CustomResponse customResponse=NetworkHelper2.parseResponse(responseStr);
                    // Only a parsed response with code 0 is applied; its data field carries the
                    // raw JSON of the new config.
                    if(customResponse!=null&&customResponse.code==0){
                        AppLog.log("locker download config:"+configUrl+"  "+responseStr);
                        updateConfig(customResponse.data);
                    }else{
                        AppLog.log("avl download config faled");
                    }

                }
            }
        });
    }

    private void updateConfig(String newConfig) {
        T bean = parse(newConfig, mDefaultBean);
        // The candidate must pass isValid and carry a strictly higher version: with version 5
        // loaded, a download at 5 is ignored and one at 6 is applied.
        if (bean != null && bean.isValid()) {
            if (mConfigBean == null || mConfigBean.getVersion() < bean.getVersion()) {

                mConfigBean = bean;
                onConfigChanged(mConfigBean, true);
                // The raw downloaded text, not a re-serialised bean, is saved, and it becomes what
                // the next normal-mode load reads.
                saveToFile(mAppContext, mFileName, newConfig);
            }
        }
    }

    private T parse(String content, T t) {
        T bean = null;
        try {
            // Unlike the reader-based parse, this never touches mConfigBean and returns null on
            // any parse error.
            bean = (T) new Gson().fromJson(content, t.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    private boolean saveToFile(Context context, String fileName, String content) {
        boolean result = false;
        if (content != null) {
            synchronized (mLock){
                try {
                    // MODE_PRIVATE overwrites the previous file; a failed write is swallowed and
                    // shows only as a false result.
                    FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
                    out.write(content);
                    out.close();
                    result = true;
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Static, so the parameter string is built once and shared by every loader in the process.
     */
    static String mUrlParam;

    private String getExraUrlInfo() {
        // Built on the first download; if building throws, the field stays empty and building is
        // retried on the next download.
        if (TextUtils.isEmpty(mUrlParam)) {
            try {
                //国家 包名
                mUrlParam = "lang=" + SystemSettingsUtil.getLanguageCode() + "&country=" + Locale.getDefault().getCountry() + "&pkname=" + mAppContext.getPackageName()
                        + "&version="+1
                        + "&os=android";
            } catch (Exception e) {
            }
        }
         return mUrlParam;
    }
}
