/*
 * Collects static helpers that the ad loaders share around one String-to-Object parameter map.
 * buildParams fills the map with settings, placement and unit objects, and typed get/put pairs
 * read and write fixed keys, with getters falling back to a default or a freshly created object.
 * Factory methods turn a platform code and a format code into a concrete adapter, selectUnit picks
 * which unit of a placement to use, and buildCacheKey names an adapter for caching. Other helpers
 * detect which network SDKs are on the classpath and post LoadListener callbacks through a
 * Handler, including from view attach events.
 */
package app.scan;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

public class AdUtil {
    static final Logger3 LOG = LoggerFactory3.getLogger("AdUtil");

    /**
     * Lets getValueOrCreate build a default lazily, only when the map has no usable value.
     */
    public static interface Supplier<T> {
        T get();
    }
    /**
     * Each factory's get() returns a new object, and getValueOrCreate does not store it back, so
     * changes made to a returned default are lost on the next lookup.
     */
    public static final Supplier<SyncSettings> SETTING_FACTORY = new Supplier<SyncSettings>() {
        @Override
        public SyncSettings get() {
            return create();
        }

        public SyncSettings create() {
            return new SyncSettings();
        }
    };
    public static final Supplier<BatchConfig> PLACEMENT_FACTORY = new Supplier<BatchConfig>() {
        @Override
        public BatchConfig get() {
            return create();
        }

        public BatchConfig create() {
            return new BatchConfig();
        }
    };
    public static final Supplier<ClientInfo> UNIT_FACTORY = new Supplier<ClientInfo>() {
        @Override
        public ClientInfo get() {
            return create();
        }

        public ClientInfo create() {
            return new ClientInfo();
        }
    };

    /**
     * Shared source of randomness for the weighted pick in selectUnit.
     */
    static final Random RANDOM = new Random();
    /**
     * Looked up with adapter.getClass() in buildCacheKey, so only these exact classes have a name;
     * a subclass or any other class falls back to "unknown".
     */
    private static final Map<Class<? extends AdLoader2>, String> CLASS_NAMES = new HashMap<Class<? extends AdLoader2>, String>();
    static {
        // Most names join a network key with the hash of a format key via buildKey;
        // FallbackAdapter and AdManager2.NoopAd get a single key with no hashing.
        CLASS_NAMES.put(AdmobBanner.class, buildKey(AdEventKeys.keyA, AdEventKeys.keyB));
        CLASS_NAMES.put(AdmobInterstitial.class, buildKey(AdEventKeys.keyA, AdEventKeys.keyC));
        CLASS_NAMES.put(AdmobNative.class, buildKey(AdEventKeys.keyA, AdEventKeys.keyD));

        CLASS_NAMES.put(FacebookBannerAdapter.class, buildKey(AdEventKeys.keyE, AdEventKeys.keyB));
        CLASS_NAMES.put(FacebookInterstitialAdapter.class, buildKey(AdEventKeys.keyE, AdEventKeys.keyC));
        CLASS_NAMES.put(FacebookNativeAdapter.class, buildKey(AdEventKeys.keyE, AdEventKeys.keyD));
        CLASS_NAMES.put(FacebookNativeListAdapter.class, buildKey(AdEventKeys.keyE, AdEventKeys.keyF));

        CLASS_NAMES.put(CustomNative.class, buildKey(AdEventKeys.keyG, AdEventKeys.keyD));
        CLASS_NAMES.put(CustomUrl.class, buildKey(AdEventKeys.keyG, AdEventKeys.keyH));

        CLASS_NAMES.put(InmobiBannerAdapter.class, buildKey(AdEventKeys.keyI, AdEventKeys.keyB));
        CLASS_NAMES.put(InMobiInterstitialAdapter.class, buildKey(AdEventKeys.keyI, AdEventKeys.keyC));
        CLASS_NAMES.put(InMobiNativeAdapter.class, buildKey(AdEventKeys.keyI, AdEventKeys.keyD));

        CLASS_NAMES.put(MoPubBannerAdapter.class, buildKey(AdEventKeys.keyJ, AdEventKeys.keyB));
        CLASS_NAMES.put(MoPubInterstitialAdapter.class, buildKey(AdEventKeys.keyJ, AdEventKeys.keyC));
        CLASS_NAMES.put(MoPubNativeAdapter.class, buildKey(AdEventKeys.keyJ, AdEventKeys.keyD));

        CLASS_NAMES.put(FallbackAdapter.class, AdEventKeys.keyK);
        CLASS_NAMES.put(AdManager2.NoopAd.class, AdEventKeys.keyL);
    }

