package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.config.AvlConfigBean;
import com.mob.expedite.entity.info.BaseConfigBean;
import com.mob.expedite.entity.info.CustomResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loader of the AVL config files (avl.json, white_black.json, avlfile.json): files dir (or the
 * external dir while the "door" is open), then assets, then the default bean. downloadConfig asks
 * the file's URL from avl.json's url block and keeps a newer version.
 */
public abstract class AvlConfigLoader<T extends BaseConfigBean> {

    private final AtomicBoolean mDoorOpened = new AtomicBoolean(false);

    private final Context mAppContext;
    private final T mDefaultBean;
    private final String mFileName;

    private volatile T mConfigBean;
    private final Object mLock = new Object();

    public AvlConfigLoader(Context context, T defaultBean, String fileName) {
        mAppContext = context.getApplicationContext();
        mDefaultBean = defaultBean;
        mFileName = fileName;
        // Runs inside the constructor, so a subclass's own fields are not yet initialised when
        // onConfigChanged is first called.
        loadConfig();
    }

    public void openDoor() {
        mDoorOpened.set(true);
        // Reloads at once, so the external copy, or assets, replaces the current bean straight
        // away.
        loadConfig();
    }

    public void closeDoor() {
        mDoorOpened.set(false);
        loadConfig();
    }

    public T getConfig() {
        return mConfigBean;
    }

    private void loadConfig() {
        // Lookup order: while the door is open, the external dir, then assets, then the default.
        // Otherwise the files dir, then assets, then the default. The first source that parses
        // wins.
        if (mDoorOpened.get()) {
            if (!loadFromExternalFile(mAppContext, mFileName)) {
                if (!loadFromAssetFile(mAppContext, mFileName)) {
                    mConfigBean = mDefaultBean;
                }
            }
        } else {
            if (!loadFromFile(mAppContext, mFileName)) {
                if (!loadFromAssetFile(mAppContext, mFileName)) {
                    mConfigBean = mDefaultBean;
                }
            }
        }
        // Called after every load, including when the default bean is used. false marks a local
        // source.
        onConfigChanged(mConfigBean, false);
    }

    private boolean loadFromAssetFile(Context context, String fileName) {
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            return parse(in, mDefaultBean);
        } catch (Exception ignored) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Holds mLock so the read cannot overlap saveToFile writing the same file.
     */
    private boolean loadFromFile(Context context, String fileName) {
        synchronized (mLock) {
            InputStreamReader in = null;
            try {
                in = new InputStreamReader(context.openFileInput(fileName), "UTF-8");
            } catch (Exception ignored) {
                return false;
            }
            boolean result = parse(in, mDefaultBean);
            close(in);
            // An unparsable file in the files dir is deleted, so later loads go straight to
            // assets. External and asset files are never deleted.
            if (!result) {
                new File(context.getFilesDir(), fileName).delete();
            }
            return result;
        }
    }

    private boolean loadFromExternalFile(Context context, String fileName) {
        InputStreamReader in = null;
        try {
            File file = new File(FileUtil2.getExternalDir(), fileName);
            in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return parse(in, mDefaultBean);
        } catch (Exception ignored) {
            return false;
        } finally {
            close(in);
        }
    }

    private void close(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    private boolean parse(Reader reader, T t) {
        try {
            T bean = (T) new Gson().fromJson(reader, t.getClass());
            if (bean != null) {
                // mConfigBean is replaced only when Gson yields a non-null bean. A failed parse
                // leaves the previous bean in place.
                mConfigBean = bean;
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public abstract void onConfigChanged(T configBean, boolean isFromServer);

    public void downloadConfig() {
        ExecutorPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                AvlConfigBean avl = AvlConfig.getConfig(mAppContext);
                // No URL for this file name in avl.json means nothing is downloaded.
                String configUrl = avl.avlUrl == null ? null : avl.avlUrl.getUrl(mFileName);
                if (TextUtils.isEmpty(configUrl)) {
                    return;
                }
                // Appends with "&" if the URL already has a query, else with "?". ".../cfg"
                // becomes ".../cfg?file_ver=3", and ".../cfg?x=1" becomes
                // ".../cfg?x=1&file_ver=3". Reads mConfigBean, so a bean must be loaded by then.
                configUrl += (configUrl.contains("?") ? "&" : "?") + "file_ver=" + mConfigBean.getVersion();
                String responseStr = NetworkHelper.postRequest(mAppContext, configUrl, null, "", false);
                CustomResponse customResponse = NetworkHelper.parseResponse(responseStr);
                // Only a parsed response with code 0 is applied. Any other response is dropped
                // without retrying.
                if (customResponse != null && customResponse.code == 0) {
                    updateConfig(customResponse.data);
                }
            }
        });
    }

    private void updateConfig(String newConfig) {
        T bean = null;
        try {
            bean = (T) new Gson().fromJson(newConfig, mDefaultBean.getClass());
        } catch (Exception e) {
        }
        // The new bean must parse and pass isValid. It is kept only if its version is strictly
        // higher: version 3 over 3 is ignored, 4 over 3 is taken.
        if (bean != null && bean.isValid()) {
            if (mConfigBean == null || mConfigBean.getVersion() < bean.getVersion()) {
                mConfigBean = bean;
                // Listeners are told before the file is written. If saving fails, the newer bean
                // stays in memory but the next start reads the old file.
                onConfigChanged(mConfigBean, true);
                // Saves the raw server text, not the re-serialised bean, so loadFromFile reads
                // back exactly what was received.
                saveToFile(newConfig);
            }
        }
    }

    private void saveToFile(String content) {
        synchronized (mLock) {
            try {
                // MODE_PRIVATE replaces any existing file. A failed write is ignored.
                FileOutputStream fos = mAppContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
                OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
                out.write(content);
                out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
