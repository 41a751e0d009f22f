package app.scan;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside statistics SDK that MyApp initialises with platform, key and channel.
 * It keeps the configuration and sends nothing anywhere.
 */
public class StatsSdk {
    private static StatsSdk instance;
    private Config config;

    private StatsSdk() {
    }

    public static synchronized StatsSdk getInstance(Context context) {
        if (instance == null) {
            instance = new StatsSdk();
        }
        return instance;
    }

    public void init(Config config) {
        this.config = config;
        Log.d("StatsSdk", "init channel=" + config.channel + " enabled=" + config.enabled);
    }

    public static class Config {
        String platform;
        boolean enabled;
        String appKey;
        String channel;

        public static class Builder {
            private final Config config = new Config();

            public Builder setPlatform(String platform) {
                config.platform = platform;
                return this;
            }

            public Builder setEnabled(boolean enabled) {
                config.enabled = enabled;
                return this;
            }

            public Builder setAppKey(String appKey) {
                config.appKey = appKey;
                return this;
            }

            public Builder setChannel(String channel) {
                config.channel = channel;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