    /**
     * Caller params are copied into a new map first, so the "setting", "placement" and "unit"
     * entries written afterwards always win over same-named keys in params. A null argument
     * becomes a new default object, so those three keys are always present in the result.
     */
    public static Map<String, Object> buildParams(SyncSettings setting, BatchConfig placement, ClientInfo unit, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (params != null) map.putAll(params);

        map.put("setting", setting != null ? setting.copy() : new SyncSettings());
        map.put("placement", placement != null ? placement.deepCopy() : new BatchConfig());
        map.put("unit", unit != null ? unit.copy() : new ClientInfo());
        return map;
    }

    /**
     * The cast is unchecked. Because of erasure, a value of the wrong type does not fail here: it
     * throws ClassCastException where the caller uses it as the concrete type. A null map, a
     * missing key or a null value all return def.
     */
    public static <T> T getValue(Map<String, Object> map, String key, T def) {
        Object o = map != null ? map.get(key) : null;
        return o != null ? (T)o : def;
    }

    /**
     * Returns the stored value when it is non-null. Otherwise it returns the factory's new object,
     * or null when the factory is null. It never writes into the map.
     */
    public static <T> T getValueOrCreate(Map<String, Object> map, String key, Supplier<T> factory) {
        Object t = map != null ? map.get(key) : null;
        if (t != null) return (T) t;
        else return factory != null ? factory.get() : null;
    }

    /**
     * A null map, a key for which StringUtils2.isEmpty is true, or a null value makes this a
     * no-op. Passing null therefore cannot clear an existing entry.
     */
    public static <T> void putValue(Map<String, Object> map, String key, T value) {
        if (map == null || StringUtils2.isEmpty(key) || value == null) return;
        map.put(key, value);
    }

    /**
     * Never returns null, because SETTING_FACTORY always creates a SyncSettings when the entry is
     * absent.
     */
    public static SyncSettings getSetting(Map<String, Object> map) {
        return getValueOrCreate(map, "setting", SETTING_FACTORY);
    }

    public static boolean isSettingEnabled(Map<String, Object> map) {
        return getSetting(map).isEnabled();
    }

    /**
     * The unit's batch size is compared with five Level codes, and the first match chooses one
     * SyncSettings field; for example, a batch size matching Level.TWO yields
     * setting.getWriteTimeout(). A null unit, or a batch size matching none of the codes, keeps
     * the 3600000 default. A null setting is replaced by a new SyncSettings, so the fields then
     * come from its defaults.
     */
    public static long getCacheTimeout(SyncSettings setting, ClientInfo unit) {
        if (setting == null) setting = new SyncSettings();
        long timeout = 3600000L;
        if (unit != null) {
            int batchSize = unit.getBatchSize();
            if      (ThriftHelper.matchesCode(batchSize, Level.ZERO))  timeout = setting.getConnectTimeout();
            else if (ThriftHelper.matchesCode(batchSize, Level.ONE))   timeout = setting.getReadTimeout();
            else if (ThriftHelper.matchesCode(batchSize, Level.TWO))   timeout = setting.getWriteTimeout();
            else if (ThriftHelper.matchesCode(batchSize, Level.THREE)) timeout = setting.getIdleTimeout();
            else if (ThriftHelper.matchesCode(batchSize, Level.FOUR))  timeout = setting.getPollInterval();
        }
        return timeout;
    }

    public static BatchConfig getPlacement(Map<String, Object> map) {
        return getValueOrCreate(map, "placement", PLACEMENT_FACTORY);
    }

    /**
     * Returns the placement's getTimestamp() value, or that of a new BatchConfig when no placement
     * is stored.
     */
    public static long getPlacementTtl(Map<String, Object> map) {
        return getPlacement(map).getTimestamp();
    }

    public static ClientInfo getUnit(Map<String, Object> map) {
        return getValueOrCreate(map, "unit", UNIT_FACTORY);
    }

    public static void putUnit(Map<String, Object> map, ClientInfo unit) {
        putValue(map, "unit", unit);
    }

    /**
     * The unit accessors all go through getUnit, so a map without a unit yields the values of a
     * fresh ClientInfo instead of a NullPointerException.
     */
    public static int getUnitType(Map<String, Object> map) {
        return getUnit(map).getMode();
    }

    public static String getUnitName(Map<String, Object> map) {
        return getUnit(map).getDeviceId();
    }

