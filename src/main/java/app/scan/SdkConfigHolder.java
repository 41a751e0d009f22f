/*
 * Lazily created singleton that holds the ConfigCallback and application context passed to init,
 * and returns "-1" as its default id.
 */
package app.scan;

import android.content.Context;

/**
 * sdk公用配置维护者
 */
public class SdkConfigHolder {
    static SdkConfigHolder instance;

    private ConfigCallback callback;
    private Context appContext;

    private SdkConfigHolder() {
    }

    public static SdkConfigHolder getInstance() {
        if (instance == null) {
            instance = new SdkConfigHolder();
        }
        return instance;
    }

    public void init(Context context, ConfigCallback callback) {
        this.callback = callback;
        // Only the application context is kept, so the holder does not hold on to a caller's
        // Activity.
        this.appContext = context.getApplicationContext();
    }

    public String getDefaultId() {
        return "-1";
    }
}
