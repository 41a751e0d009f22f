/*
 * Decides whether the native head ad may be shown, loads it through AdManager2, and keeps the most
 * recently loaded ad in nativeAd for getNativeAd. The show rules come from the native-ad section
 * of LockerConfig and from two timestamps in shared preferences: when the locker was first entered
 * and when the head ad was last shown. preLoadAd calls doPreload only when preloading is on and
 * the ad is missing from the cache or older than the reload interval; doPreload then proceeds only
 * if shouldShowHeadAd allows it. loadAdRealtime skips these checks and hands its result to the
 * caller's listener.
 */
package app.scan;

import android.content.Context;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.LockerConfigBean;
import com.lorbevik.applock.entity.config.LockerConfig;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.LockerHeadAd;

public class NativeAdManager {
    private final String TAG = "AdManager";

    private static NativeAdManager instance = null;
    /**
     * Carried over between calls: shouldShowHeadAd reassigns it only after the first interval has
     * passed, so before that the previous answer stays.
     */
    private boolean shouldShow = false;
    private Context context = null;
    private LockerHeadAd headAd = null;
    AdLoader2 nativeAd;

    final String PRELOAD_TIME_KEY = "com.locker.sps.PRELOAD_TIME";

    public NativeAdManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the instance, and later contexts are
     * ignored.
     */
    public static NativeAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdManager(context);
            instance.init();
        }
        return instance;
    }

    private void init() {
    }


    public boolean shouldShowHeadAd(String istr) {
        long currentTimeMillis = System.currentTimeMillis();
        // Defaults used when reading the config throws: 24 hours (86,400,000 ms) before the first
        // show, no gap between shows, and ads enabled. A throw partway through keeps the values
        // already read.
        long firstInterval = 24 * 60 * 60 * 1000;
        boolean isAvailable = true;
        long shouldInterval = 0;

        try {
            shouldInterval = LockerConfig.getConfig(context).adConfigBean.nativeAd.getShowInterval();
            isAvailable = LockerConfig.getConfig(context).adConfigBean.nativeAd.isAvailable();
            firstInterval = LockerConfig.getConfig(context).adConfigBean.nativeAd.getFirstTimeInterval();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long enterLockerTime = SharedPrefsUtils.getLong(
                LockerController.getInstance().getContext(), "FIRST_ENTER_LOCKER_TIME", 0l);
        // shouldShow changes only when SystemUtils.elapsedSince reports more than firstInterval
        // since FIRST_ENTER_LOCKER_TIME.
        if (SystemUtils.elapsedSince(enterLockerTime) > firstInterval) {
            long outLockerAdTime = SharedPrefsUtils.getLong(
                    LockerController.getInstance().getContext(), "OUT_LOCKER_HEAD_AD_TIME", 0l);
            // A stored time of 0 means the head ad has never been shown outside the locker, so it
            // may show at once.
            if (outLockerAdTime == 0) {
                shouldShow = true;
            } else {
                long diffent = currentTimeMillis - SharedPrefsUtils.getLong(
                        LockerController.getInstance().getContext(), "OUT_LOCKER_HEAD_AD_TIME");
                // Example: with a show interval of 3,600,000 ms and the last show 7,200,000 ms
                // ago, the difference exceeds the interval and shouldShow becomes true. At
                // 1,800,000 ms it becomes false.
                if (diffent > shouldInterval) {
                    shouldShow = true;
                } else {
                    shouldShow = false;
                }
            }
        }

        boolean canShow = false;
        if (isAvailable) {
            if (shouldShow) {
                // any non-null placement may show the ad
                if (istr != null) {
                    canShow = true;
                }
            }

        }
        return canShow;
    }

    /**
     * Returns true at most once per configured interval and records the current time whenever it
     * does, so each true answer starts a new wait. Example: with an interval of 600,000 ms and the
     * last show 300,000 ms ago, it returns false. A missing tip config always gives false.
     */
    public boolean shouldShowPermissionTip() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        LockerConfigBean.PermissionTipBean bean = LockerConfig.getConfig(context).permissionTipBean;
        //show the permission tip
        if (bean != null) {
            long delayTime = bean.getTimeInterval();
            if (preferenceManager.getSystemPermissionLastShow() == 0 ||
                    System.currentTimeMillis() - preferenceManager.getSystemPermissionLastShow() >= delayTime) {
                preferenceManager.setSystemPermissionLastShow(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * whether the ad is cached
     */
    public boolean isAdCached(String istr) {
        return AdManager2.getInstance(context).isCached(istr);
    }

    /**
     * Returns 0 when no preload has stored a time, which makes any cached ad count as timed out in
     * preLoadAd.
     */
    long getPreloadTime() {
        return PrefsHelper.getLong(
                LockerController.getInstance().getContext(), PRELOAD_TIME_KEY, 0l);
    }

    /**
     * pre load the ad in background,get the ad ready to locker show
     */
    private void doPreload(String str) {
        // The tracking event, the request and the load all depend on shouldShowHeadAd, so a
        // preload can be skipped even when the cache is empty.
        if (shouldShowHeadAd(str)) {
            AppLog.debug("doPreload ad " + str + " get loading!!");
            EventTracker.getInstance().logSimpleEvent("REQUEST_LOCKER_AD", "" + Constant.REQUEST_OPERATION.REQUEST);
            // Requests a 320 by 300 ad rendered into the native ad layout, with each ad asset
            // bound to its own view id.
            AdManager2.AdRequest2 request = new AdManager2.AdRequest2.AdRequestBuilder(context, str)
                    .setSize(320, 300)
                    .setViewBinder(new NativeAdRenderer(context)
                            .setLayoutId(AdLayoutIds.layout.layout_native_ad_view)
                            .setIconImageId(AdLayoutIds.id.ad_icon_view)
                            .setTitleId(AdLayoutIds.id.ad_title_text)
                            .setTextId(AdLayoutIds.id.ad_body_text)
                            .setCallToActionId(AdLayoutIds.id.ad_call_to_action_text)
                            .setMainImageId(AdLayoutIds.id.ad_image_view)
                            .setExtraViewOneId(AdLayoutIds.id.ad_media_view_admob)
                            .setExtraViewTwoId(AdLayoutIds.id.ad_media_view_facebook)
                            .setAdChoicesContainerId(AdLayoutIds.id.ad_choices_panel)
                            .setPrivacyFallbackIconId(AdLayoutIds.id.ad_privacy_view)
                            .setPrivacyIconId(AdLayoutIds.id.ad_mopub_privacy_view)).build();

            AdManager2.getInstance(context).loadAd(context, request, new EmptyLoadListener<AdLoader2>() {
                @Override
                public void onLoaded(AdLoader2 data) {
                    // Only a non-null result replaces nativeAd and resets the stored preload time,
                    // so a failed load keeps the previous ad.
                    if (data != null) {
                        nativeAd = data;
                        PrefsHelper.putLong(LockerController.getInstance().getContext(), PRELOAD_TIME_KEY, System.currentTimeMillis());
                    }
                    AppLog.debug("doPreload ad  preload get sucess!!");
                }

                @Override
                public void onLoadFailed(AdLoader2 data, int code, String msg, Object extra) {
                    AppLog.debug("doPreload ad preload get failed!!");
                }
            });
        }
    }

    /**
     * preload the ad if preloading is enabled and the cache is empty or stale
     */
    public void preLoadAd(String str) {
        AppLog.debug("preLoadAd");

        // The config is read through LockerController's context rather than the one this manager
        // holds.
        LockerConfigBean.AdConfigBean.NativeAd nativeAdBean = LockerConfig.getConfig(
                LockerController.getInstance().getContext()).getAdConfigBean().nativeAd;
        if (nativeAdBean != null && nativeAdBean.isPreload()) {
            if (!isAdCached(str)) {
                AppLog.debug("preLoadAd for empty cache");
                doPreload(str);
            } else {
                // With getPreloadTime at 0, the interval equals the current time in ms, so it
                // exceeds any ordinary reload interval.
                long interval = System.currentTimeMillis() - getPreloadTime();
                boolean isTimeout = interval > nativeAdBean.getReloadInterval();
                if (isTimeout) {
                    AppLog.debug("preLoadAd for time out");
                    doPreload(str);
                }
                AppLog.info("preLoadAd for time not reach");
            }
        } else {
            AppLog.info("preLoadAd disable");
        }
    }

    public AdLoader2 getNativeAd() {
        return nativeAd;
    }

    /**
     * request for ad
     */
    public void loadAdRealtime(String str, final EmptyLoadListener<AdLoader2> callback) {
        //request for native ad
        AdManager2.AdRequest2 request = new AdManager2.AdRequest2.AdRequestBuilder(context, str)
                .setSize(320, 300)
                .setViewBinder(new NativeAdRenderer(context)
                        .setLayoutId(AdLayoutIds.layout.layout_native_ad_view)
                        .setIconImageId(AdLayoutIds.id.ad_icon_view)
                        .setTitleId(AdLayoutIds.id.ad_title_text)
                        .setTextId(AdLayoutIds.id.ad_body_text)
                        .setCallToActionId(AdLayoutIds.id.ad_call_to_action_text)
                        .setMainImageId(AdLayoutIds.id.ad_image_view)
                        .setExtraViewOneId(AdLayoutIds.id.ad_media_view_admob)
                        .setExtraViewTwoId(AdLayoutIds.id.ad_media_view_facebook)
                        .setAdChoicesContainerId(AdLayoutIds.id.ad_choices_panel)
                        .setPrivacyFallbackIconId(AdLayoutIds.id.ad_privacy_view)
                        .setPrivacyIconId(AdLayoutIds.id.ad_mopub_privacy_view)).build();
        // Sends the same 320 by 300 request as doPreload but skips shouldShowHeadAd and the cache
        // check, so an ad is requested on every call.
        AdManager2.getInstance(context).loadAd(context, request, new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 data) {
                // onLoaded is the point where the ad is handed to the caller's onRequestSent.
                if (data != null) {
                    nativeAd = data;
                }
                if (callback != null) {
                    callback.onRequestSent(data);
                }
                AppLog.debug("realTimeloadAd ad  preload get sucess!!");
            }

            @Override
            public void onLoadFailed(AdLoader2 data, int code, String msg, Object extra) {
                AppLog.debug("realTimeloadAd ad get failed!!");
                // Failures are passed on unchanged, and nativeAd keeps its earlier value.
                if (callback != null) {
                    callback.onLoadFailed(data, code, msg, extra);
                }
            }
        });


    }
}