    public static String getUnitId(Map<String, Object> map) {
        return getUnit(map).getToken();
    }

    public static long getUnitExpiry(Map<String, Object> map) {
        return getUnit(map).getTimestamp();
    }

    public static String getSize(Map<String, Object> map) {
        return getValue(map, "size", null);
    }
    public static void putSize(Map<String, Object> map, String size) {
        putValue(map, "size", size);
    }

    /**
     * Prefers the unit's token and uses the "size" entry only when StringUtils2.isEmpty holds for
     * that token. It returns null when neither is set.
     */
    public static String getAdSize(Map<String, Object> map) {
        String idOrSize = getUnitId(map);
        if (StringUtils2.isEmpty(idOrSize)) idOrSize = getSize(map);
        return idOrSize;
    }

    public static String getPlacementId(Map<String, Object> map) {
        return getValue(map, "placement_id", null);
    }
    public static void putPlacementId(Map<String, Object> map, String id) {
        putValue(map, "placement_id", id);
    }

    public static String getSession(Map<String, Object> map) {
        return getValue(map, "session", null);
    }
    public static void putSession(Map<String, Object> map, String session) {
        putValue(map, "session", session);
    }

    /**
     * Falls back to the SourceKind.KIND_0 code when the entry is absent. The stored value is
     * auto-unboxed, so an entry that is not an Integer fails at this return.
     */
    public static int getCacheType(Map<String, Object> map) {
        return getValue(map, "cache_type", SourceKind.KIND_0.getCode());
    }
    /**
     * The int is autoboxed to Integer, so putValue never sees null here.
     */
    public static void putCacheType(Map<String, Object> map, int cacheType) {
        putValue(map, "cache_type", cacheType);
    }

    public static <T extends AdLoader2> AdEventListener<T> getLogger(Map<String, Object> map) {
        return getValue(map, "logger", null);
    }
    public static <T extends AdLoader2> void putLogger(Map<String, Object> map, AdEventListener<T> logger) {
        putValue(map, "logger", logger);
    }
    public static void putReporter(Map<String, Object> map, AdReporter reporter) {
        putValue(map, "reporter", reporter);
    }

    public static AdManager2.AdRequest2 getAdRequest(Map<String, Object> map) {
        return getValue(map, "ad_request", null);
    }
    public static void putAdRequest(Map<String, Object> map, AdManager2.AdRequest2 request) {
        putValue(map, "ad_request", request);
    }
    /**
     * True when no request is stored; otherwise the stored request's autoRefresh flag decides.
     */
    public static boolean isAdRequestOpen(Map<String, Object> map) {
        AdManager2.AdRequest2 request = getAdRequest(map);
        return request == null || request.autoRefresh;
    }

    public static String getAdmobTestDevice(Map<String, Object> map) {
        return getValue(map, "admob_test_device", null);
    }
    public static void putAdmobTestDevice(Map<String, Object> map, String device) {
        putValue(map, "admob_test_device", device);
    }

    /**
     * An absent entry reads as false.
     */
    public static boolean isMopubTestMode(Map<String, Object> map) {
        Boolean b = getValue(map, "mopub_test_mode", null);
        return b != null ? b.booleanValue() : false;
    }
    /**
     * The boolean is autoboxed, so even false is stored and occupies the key.
     */
    public static void putMopubTestMode(Map<String, Object> map, boolean test) {
        putValue(map, "mopub_test_mode", test);
    }

    public static String getUnitExtra(Map<String, Object> map) {
        return getUnit(map).getCarrier();
    }
    /**
     * Builds a new array of trimmed strings and keeps null elements as null. The input array
     * itself is left unchanged, and a null input is returned as is.
     */
    public static String[] trimAll(String[] strings) {
        if (strings != null) {
            String[] trimmed = new String[strings.length];
            for (int i = 0; i < strings.length; i++) {
                trimmed[i] = strings[i] != null ? strings[i].trim() : null;
            }
            strings = trimmed;
        }
        return strings;
    }

    /**
     * main is always made VISIBLE whatever visibility is passed; only the extra views receive
     * visibility, and null entries among them are skipped.
     */
    public static void setVisibilityAll(View main, int visibility, View... views) {
        if (main != null) main.setVisibility(View.VISIBLE);
        for (View v : views) {
            if (v != null) v.setVisibility(visibility);
        }
    }


    /**
     * Returns the unit's carrier string unchanged, or null.
     */
    public static String getUnitExtraValue(Map<String, Object> params) {
        String valueString = getUnitExtra(params);
        return valueString == null ? null : (valueString);
    }

