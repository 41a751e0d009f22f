package app.scan;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK that MyApp starts with an empty configuration. It only
 * logs that it was started.
 */
public class AnalyticsSdk {
    private static Config config;

    public static void init(Context context, Config cfg) {
        config = cfg;
        Log.d("AnalyticsSdk", "init");
    }

    public static class Config {
        public static class Builder {
            public Config build() {
                return new Config();
            }
        }
    }
}
