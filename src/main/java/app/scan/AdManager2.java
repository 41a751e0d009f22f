/*
 * Loads and caches ads for placements described by a remote settings object, which is kept in
 * shared preferences and refreshed from a sync URL. A single instance is normally obtained through
 * getInstance, and initialize must run once before any load: it restores saved settings, tracks
 * activity lifecycles, starts a main-thread cache checker and starts a worker thread that sends
 * pending report URLs and fetches encrypted settings. loadAd and loadAdWithCallback both end in
 * loadPlacement, which runs prechecks, may serve an ad from the cache, and otherwise creates an
 * adapter and loads it through AdUtil. Listener chains around each load store results in the
 * cache, report events and count shows against per-placement frequency caps.
 */
package app.scan;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AdManager2 implements AdReporter {

    private static final Logger3 LOG = LoggerFactory3.getLogger("AdSdk");

    // Shared placeholder ad passed to error callbacks
    private static final NoopAd NOOP_AD = new NoopAd();

    /**
     * Application context, so the manager never holds an activity; initialize casts it to
     * Application to register lifecycle callbacks.
     */
    private final Context appContext;
    /**
     * Main-looper handler: it drives cacheChecker, receives error callbacks from loadPlacement and
     * receives settings updates posted from the sync worker.
     */
    private final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile AdManager2 instance;

    /**
     * Maps each loader to the time its first show was recorded. commitShow checks it so one loader
     * counts against the cap only once, and weak keys let loaders that are no longer referenced
     * drop out.
     */
    final WeakHashMap<AdLoader2, Long> showTimes = new WeakHashMap<>();

    /**
     * Last accepted settings, or null until initialize restores them or a sync delivers them.
     * updateConfig replaces it as a whole, and every placement lookup reads it.
     */
    private AdSettings2 remoteConfig;
    /**
     * Set once by initialize. A non-null value is what checkInitialized tests, so every load
     * throws until initialize has run.
     */
    private AdConfig config;
    /**
     * Weak maps from activity to task id: an entry is added in onActivityCreated and dropped in
     * onActivityDestroyed, and the resumed map holds an activity only between resume and pause.
     */
    private final WeakHashMap<Activity, Integer> createdActivities = new WeakHashMap<>();
    private final WeakHashMap<Activity, Integer> resumedActivities = new WeakHashMap<>();

    // cache
    private final KeyedAdCache<String> cacheStore = new KeyedAdCache<>();

    // 此处以placementId作为key，限制AutoCache模式
    private boolean autoCacheEnabled = true;
    /**
     * Bound to syncThread's looper in registerReceivers. It stays null until initialize reaches
     * that step, so triggerSync and the sync timers depend on that order.
     */
    private Handler syncHandler;
    /**
     * autoCheckCache takes a stored request for a placement from here. When none is found, it
     * builds a quiet one-off request.
     */
    private final Map<String, AdRequest2> requestsByPlacement = new HashMap<>();
    /**
     * Periodic cache maintenance on the main thread. The 60000 ms passed here is replaced by
     * config.checkIntervalMillis in initialize before the timer is started.
     */
    private final DelayTimer cacheChecker = new DelayTimer(mainHandler, new DelayTimer.CheckTask() {
        @Override
        public boolean check() {
            autoCheckCache();
            return false;
        }
    }, 60000);

    /**
     * Two passes over the settings. First it evicts cached ads whose placement is missing,
     * disabled or over its show cap. Then, for each enabled placement with isVisible set and under
     * its cap, it starts a preload while the cached count is below getLevel. Each tick starts at
     * most one load per placement, so a level of 3 with an empty cache needs at least three ticks
     * to fill if every load finishes between ticks.
     */
    private void autoCheckCache() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Cache auto check start");
        }

        // Purging happens before anything else, so expired entries are neither counted toward a
        // placement's level nor kept when preloading is off.
        cacheStore.purgeExpired();

        // Turning autoCacheEnabled off stops eviction and preloading but not the purge above.
        if (!autoCacheEnabled) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Cache auto check disabled");
            }
            return;
        }

        Hashtable<String, BatchConfig> placements = remoteConfig != null ? remoteConfig.getConfigs() : null;

        if (placements == null || placements.size() <= 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Cache auto check no placements");
            }
            return;
        }

        // A single timestamp is used for every cap check in this pass.
        long nowTime = System.currentTimeMillis();

        Collection<String> cachedPlacementIds = cacheStore.keys();
        for (String cachedPlacementId : cachedPlacementIds) {
            BatchConfig pm = placements.get(cachedPlacementId);
            boolean enablePlacement = pm != null ? pm.isEnabled() : false;
            FrequencyCap status = getShowStatus(cachedPlacementId);
            // A null status means the placement is absent from the settings, and that case is
            // already evicted through pm == null.
            boolean showLimited = status != null ? !status.isUnderCap(nowTime) : false;
            if (pm == null || !enablePlacement || showLimited) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache auto check clear placementId:" + cachedPlacementId + " enable:" + enablePlacement + " showLimited:" + showLimited);
                }
                cacheStore.removeKey(cachedPlacementId);
            }
        }

        // Preloading goes through loadAdInternal, which throws without config, so the method stops
        // here once eviction is done.
        if (config == null) {
            LOG.warn("Cache auto check not initialized!");
            return;
        }

        Set<String> placementIds = placements.keySet();
        for (String placementId : placementIds) {
            BatchConfig pm = placements.get(placementId);
            boolean enablePlacement = pm != null ? pm.isEnabled() : false;
            // isVisible acts as the per-placement auto-cache switch here.
            boolean autoCache = pm != null ? pm.isVisible() : false;
            FrequencyCap status = getShowStatus(placementId);
            boolean showLimited = status != null ? !status.isUnderCap(nowTime) : false;
            if (pm != null && enablePlacement && autoCache && !showLimited) {
                int cachedCount = cacheStore.size(placementId);
                // Example: getLevel 2 with one cached ad starts one preload, and getLevel 1 with
                // one cached ad logs the count and skips.
                if (pm.getLevel() > cacheStore.size(placementId)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Cache auto check preload placementId:" + placementId);
                    }

                    AdRequest2 request = requestsByPlacement.get(placementId);
                    if (request == null) {
                        // The builder flags matter only to renderAd. loadAdInternal's own listener
                        // still adds the result to cacheStore.
                        request = new AdRequest2.AdRequestBuilder(appContext, placementId).setCacheEnabled(false).setAutoRefresh(false).setShowOnLoad(false).setRetryOnFail(false).setReportEvents(false).build();
                    }
                    // autoCache true skips the cache lookup, tags the load with KIND_1, and makes
                    // canLoad test isUnderCap rather than canShow.
                    loadAdInternal(appContext, request, null, true);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Cache auto check cached placementId:" + placementId + " count:" + cachedCount);
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache auto check skip placementId:" + placementId + " enable:" + enablePlacement + " autoCache:" + autoCache + " showLimited:" + showLimited);
                }
            }
        }
    }

    /**
     * Immutable startup settings passed to initialize. They come from AdConfigBuilder, where only
     * the listener has a setter and every other field keeps the default shown.
     */
    public static class AdConfig {

        public static class AdConfigBuilder {
            private EventListener listener;
            private String defaultSessionId;
            private String testDeviceId;
            private boolean mopubTestMode;
            private String appVersion;
            private String appName;
            private String channel;
            private boolean imageLoaderEnabled = true;
            /**
             * With these defaults the first cache check runs 30 s after initialize and then every
             * 60 s.
             */
            private long checkDelayMillis = 30 * 1000;
            private long checkIntervalMillis = 60 * 1000;
            /**
             * syncConfig returns at once while this is empty, so no settings are fetched without
             * it.
             */
            private String syncUrl;
            private String extraInfo;
            private String category;

            public AdConfigBuilder setListener(EventListener listener) {
                this.listener = listener;
                return this;
            }

            public AdConfig build() {
                return new AdConfig(listener, defaultSessionId, testDeviceId, mopubTestMode, appVersion, appName, channel, imageLoaderEnabled, checkDelayMillis, checkIntervalMillis, syncUrl, extraInfo, category);
            }
        }

        /**
         * Receives every event from dispatchEvent. It may be null, in which case events are only
         * logged.
         */
        public final EventListener listener;
        /**
         * Passed to AdUtil.putAdmobTestDevice on each load. When empty, sessionKey is passed
         * instead.
         */
        public final String defaultSessionId;
        /**
         * When non-empty, initialize registers it with AdSettings.addTestDevice.
         */
        public final String testDeviceId;
        public final boolean mopubTestMode;
        public final String appVersion;
        public final String appName;
        public final String channel;
        public final boolean imageLoaderEnabled;
        public final long checkDelayMillis;
        public final long checkIntervalMillis;
        public final String syncUrl;
        public final String extraInfo;
        public final String category;

        /**
         * Private, so instances come only from AdConfigBuilder.build.
         */
        private AdConfig(EventListener listener, String defaultSessionId, String testDeviceId,
                         boolean mopubTestMode, String appVersion, String appName, String channel, boolean imageLoaderEnabled,
                         long checkDelayMillis, long checkIntervalMillis, String syncUrl, String extraInfo, String category) {
            this.listener = listener;
            this.defaultSessionId = defaultSessionId;
            this.testDeviceId = testDeviceId;
            this.mopubTestMode = mopubTestMode;
            this.appVersion = appVersion;
            this.appName = appName;
            this.channel = channel;
            this.imageLoaderEnabled = imageLoaderEnabled;
            this.checkDelayMillis = checkDelayMillis;
            this.checkIntervalMillis = checkIntervalMillis;
            this.syncUrl = syncUrl;
            this.extraInfo = extraInfo;
            this.category = category;
        }
    }

    /**
     * Called by dispatchEvent with an event name and its parameters. Load events arrive on the
     * main thread, while sync success and failure events arrive on the SyncWorker thread.
     */
    public interface EventListener {
        void onEvent(String event, Map<String, Object> data);
    }

    /**
     * Options for a single load call. Nothing changes after construction, and the container is
     * held weakly.
     */
    public static class AdRequest2 {

        /**
         * Every flag defaults to true except networkRequired, and sessionId and size stay null
         * unless set, so a session id is generated for each load.
         */
        public static class AdRequestBuilder {
            final Context context;
            final String placementId;
            private String sessionId;
            private AdSize2 size;
            private ViewGroup container;
            private NativeViewFactory viewBinder;
            private boolean cacheEnabled = true;
            private boolean autoRefresh = true;
            private boolean showOnLoad = true;
            private boolean retryOnFail = true;
            private boolean reportEvents = true;
            private boolean limitAware = true;
            private boolean networkRequired = false;

            /**
             * Both are required. The placement id keys the cache, the caps and the settings
             * lookup.
             */
            public AdRequestBuilder(Context context, String placementId) {
                if (context == null || placementId == null) {
                    throw new IllegalArgumentException("can not be null!");
                }
                this.context = context;
                this.placementId = placementId;
            }

            /**
             * Stored and later formatted by AdUtil.formatSize into the load extras.
             */
            public AdRequestBuilder setSize(int width, int height) {
                this.size = new AdSize2(width, height);
                return this;
            }

            public AdRequestBuilder setContainer(ViewGroup container) {
                this.container = container;
                return this;
            }

            public AdRequestBuilder setViewBinder(NativeViewFactory viewBinder) {
                this.viewBinder = viewBinder;
                return this;
            }

            public AdRequestBuilder setCacheEnabled(boolean cacheEnabled) {
                this.cacheEnabled = cacheEnabled;
                return this;
            }

            public AdRequestBuilder setAutoRefresh(boolean autoRefresh) {
                this.autoRefresh = autoRefresh;
                return this;
            }

            public AdRequestBuilder setShowOnLoad(boolean showOnLoad) {
                this.showOnLoad = showOnLoad;
                return this;
            }

            public AdRequestBuilder setRetryOnFail(boolean retryOnFail) {
                this.retryOnFail = retryOnFail;
                return this;
            }

            public AdRequestBuilder setReportEvents(boolean reportEvents) {
                this.reportEvents = reportEvents;
                return this;
            }

            public AdRequestBuilder setLimitAware(boolean limitAware) {
                this.limitAware = limitAware;
                return this;
            }

            public AdRequest2 build() {
                return new AdRequest2(context, placementId, sessionId, size, container, viewBinder, cacheEnabled, autoRefresh, showOnLoad, retryOnFail, reportEvents, limitAware, networkRequired);
            }
        }

        static class AdSize2 {
            final int width;
            final int height;

            public AdSize2(int width, int height) {
                this.width = width;
                this.height = height;
            }
        }

        final Context context;
        final String placementId;
        final String sessionId;
        final AdSize2 size;
        /**
         * A weak reference, so a pending request does not keep a view hierarchy alive.
         * getContainer can return null once the view has been collected.
         */
        final WeakReference<ViewGroup> containerRef;
        public final NativeViewFactory viewBinder;
        final boolean cacheEnabled;
        final boolean autoRefresh;
        final boolean showOnLoad;
        final boolean retryOnFail;
        final boolean reportEvents;
        public final boolean limitAware;
        final boolean networkRequired;

        public AdRequest2(Context context, String placementId, String sessionId, AdSize2 size, ViewGroup container,
                          NativeViewFactory viewBinder, boolean cacheEnabled, boolean autoRefresh,
                          boolean showOnLoad, boolean retryOnFail, boolean reportEvents, boolean limitAware, boolean networkRequired) {
            this.context = context;
            this.placementId = placementId;
            this.sessionId = sessionId;
            this.size = size;
            this.containerRef = container != null ? new WeakReference<>(container) : null;
            // Without a binder, a default NativeAdRenderer is built for every request.
            this.viewBinder = viewBinder != null ? viewBinder : createDefaultViewBinder(context);
            this.cacheEnabled = cacheEnabled;
            this.autoRefresh = autoRefresh;
            this.showOnLoad = showOnLoad;
            this.retryOnFail = retryOnFail;
            this.reportEvents = reportEvents;
            this.limitAware = limitAware;
            this.networkRequired = networkRequired;
        }

        ViewGroup getContainer() {
            return containerRef != null ? containerRef.get() : null;
        }
    }

    public static class NoopAd implements AdLoader2<NoopAd> {
        @Override
        public void load(Context context, Map<String, Object> params, LoadListener<NoopAd> listener) {

        }

        @Override
        public void destroy2() {

        }
    }

    /**
     * Double-checked locking. The context is used only by the first call, and later calls ignore
     * the argument.
     */
    public static AdManager2 getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AdManager2.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AdManager2(context);
            return instance;
        }
    }

    /**
     * Keeps only the application context, so passing an activity does not leak it.
     */
    public AdManager2(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Parses the JSON into settings and hands them to updateConfig, which drops a null result with
     * a warning.
     */
    public void updateConfigFromJson(String json) {
        AdSettings2 config = ThriftHelper.fromJson(json, AdSettings2.class);
        updateConfig(config);
    }

    /**
     * Built fresh on each call from the inner config of the current settings, or empty when there
     * is none. It feeds AdUtil's cache-timeout calculation and the loader.
     */
    private SyncSettings buildCacheConfig() {
        SyncSettings config;
        if (remoteConfig != null && remoteConfig.hasConfig()) {
            config = new SyncSettings(remoteConfig.getConfig());
        } else {
            config = new SyncSettings();
        }
        if (this.config != null) {
        }
        return config;
    }

    /**
     * Accepts new settings only after initialize and only when they are non-null and differ from
     * the current ones. It then persists them under "config" in the "adsdk" preferences, so the
     * next initialize starts with them.
     */
    public void updateConfig(AdSettings2 config) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("config:" + ThriftHelper.toJson(config));
        }

        // This check comes first, so even a null config throws before initialize.
        checkInitialized();

        if (config == null) {
            LOG.warn("config not valid:" + ThriftHelper.toJson(config));
            return;
        }

        // Skipping equal settings avoids rewriting preferences on every hourly sync.
        if (remoteConfig != null && remoteConfig.isEqualTo(config)) {
            LOG.debug("config not changed!");
            return;
        }

        remoteConfig = config;

        ThriftHelper.store(getPrefs(), "config", remoteConfig);

        if (LOG.isDebugEnabled()) {
            LOG.debug("config success:" + ThriftHelper.toJson(config));
        }

        onConfigApplied(remoteConfig);
    }

    /**
     * One-time setup, in order: store config, register the test device, restore saved settings,
     * hook activity lifecycles, set up the image loader, start the cache checker, attach cache
     * logging and start the sync worker. config is stored before the later steps, so if one of
     * them throws, a retry fails with "already initialized".
     */
    public void initialize(AdConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("configuration can not be null!");
        }

        if (this.config != null) {
            throw new IllegalStateException("already initialized!");
        }

        this.config = config;

        if (!StringUtils.isEmpty(config.testDeviceId)) {
            AdSettings.addTestDevice(config.testDeviceId);
        }

        // Null when nothing has been saved. In that case every placement lookup fails until a sync
        // delivers settings.
        remoteConfig = ThriftHelper.load(getPrefs(), "config", AdSettings2.class);

        onConfigApplied(remoteConfig);

        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                createdActivities.put(activity, activity.getTaskId());

                AdSettings2 settings2 = remoteConfig;
                // Reads the field once into a local so both null checks and the name refer to the
                // same settings.
                if (settings2 != null && settings2.getConfig() != null && AdUtil.hasInMobiSdk()) {
                    InmobiHelper.init(appContext, settings2.getConfig().getName());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivities.put(activity, activity.getTaskId());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                createdActivities.remove(activity);
            }
        });

        // Another component may already have set up the shared ImageLoader, so init runs only when
        // it has not.
        if (this.config.imageLoaderEnabled) {
            boolean lruMemory = false;
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(appContext, lruMemory);
            }
        }

        // setInterval must come before start so the 60000 ms given in the field initializer never
        // applies.
        cacheChecker.setInterval(this.config.checkIntervalMillis);
        cacheChecker.start(this.config.checkDelayMillis);
        // The cache is keyed by placement id, so the listener casts each key back to String. Every
        // callback here only writes debug logs.
        cacheStore.setListener(new KeyedAdCache.CacheListener() {
            @Override
            public void onRemoved(Object key, AdLoader2 value) {
                logRemove((String) key, value);
            }

            @Override
            public void onExpired(Object key, AdLoader2 value, long expireTime) {
                logPurge((String) key, value, expireTime);
            }

            @Override
            public void onCleared(Object key, AdLoader2 value) {
                logClear((String) key, value);
            }

            @Override
            public void onAdded(Object key, AdLoader2 value, long expireTime) {
                logAdd((String) key, value, expireTime);
            }

            @Override
            public void onPolled(Object key, AdLoader2 value) {
                logFetch((String) key, value);
            }

            private void logAdd(String placementId, AdLoader2 ad, long expire) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache add placementId:" + placementId + " expire:" + TimeUtils.formatDuration(expire) + " ad:" + AdUtil.describeAdapter(asAdView(ad)));
                }
            }

            private void logFetch(String placementId, AdLoader2 ad) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache fetch placementId:" + placementId + " ad:" + AdUtil.describeAdapter(asAdView(ad)));
                }
            }

            private void logClear(String placementId, AdLoader2 ad) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache clear placementId:" + placementId + " ad:" + AdUtil.describeAdapter(asAdView(ad)));
                }
            }

            private void logRemove(String placementId, AdLoader2 ad) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache remove placementId:" + placementId + " ad:" + AdUtil.describeAdapter(asAdView(ad)));
                }
            }

            private void logPurge(String placementId, AdLoader2 ad, long expire) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Cache purge placementId:" + placementId + " expire:" + TimeUtils.formatDuration(expire) + " ad:" + AdUtil.describeAdapter(asAdView(ad)));
                }
            }
        });

        // Started last, so the hourly sync that runs at once finds config already set.
        registerReceivers(appContext);
    }

    /**
     * Unwraps a FallbackAdapter to its inner adapter, then lets any matching widget interface
     * override that. Returns null when none applies, and the last matching check wins.
     */
    public static Widget asAdView(AdLoader2 ad) {
        Widget widget = null;
        if (ad instanceof FallbackAdapter) {
            FallbackAdapter adapter = (FallbackAdapter) ad;
            widget = adapter.getAdapter();
        }
        if (ad instanceof ViewWidget) {
            widget = (Widget) ad;
        }
        if (ad instanceof RenderableWidget) {
            widget = (Widget) ad;
        }
        if (ad instanceof DataWidget) {
            widget = (Widget) ad;
        }
        if (ad instanceof ActionWidget) {
            widget = (Widget) ad;
        }
        return widget;
    }

    /**
     * Maps the default native layout's view ids onto a NativeAdRenderer. Used whenever a request
     * has no binder.
     */
    public static NativeViewFactory createDefaultViewBinder(Context context) {
        final NativeViewFactory binder = new NativeAdRenderer(context)
                .setLayoutId(R.layout.ad_layout_default_native)
                .setIconImageId(R.id.ad_icon_view)
                .setTitleId(R.id.ad_title_text)
                .setTextId(R.id.ad_body_text)
                .setCallToActionId(R.id.ad_cta_text)
                .setMainImageId(R.id.ad_image_view)
                .setExtraViewOneId(R.id.ad_media_view_admob)
                .setExtraViewTwoId(R.id.ad_media_view_facebook)
                .setAdChoicesContainerId(R.id.ad_choices_panel)
                .setPrivacyFallbackIconId(R.id.ad_privacy_view)
                .setPrivacyIconId(R.id.ad_mopub_privacy_view);
        return binder;
    }

    /**
     * Leaves showingView as the only child. Example: children [A, B, C, D] with C at index 2:
     * removeViews(0, 2) leaves [C, D], then removeViews(1, 1) leaves [C]. When the view is not a
     * child, every child is removed.
     */
    static void showOnlyView(ViewGroup container, View showingView) {
        int showingIndex = container.indexOfChild(showingView);
        if (showingIndex >= 0) {
            container.removeViews(0, showingIndex);
            // the showing view is now the first child
            container.removeViews(1, container.getChildCount() - 1);
        } else {
            container.removeAllViews();
        }
    }

    /**
     * Picks a branch from the widget type and a request flag: ViewWidget needs cacheEnabled,
     * RenderableWidget needs autoRefresh, ActionWidget needs showOnLoad. In the view branches,
     * retryOnFail makes the container visible and reportEvents clears its other children. Both
     * view branches read the container without a null check.
     */
    public static void renderAd(Context context, AdLoader2 adLoader, AdManager2.AdRequest2 adRequest) {
        ViewGroup container = adRequest.getContainer();
        Widget adView = asAdView(adLoader);
        if (adView instanceof ViewWidget && adRequest.cacheEnabled) {
            if (adRequest.retryOnFail) {
                container.setVisibility(View.VISIBLE);
            }
            if (adRequest.reportEvents) {
                showOnlyView(container, ((ViewWidget) adView).createView());
            }
            // Runs after the other children are cleared, so the ad view ends up as the only child.
            ViewWidget.attachView((ViewWidget) adView, container);
        } else if (adView instanceof RenderableWidget && adRequest.autoRefresh) {
            NativeViewFactory viewBinder = adRequest.viewBinder;
            if (viewBinder != null) {
                // A null view means nothing could be rendered, and the container is left
                // untouched.
                View showingView = ((RenderableWidget) adView).createView(context, viewBinder, container);
                if (showingView != null) {
                    if (adRequest.retryOnFail) {
                        container.setVisibility(View.VISIBLE);
                    }
                    if (adRequest.reportEvents) {
                        showOnlyView(container, showingView);
                    }
                    // createView may already have attached the view to the container. Adding it a
                    // second time would throw, because a view can have only one parent.
                    if (showingView.getParent() == null) {
                        container.addView(showingView);
                    }
                }
            }
        } else if (adView instanceof ActionWidget && adRequest.showOnLoad) {
            ((ActionWidget) adView).execute();
        }
    }

    /**
     * Public entry that returns a cached ad when there is one and otherwise loads fresh. Returns
     * the session id.
     */
    public String loadAd(Context context, AdRequest2 adRequest, LoadListener<AdLoader2> listener) {
        return loadAdInternal(context, adRequest, listener, false);
    }

    /**
     * Shared by loadAd and the cache checker. A user load first peeks the cache; on a miss, or for
     * preloads, it wraps the listener in a group whose first member stores the loaded ad in
     * cacheStore and drops it again once a show is tracked. Returns the session id in every case.
     */
    private String loadAdInternal(Context context, AdRequest2 adRequest, LoadListener<AdLoader2> listener, boolean autoCache) {
        checkInitialized();
        checkMainThread();

        String placementId = adRequest.placementId;

        // A request without a session id gets a fresh UUID, so each load can be told apart in
        // events.
        String sessionId = !StringUtils.isEmpty(adRequest.sessionId) ? adRequest.sessionId : AdUtil.generateUuid();

        HashMap<String, Object> extra = new HashMap<>();
        if (adRequest.size != null) {
            AdUtil.putSize(extra, AdUtil.formatSize(adRequest.size.width, adRequest.size.height));
        }
        AdUtil.putAdRequest(extra, adRequest);
        AdUtil.putSession(extra, sessionId);
        // Neither KIND_1 nor KIND_2 is KIND_0, so loadPlacement never polls the cache for these
        // loads and always fetches fresh.
        AdUtil.putCacheType(extra, autoCache ? SourceKind.KIND_1.getCode() : SourceKind.KIND_2.getCode());

        if (!autoCache) {
            // get from cache
            KeyedAdCache.CacheEntry cacheEntry = cacheStore.peek(placementId);
            if (cacheEntry != null) {
                if (listener != null) {
                    listener.onLoaded(cacheEntry.adapter);
                    // The caller joins the entry's listener group so it also receives the ad's
                    // later events, such as the show tracked for it.
                    cacheEntry.listener.addListener(listener);
                }
                LOG.debug("preload cached placementId:" + placementId + " autoCache:" + autoCache);
                return sessionId;
            }
        }

        final CompositeLoadListener<AdLoader2> listenerGroup = new CompositeLoadListener<>();
        listenerGroup.addListener(new AbstractAdListener<AdLoader2>() {
            // Only the first onLoaded stores the ad, even if the loader reports a load more than
            // once.
            private boolean added = false;

            @Override
            public void onLoaded(AdLoader2 adLoader) {
                if (!added) {
                    Widget adView = asAdView(adLoader);
                    ClientInfo data = adView.getData();
                    long cacheTimeout = AdUtil.getCacheTimeout(buildCacheConfig(), data);

                    // The group is stored with the ad so that later cache hits can add their
                    // listeners to it.
                    cacheStore.add(placementId, adLoader, listenerGroup, cacheTimeout);
                    added = true;
                    LOG.debug("preload ok placementId:" + placementId + " autoCache:" + autoCache + " expire:" + cacheTimeout + " added:" + added);
                }
            }

            // After a tracked event for this loader, its cache entry is removed so a shown ad is
            // not handed out again.
            @Override
            protected void trackEvent(AdLoader2 adLoader, String chance) {
                // remove from cache
                cacheStore.removeAdapter(adLoader, false);
            }
        });
        if (listener != null) {
            listenerGroup.addListener(listener);
        }

        return loadPlacement(context, placementId, extra, listenerGroup);
    }

    /**
     * Loads with cache type KIND_0 and renders the ad into the request's container through
     * renderAd once it loads. The render listener comes before the caller's listener in the
     * composite.
     */
    public String loadAdWithCallback(final Context context, final AdRequest2 adRequest, LoadListener<AdLoader2> listener) {
        checkInitialized();
        checkMainThread();

        String placementId = adRequest.placementId;

        String sessionId = !StringUtils.isEmpty(adRequest.sessionId) ? adRequest.sessionId : AdUtil.generateUuid();

        HashMap<String, Object> extra = new HashMap<>();
        if (adRequest.size != null) {
            AdUtil.putSize(extra, AdUtil.formatSize(adRequest.size.width, adRequest.size.height));
        }
        AdUtil.putAdRequest(extra, adRequest);
        AdUtil.putSession(extra, sessionId);
        // KIND_0 lets loadPlacement poll the cache and makes canLoad use canShow.
        AdUtil.putCacheType(extra, SourceKind.KIND_0.getCode());

        EmptyLoadListener listener2 = new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 adLoader) {
                renderAd(context, adLoader, adRequest);
            }
        };
        listener = new CompositeLoadListener<>(listener2, listener);

        return loadPlacement(context, placementId, extra, listener);
    }

    /**
     * Runs the prechecks in order: the placement exists, it is enabled, it is under its cap, and
     * the network is up when the request requires it. Each failure posts onError to the main
     * handler with NOOP_AD and returns the session id. Next comes a KIND_0 cache poll, then
     * adapter creation and the load itself. Only the early-error path uses reportingListener; the
     * adapter gets the event logger through extras.
     */
    private String loadPlacement(Context context, final String placementId, Map<String, Object> extra, LoadListener<AdLoader2> externalListener) {
        checkInitialized();
        checkMainThread();

        // Both callers put the session into the extras, so it is read back from there.
        final String sessionId = AdUtil.getSession(extra);

        CompositeLoadListener<AdLoader2> listener = new CompositeLoadListener<>();

        if (externalListener != null) {
            listener.addListener(externalListener);
        }

        // Every tracked event on the adapter passes through commitShow, which counts each loader
        // at most once.
        listener.addListener(new AbstractAdListener<AdLoader2>() {
            @Override
            protected void trackEvent(AdLoader2 adLoader, String chance) {
                commitShow(placementId, adLoader, chance);
            }
        });

        // parse extras

        AdManager2.AdRequest2 adRequest = AdUtil.getAdRequest(extra);
        int cacheType = AdUtil.getCacheType(extra);

        AdEventListener logListener = createEventListener(placementId, sessionId, cacheType);
        CompositeLoadListener<AdLoader2> reportingListener = new CompositeLoadListener<>(listener, logListener);

        // --------- precheck -------------

        BatchConfig placement = getPlacement(placementId);
        if (placement == null) {
            LOG.warn("loadAd placement not found:" + placementId);
            AdUtil.postOnError(mainHandler, reportingListener, NOOP_AD, 4, "placement not found", null);
            return sessionId;
        }

        if (!placement.isEnabled()) {
            LOG.warn("loadAd placement not enable:" + placementId);
            AdUtil.postOnError(mainHandler, reportingListener, NOOP_AD, 4, "placement disabled", null);
            return sessionId;
        }

        if (!canLoad(placementId, cacheType)) {
            FrequencyCap status = getShowStatus(placementId);
            // The status cannot be null here, because canLoad returns true whenever no placement
            // is found.
            LOG.warn("loadAd placement limited:" + placementId + " cacheType:" + cacheType + " lastCount:" + status.getCount() + " lastTime:" + TimeUtils.formatTime(status.getLastTime()));
            AdUtil.postOnError(mainHandler, reportingListener, NOOP_AD, 7, "placement limited", null);
            return sessionId;
        }

        // Only requests with networkRequired set are checked against connectivity.
        if ((adRequest != null && adRequest.networkRequired) && !AppUtils.isNetworkConnected(appContext)) {
            LOG.warn("loadAd placement network required:" + placementId);
            AdUtil.postOnError(mainHandler, reportingListener, NOOP_AD, 8, "placement network required", null);
            return sessionId;
        }

        // --------- load from cache -------------

        // use cache
        if (ThriftHelper.matchesCode(cacheType, SourceKind.KIND_0)) {
            // poll removes the entry, so a cached ad goes to one KIND_0 caller. The prechecks run
            // first, so a disabled or capped placement never serves from the cache.
            KeyedAdCache.CacheEntry cacheEntry = cacheStore.poll(placementId);
            if (cacheEntry != null) {
                if (externalListener != null) {
                    // Only the external listener is told. The entry's own group was built with its
                    // trackers when the ad was loaded.
                    externalListener.onLoaded(cacheEntry.adapter);
                }
                if (externalListener != null) {
                    cacheEntry.listener.addListener(externalListener);
                }
                return sessionId;
            }
        }

        // --------- no unit -------------

        ClientInfo unit = AdUtil.selectUnitForPlacement(placement);

        // --------- no adapter -------------

        AdLoader2 adapter = AdUtil.createAdapterForPlacement(placement, unit);
        // When no adapter can be made for the selected unit, the load fails through the same error
        // path as the prechecks.
        if (adapter == null) {
            LOG.warn("loadAd create fail:" + placementId);
            AdUtil.postOnError(mainHandler, reportingListener, NOOP_AD, 4, "create fail:" + placementId, null);
            return sessionId;
        }

        if (extra == null) {
            extra = new HashMap<>();
        }

        // add reporter

        AdUtil.putPlacementId(extra, placementId);
        AdUtil.putSession(extra, sessionId);
        // The adapter reaches the event reporter and this manager through extras rather than
        // through the listener chain.
        AdUtil.putLogger(extra, logListener);
        AdUtil.putReporter(extra, this);
        // Prefers the configured defaultSessionId and falls back to sessionKey.
        AdUtil.putAdmobTestDevice(extra, !StringUtils.isEmpty(config.defaultSessionId) ? config.defaultSessionId : sessionKey);
        AdUtil.putMopubTestMode(extra, config.mopubTestMode);

        // --------- load -------------

        AdUtil.loadAd(context, adapter, buildCacheConfig(), placement, unit, extra, listener);

        return sessionId;
    }

    /**
     * True when the cache holds at least one entry for the placement.
     */
    public boolean isCached(String placementId) {
        int size = cacheStore.size(placementId);
        return size > 0;
    }

    /**
     * Every event from this load carries its placementId, sessionId and cache type, and is
     * forwarded through dispatchEvent to the app's listener.
     */
    private <T extends AdLoader2> AdEventListener<T> createEventListener(final String placementId, String sessionId, int cacheType) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("placementId", placementId);
        eventParams.put("sessionId", sessionId);
        eventParams.put("cache", cacheType);

        EventListener listener = new EventListener() {
            @Override
            public void onEvent(String event, Map<String, Object> data) {
                dispatchEvent(event, data);
            }
        };
        return new AdEventReporter<>(listener, placementId, eventParams);
    }

    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException("not initialized!");
        }
    }

    /**
     * Loads mutate the cache and shared maps without locks, so they must run on the main thread.
     */
    private void checkMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException("must be called in main thread!");
        }
    }

    private void onConfigApplied(AdSettings2 config) {
    }

    /**
     * Null when there are no settings, no placement table, or no entry for the id.
     */
    private BatchConfig getPlacement(String placementId) {
        return remoteConfig != null && remoteConfig.getConfigs() != null ? remoteConfig.getConfigs().get(placementId) : null;
    }

    /**
     * Does nothing beyond logging when initialize has not run or no listener was configured.
     */
    private void dispatchEvent(String event, Map<String, Object> data) {
        if (config != null && config.listener != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("onEvent eventId:" + event + " params:" + data);
            }
            config.listener.onEvent(event, data);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("onEvent without analytics provider eventId:" + event + " params:" + data);
            }
        }
    }

    /**
     * Holds the persisted settings under "config" and the last sync time under "config_last_sync".
     */
    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("adsdk", Context.MODE_PRIVATE);
    }

    /*------------------frequency cap------------------*/

    private FrequencyCap getShowStatus(String placementId) {
        // Builds a new FrequencyCap on every call over the "adsdk_status" preferences, keyed per
        // placement, using getExpireTime as the window. A negative getPriority becomes
        // Integer.MAX_VALUE, leaving the count unbounded: priority 3 allows 3, priority -1 allows
        // MAX_VALUE.
        BatchConfig batch = getPlacement(placementId);
        if (batch == null) {
            return null;
        }
        FrequencyCap status = new FrequencyCap(
                appContext.getSharedPreferences("adsdk_status", Context.MODE_PRIVATE),
                "last_show_time_" + placementId, batch.getExpireTime(), "last_show_count_" + placementId, batch.getPriority() >= 0 ? batch.getPriority() : Integer.MAX_VALUE, false);
        return status;
    }

    /**
     * A placement missing from the settings is never limited here. For KIND_0 loads canShow
     * decides, and for every other cache type isUnderCap at the current time decides.
     */
    boolean canLoad(String placementId, int cacheType) {
        FrequencyCap status = getShowStatus(placementId);
        if (status == null) {
            return true;
        }
        return ThriftHelper.matchesCode(cacheType, SourceKind.KIND_0) ? status.canShow() : status.isUnderCap(System.currentTimeMillis());
    }

    /**
     * Records a show at most once per loader and returns whether it was recorded. Returns false
     * when the loader was already counted or when the placement has no settings.
     */
    boolean commitShow(String placementId, AdLoader2 adLoader, String chance) {
        if (showTimes.containsKey(adLoader)) {
            return false;
        }
        FrequencyCap status = getShowStatus(placementId);
        if (status != null) {
            LOG.debug("checkCommitPlacementShowControl chance:" + chance);
            long time = System.currentTimeMillis();
            status.recordShown(time);
            showTimes.put(adLoader, time);
            return true;
        }
        return false;
    }

    /*-------------------------listen network event-------------------------*/

    private HandlerThread syncThread = new HandlerThread("SyncWorker");

    /**
     * Must run once, because starting syncThread a second time would throw. The initialize guard
     * ensures that. Report sync runs 60 s after start and then every 300 s, plus once whenever
     * connectivity returns. Config sync runs at once and then hourly, all on the worker thread.
     */
    private void registerReceivers(Context context) {
        syncThread.start();
        syncHandler = new Handler(syncThread.getLooper());

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LOG.debug("onReceive intent:" + intent);

                String action = intent.getAction();
                try {
                    // The receiver runs on the main thread and only posts work to the worker.
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // getActiveNetworkInfo returns null when there is no network, so both
                        // checks are needed.
                        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                        if (netInfo != null && netInfo.isConnected()) {
                            // network connected!
                            triggerSync();
                        }
                    }
                } catch (Exception e) {
                    LOG.warn("onReceive", e);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        new DelayTimer(syncHandler, new DelayTimer.CheckTask() {
            @Override
            public boolean check() {
                syncReports();
                return false;
            }
        }, 300 * 1000).start(60000);

        new DelayTimer(syncHandler, new DelayTimer.CheckTask() {
            @Override
            public boolean check() {
                syncConfig();
                return false;
            }
        }, 60 * 60 * 1000).start(0);
    }

    /**
     * One shared instance, so triggerSync can cancel a queued run before posting a new one.
     */
    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            syncReports();
        }
    };

    /**
     * Connectivity bursts collapse into at most one queued report sync.
     */
    private void triggerSync() {
        syncHandler.removeCallbacks(syncRunnable);
        syncHandler.post(syncRunnable);
    }

    private final List<String> pendingReports = new ArrayList<>();

    /**
     * Sends each queued URL once. Sent URLs are removed and failed ones stay for the next run, so
     * the index advances only on failure. Example: [a, b, c] with b failing: a is removed (list
     * [b, c], index 0), b fails (index 1), c is removed, leaving [b].
     */
    private void syncReports() {
        LOG.debug("syncReport start");

        int index = 0;
        while (index < pendingReports.size()) {
            String url = pendingReports.get(index);
            boolean done = true;
            try {
                byte[] ret = HttpUtils.fetchBytes(url, AppUtils.getUserAgent(appContext));
                LOG.debug("syncReport ok url:" + url + " ret:" + ret);
            } catch (Exception e) {
                LOG.warn("syncReport fail url:" + url, e);
                done = false;
            }
            if (done) {
                pendingReports.remove(index);
            } else {
                index++;
            }
        }
    }

    /**
     * Checked every hour but limited by a preference timestamp. The timestamp is set only after a
     * successful response, so a failed attempt is retried on the next hourly tick.
     */
    private void syncConfig() {
        if (config == null || StringUtils.isEmpty(config.syncUrl)) {
            LOG.debug("syncConfig no config url!");
            return;
        }

        long hour = 60 * 60 * 1000;
        // Works out to 6 hours, 21,600,000 ms.
        long syncInterval = 6 * hour >= hour ? 6 * hour : hour;
        TimestampGate timestampGate = new TimestampGate(getPrefs(), "config_last_sync", syncInterval);

        if (!timestampGate.isExpired()) {
            LOG.debug("syncConfig interval limited! syncInterval:" + syncInterval);
            return;
        }

        System.currentTimeMillis();

        // Local copy of the startup settings, whose app name, category and syncUrl are used below.
        final AdManager2.AdConfig config = this.config;
        // Fills an AdReport with app, device, locale and SDK details, writes it to JSON and joins
        // it to syncUrl through StringUtils.formUrl.
        AdReport event = new AdReport();
        event.setName(config.appName);
        event.setTitle(appContext.getPackageName());
        event.setName(AppUtils.getAppVersionName(appContext));
        event.setName(AppUtils.getDeviceId(appContext));
        event.setTitle(AppUtils.getDeviceModel(appContext));
        event.setImageUrl(AppUtils.getCarrier(appContext));
        event.setClickUrl(AppUtils.getLanguage(appContext));
        event.setLandingUrl(AppUtils.getRegion(appContext));
        event.setPriority(Build.VERSION.SDK_INT);
        event.setHeight(46);
        event.setDescription("1.0.46");
        event.setExtra(null);
        event.setCategory(config.category);
        try {
            JSONObject json = new JSONObject();
            event.writeJson(json);

            String url = StringUtils.formUrl(config.syncUrl, json);
            if (LOG.isDebugEnabled()) {
                LOG.debug("syncConfig url:" + url);
            }

            // A blocking network call. It is fine here because this method runs only on
            // syncHandler.
            String ret = HttpUtils.fetchString(url, AppUtils.getUserAgent(appContext));
            if (LOG.isDebugEnabled()) {
                LOG.debug("syncConfig res:" + ret);
            }

            // An empty body reports a failure and leaves the timestamp unset.
            if (StringUtils.isEmpty(ret)) {
                reportSyncFail("empty");
                return;
            }

            // The body is Base64 text decrypted with DES. If desDecrypt returns null, new String
            // throws, and the final catch logs it.
            byte[] data = desDecrypt(ret.getBytes("utf-8"), "CONFIG_DES_KEY_PLACEHOLDER");
            String json2 = new String(data, "utf-8");
            if (LOG.isDebugEnabled()) {
                LOG.debug("syncConfig decrypt:" + json2);
            }

            final AdPlacement response = new AdPlacement();
            response.readJson(new JSONObject(json2));

            // A non-zero score marks a server-side error, and the label goes out as the failure
            // message.
            if (response.getScore() != 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.warn("syncConfig fail error:" + response.getLabel());
                }
                reportSyncFail(response.getLabel());
                return;
            }

            // The update is applied on the main thread, where remoteConfig is read during loads.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateConfig(response.getConfig());
                }
            });
            // Success is reported as soon as the update is posted, before the main thread applies
            // it.
            reportSyncSuccess(response.getTag());

            timestampGate.markNow();
        } catch (Throwable e) {
            LOG.warn("syncConfig", e);
        }
    }

    private void reportSyncSuccess(String ver) {
        Map<String, Object> params = new HashMap<>();
        params.put("file_ver", ver);
        dispatchEvent("AdSdkSyncConfigSuccess", params);
    }

    private void reportSyncFail(String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("msg", error);
        dispatchEvent("AdSdkSyncConfigFail", params);
    }

    /**
     * Decodes Base64 without line wrapping, then decrypts with the provider's default DES
     * transformation. Any exception is printed and the method returns null.
     */
    private static byte[] desDecrypt(byte[] data, String key) {
        byte[] result = null;

        try {
            java.security.Key deskey = buildDesKey(key);
            // 创建密码器
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, deskey);

            byte[] data2 = Base64.decode(data, Base64.NO_WRAP);

            // 解密
            result = cipher.doFinal(data2);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return result;
    }

    /**
     * DES takes an 8-byte key. This copies the first 8 bytes of the string's default-charset
     * encoding, and a shorter key leaves the remaining bytes zero, so a 5-byte key gives bytes 5
     * to 7 as zero. Returns null if building the key fails.
     */
    private static java.security.Key buildDesKey(String key) {
        SecretKeySpec result = null;
        try {
            byte[] utf8Key = key.getBytes();
            byte[] realKey = new byte[8];
            for (int i = 0; i < realKey.length && i < utf8Key.length; i++) {
                realKey[i] = utf8Key[i];
            }
            result = new SecretKeySpec(realKey, "DES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Fallback AdMob test device id when the configuration has none
    private static volatile String sessionKey;

}