    /**
     * The type code chooses the format family and platform chooses the network within it; a type
     * matching none of the five SyncLevel codes gives null. Example: type LEVEL_INFO with platform
     * Level.ONE gives a FacebookInterstitialAdapter.
     */
    public static AdLoader2 createAdapter(int platform, int type) {
        if      (ThriftHelper.matchesCode(type, SyncLevel.LEVEL_DEBUG)) return createBannerAdapter(platform);
        else if (ThriftHelper.matchesCode(type, SyncLevel.LEVEL_INFO))  return createInterstitialAdapter(platform);
        else if (ThriftHelper.matchesCode(type, SyncLevel.LEVEL_WARN))  return createNativeAdapter(platform);
        else if (ThriftHelper.matchesCode(type, SyncLevel.LEVEL_ERROR)) return createVideoAdapter(platform);
        else if (ThriftHelper.matchesCode(type, SyncLevel.LEVEL_NONE)) return createRewardedAdapter(platform);
        else    return null;
    }

    /**
     * The unit's batch size serves as the platform code and its max retries as the type code. A
     * null unit throws.
     */
    public static AdLoader2 createAdapterForUnit(ClientInfo unit) {
        return createAdapter(unit.getBatchSize(), unit.getMaxRetries());
    }

    /**
     * Nothing happens for a null adapter, and the listener is not called in that case.
     */
    public static void loadAd(Context context, AdLoader2 adapter, SyncSettings setting, BatchConfig placement, ClientInfo unit, Map<String, Object> params, LoadListener<AdLoader2> listener) {
        if (adapter != null) {
            adapter.load(context, buildParams(setting, placement, unit, params), listener);
        }
    }

    /**
     * A placement whose retry count matches MODE_MULTI always gets a FallbackAdapter without
     * reading the unit. Any other placement gets the unit-based adapter, exactly as in
     * createAdapterForUnit.
     */
    public static AdLoader2 createAdapterForPlacement(BatchConfig placement, ClientInfo unit) {
        return ThriftHelper.matchesCode(placement.getRetryCount(), SyncMode.MODE_MULTI) ? new FallbackAdapter() : createAdapter(unit.getBatchSize(), unit.getMaxRetries());
    }

    /**
     * Level.TWO has no banner, so that code, like any unmatched code, returns null.
     */
    public static ViewWidget createBannerAdapter(int platform) {
        if (ThriftHelper.matchesCode(platform, Level.ZERO))   return new AdmobBanner();
        else if (ThriftHelper.matchesCode(platform, Level.ONE))    return new FacebookBannerAdapter();
        else if (ThriftHelper.matchesCode(platform, Level.THREE))  return new InmobiBannerAdapter();
        else if (ThriftHelper.matchesCode(platform, Level.FOUR))   return new MoPubBannerAdapter();
        else    return null;
    }

    public static ActionWidget createInterstitialAdapter(int platform) {
        if (ThriftHelper.matchesCode(platform, Level.ZERO))   return new AdmobInterstitial();
        else if (ThriftHelper.matchesCode(platform, Level.ONE))    return new FacebookInterstitialAdapter();
        else if (ThriftHelper.matchesCode(platform, Level.THREE))  return new InMobiInterstitialAdapter();
        else if (ThriftHelper.matchesCode(platform, Level.FOUR))   return new MoPubInterstitialAdapter();
        else    return null;
    }

    public static RenderableWidget createNativeAdapter(int platform) {
        if (ThriftHelper.matchesCode(platform, Level.ZERO))   return new AdmobNative();
        else if (ThriftHelper.matchesCode(platform, Level.ONE))    return new FacebookNativeAdapter();
        else if (ThriftHelper.matchesCode(platform, Level.TWO))    return new CustomNative();
        else if (ThriftHelper.matchesCode(platform, Level.THREE))  return new InMobiNativeAdapter();
        else if (ThriftHelper.matchesCode(platform, Level.FOUR))   return new MoPubNativeAdapter();
        else    return null;
    }

    /**
     * Only Level.ONE has an adapter here; createRewardedAdapter likewise matches only Level.TWO.
     */
    public static DataWidget createVideoAdapter(int platform) {
        if      (ThriftHelper.matchesCode(platform, Level.ONE)) return new FacebookNativeListAdapter();
        else    return null;
    }

    public static Component2 createRewardedAdapter(int platform) {
        if      (ThriftHelper.matchesCode(platform, Level.TWO)) return new CustomUrl();
        else    return null;
    }

    /**
     * Puts each unit in its own one-element Vector and keeps the list order; a null element
     * becomes a vector holding null, and a null input returns null.
     */
    public static Vector<Vector<ClientInfo>> wrapEachUnit(Vector<ClientInfo> units) {
        Vector<Vector<ClientInfo>> vector2 = units != null ? new Vector<Vector<ClientInfo>>() : null;
        if (units != null) {
            for (ClientInfo unit : units) {
                vector2.add(new Vector<ClientInfo>(Arrays.asList(unit)));
            }
        }
        return vector2;
    }

    /**
     * Example: (320, 50) gives "320x50", the format parseSize reads back.
     */
    public static String formatSize(int w, int h) {
        return w + "x" + h;
    }

    /**
     * Splits on "x", parses both sides as floats truncated to int, and drops any "_" suffix from
     * the height. "320x50_abc" gives (320, 50) and "300.5x250" gives (300, 250). An empty input, a
     * missing "x" or a non-numeric part gives null, because every parse error is swallowed.
     */
    public static Point parseSize(String adSize) {
        Point point = null;
        if (!StringUtils2.isEmpty(adSize)) {
            try {
                String[] parts = adSize.split("x");
                int w = (int)Float.parseFloat(parts[0]);
                int h = (int)Float.parseFloat(parts[1].split("_")[0]);
                point = new Point(w, h);
            } catch (Exception e) { }
        }
        return point;
    }

    /**
     * MODE_NONE takes the first non-null enabled unit in list order. MODE_SINGLE makes a weighted
     * random pick among enabled units with positive priority. Any other mode, an empty list or a
     * total weight of 0 returns null.
     */
    public static ClientInfo selectUnit(int retryCount, List<ClientInfo> units) {
        ClientInfo selectedUnit = null;
        if (ArrayUtils.size(units) > 0) {
            if (ThriftHelper.matchesCode(retryCount, SyncMode.MODE_NONE)) {
                for (ClientInfo unit : units) {
                    if (unit != null && unit.isEnabled()) {
                        selectedUnit = unit;
                        break;
                    }
                }
            } else if (ThriftHelper.matchesCode(retryCount, SyncMode.MODE_SINGLE)) {
                // weighted random pick by priority
                int totalWeight = 0;
                List<ClientInfo> weightedUnits = new ArrayList<ClientInfo>(ArrayUtils.size(units));
                for (ClientInfo unit : units) {
                    if (unit != null && unit.isEnabled() && unit.getPriority() > 0) weightedUnits.add(unit);
                }
                for (ClientInfo unit : weightedUnits) {
                    totalWeight += unit.getPriority();
                }
                if (totalWeight > 0) {
                    // Example: priorities 1 and 3 give a total of 4. A randomWeight of 0 selects
                    // the first unit (running 1 > 0), and 1 to 3 select the second, so the odds
                    // are 1/4 and 3/4.
                    int randomWeight = RANDOM.nextInt(totalWeight);
                    int runningWeight = 0;
                    for (ClientInfo unit : weightedUnits) {
                        runningWeight += unit.getPriority();
                        if (runningWeight > randomWeight) {
                            selectedUnit = unit;
                            break;
                        }
                    }
                }
            }
        }
        return selectedUnit;
    }

    /**
     * The placement's retry count serves as the selection mode and its items as the candidates.
     */
    public static ClientInfo selectUnitForPlacement(BatchConfig placement) {
        return placement == null ? null : selectUnit(placement.getRetryCount(), placement.getItems());
    }

    /**
     * Touching the class literal forces the class to load. A missing SDK surfaces as an Error
     * rather than an Exception, which is why Throwable is caught; the three other SDK checks work
     * the same way.
     */
    public static boolean hasAdMobSdk() {
        boolean result = false;
        try {
            AdListener.class.getSimpleName();
            result = true;
        } catch (Throwable e) { }
        return result;
    }

    public static boolean hasFacebookSdk() {
        boolean result = false;
        try {
            com.facebook.ads.AdListener.class.getSimpleName();
            result = true;
        } catch (Throwable e) { }
        return result;
    }

    public static boolean hasInMobiSdk() {
        boolean result = false;
        try {
            InMobiSdk.class.getSimpleName();
            result = true;
        } catch (Throwable e) { }
        return result;
    }

    public static boolean hasMoPubSdk() {
        boolean result = false;
        try {
            com.mopub.mobileads.MoPubView.class.getSimpleName();
            result = true;
        } catch (Throwable e) { }
        return result;
    }

    /**
     * The first part stays readable and only the second part is hashed.
     */
    private static String buildKey(String groupA, String groupI) {
        return groupA + HashUtils.hash(groupI);
    }

    /**
     * A Widget that has data is described as "batchSize_maxRetries#<adapter.toString()>#deviceId";
     * a Widget without data, or any other adapter, uses its simple class name. Widget is tested
     * before FallbackAdapter, so only a FallbackAdapter that is not a Widget yields "AdFall".
     */
    public static String describeAdapter(AdLoader2 adapter) {
        String s = null;
        if (adapter == null) s = "null";
        else if (adapter instanceof Widget) {
            ClientInfo unit = ((Widget) adapter).getData();
            s = unit != null ? unit.getBatchSize() + "_" + unit.getMaxRetries() + "#" + adapter + "#" + unit.getDeviceId() : adapter.getClass().getSimpleName();
        }
        else if (adapter instanceof FallbackAdapter) s = "AdFall";
        else s = adapter.getClass().getSimpleName() ;
        return s;
    }

    public static String generateUuid() {
        // Removing the four dashes from the 36-character UUID string leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Concatenates "AdSdk" with the hashes of the id, the adapter's class name ("unknown" for a
     * null or unlisted adapter) and the session key, so the same three inputs always give the same
     * key.
     */
    public static String buildCacheKey(String uniqueId, AdLoader2 adapter, String sessionKey) {
        String className = adapter != null ? CLASS_NAMES.get(adapter.getClass()) : null;
        return "AdSdk" + HashUtils.hash(uniqueId) + HashUtils.hash(className != null ? className : "unknown") + HashUtils.hash(sessionKey);
    }

    /**
     * Reads the window token before registering: a view that is already attached runs the attach
     * callback immediately, so onShown is posted even though no attach event will arrive for it.
     * After registration, every later attach posts onShown again, and each detach calls destroy2
     * when destroyOnDetach is set. extraListener runs after this method's own handling. A null
     * view throws.
     */
    public static <T> void listenForAttachStateChanges(final Logger3 logger, final Handler handler, View view, final AdLoader2<T> ad, final LoadListener loadListener, final boolean destroyOnDetach, final View.OnAttachStateChangeListener extraListener) {
        boolean isShown = view.getWindowToken() != null;
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                logger.debug("onViewAttachedToWindow onShown");
                postOnShown(handler, loadListener, ad);
                if (extraListener != null) extraListener.onViewAttachedToWindow(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                logger.debug("onViewDetachedFromWindow destroyOnDetach:" + destroyOnDetach);
                if (destroyOnDetach) ad.destroy2();
                if (extraListener != null) extraListener.onViewDetachedFromWindow(v);
            }
        };

        if (isShown) listener.onViewAttachedToWindow(view);
        view.addOnAttachStateChangeListener(listener);
    }

    /**
     * Same as listenForAttachStateChanges with no extra listener.
     */
    public static <T> void listenForAttachAndDestroy(Logger3 logger, Handler handler, View view, AdLoader2<T> ad, LoadListener loadListener, boolean destroyOnDetach) {
        listenForAttachStateChanges(logger, handler, view, ad, loadListener, destroyOnDetach, null);
    }

    /**
     * Posts onLoaded. Every post helper does nothing when the listener is null.
     */
    public static <T> void postOnLoaded(Handler handler, final LoadListener loadListener, final AdLoader2<T> ad) {
        if (loadListener != null) {
            // handler.post queues the call, so onLoaded runs on the handler's thread after the
            // caller returns, never synchronously.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoaded(ad);
                }
            });
        }
    }

    /**
     * Captures the code, message and extras so that onLoadFailed receives them unchanged when the
     * handler runs the Runnable.
     */
    public static <T> void postOnError(Handler handler, final LoadListener loadListener, final AdLoader2<T> ad, final int internalCode, final String message, final Object extras) {
        if (loadListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoadFailed(ad, internalCode, message, extras);
                }
            });
        }
    }

    /**
     * Posts onBind.
     */
    public static <T> void postOnBind(Handler handler, final LoadListener loadListener, final AdLoader2<T> ad) {
        if (loadListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onBind(ad);
                }
            });
        }
    }

    /**
     * Also called from the attach listener in listenForAttachStateChanges, once per attach.
     */
    public static <T> void postOnShown(Handler handler, final LoadListener loadListener, final AdLoader2<T> ad) {
        if (loadListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onShown(ad);
                }
            });
        }
    }
}
