/*
 * Decides whether a screen ad may be shown and keeps a preloaded ad ready for it. The lazily
 * created singleton reads the screen section of the ad config on every check. canShowScreenAd
 * combines the availability switch with a first-launch delay, and canShowNow applies a random
 * probability plus a minimum interval since the last recorded show. loadScreenAd and
 * preloadIfEmpty request ads through NativeAdHelper, and a loaded ad stays in cachedAd until
 * clearCachedAd is called.
 */
package app.scan;

import com.mob.expedite.MyApp;
import com.mob.expedite.log.ExLogs;

import java.util.Random;

/**
 * 屏幕广告管理类，负责广告加载、缓存及展示条件判断
 */
public class ScreenAdManager {
    private static ScreenAdManager instance = null;

    //广告缓存
    private AdLoader2 cachedAd;

    public static ScreenAdManager getInstance() {
        if (instance == null) {
            ExLogs.d("ScreenAdView", 4, "ScreenOnAdManager_Ad_config init");
            instance = new ScreenAdManager();
            // loadConfig and initAdManager only write log lines, so the first call differs from
            // later ones only by those lines.
            instance.loadConfig();
            instance.initAdManager();
        }
        return instance;
    }

    public void loadConfig() {
        ExLogs.d("ScreenAdView", 4, "ScreenOnAdManager_Ad_Config load :");
    }

    private void initAdManager() {
        ExLogs.d("ScreenAdView", 4, "ScreenOnAdManager_Ad_config initAdManager");
    }

    public void loadScreenAd(EmptyLoadListener listener) {

        // The caller's listener receives this screen_ad_one preload. preloadIfEmpty may then start
        // a second request for the same slot, whose result goes into cachedAd instead.
        NativeAdHelper.getInstance().preloadNativeAd(MyApp.getInstance(), "screen_ad_one", listener);
        preloadIfEmpty();
    }

    /**
     * 检查并在必要时请求广告
     */
    public void preloadIfEmpty() {
        if (canShowScreenAd() && !AppManager.getInstance().hasCachedAd("screen_ad_one")) {
            ExLogs.d("ScreenAdView", 4, "preLoadAd for empty cache");
            loadAd("screen_ad_one");
        }
    }

    //获取缓存的广告
    public AdLoader2 getCachedAd() {
        return cachedAd;
    }

    //清除缓存广告
    public void clearCachedAd() {
        cachedAd = null;
    }

    //缓存广告
    public void setCachedAd(AdLoader2 cachedAd) {
        // A null argument is ignored, so clearing the cache must go through clearCachedAd.
        if (cachedAd != null) {
            this.cachedAd = cachedAd;
        }
    }

    /**
     * 请求广告
     *
     * @param adId 广告位ID
     */
    private void loadAd(String adId) {
        NativeAdHelper.getInstance().preloadNativeAd(MyApp.getInstance(), adId, new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 value) {
                // Only a non-null loaded ad replaces the cache; a null result leaves any earlier
                // ad in place.
                if (value != null) {
                    ScreenAdManager.this.setCachedAd(value);
                }
            }
        });
    }


    /**
     * 是否展示Ad
     */
    public boolean canShowScreenAd() {
        //判断广告是否有效
        boolean isAvailable = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean.getScreenConfig().isAvailable();
        if (!isAvailable) {
            ExLogs.d("ScreenAdView", 4, "PayAdManager_Ad_isShowNativeAd _广告是否有效：" + isAvailable);
            return false;
        }

        //广告延迟显示，首次不显示时须在首次启动一天后才显示
        boolean isAllowed = isShowAllowedByLaunchTime();
        if (!isAllowed) {
            return false;
        }

        return true;
    }


    /**
     * 获取页面倒计时配置
     */
    public long getPageCountDown2() {
        return AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean.getScreenConfig().getPageCountDown();
    }

    /**
     * 获取广告倒计时配置
     */
    public long getAdCountDown2() {
        return AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean.getScreenConfig().getAdCountDown();
    }

    /**
     * 是否在规定时间后显示（除首次显示开关）
     */
    private boolean isShowAllowedByLaunchTime() {
        boolean isAllowed;
        boolean isFirstTimeShow = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean.getScreenConfig().isFirstTimeShow();//首次是否显示
        if (!isFirstTimeShow) {//首次不显示
            // daysSince is applied to the stored first_launch_time, and only a result above 0
            // allows the ad. With first-time showing off, nothing shows until daysSince reaches 1.
            long day = TimeCalculator.daysSince(PrefsUtil.getLong(MyApp.getAppContext(), "first_launch_time"));
            if (day > 0) {//第二天开启显示
                isAllowed = true;
                ExLogs.d("ScreenAdView", 4, "Ad_init_judge 已经超过一天可以被显示");
            } else {
                isAllowed = false;
            }
        } else {//首次显示
            isAllowed = true;
        }
        return isAllowed;
    }

    /**
     * 判断是否可以显示插屏
     */
    public boolean canShowNow() {
        long subTime = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean.getScreenConfig().getShowInterval();//间隔时间
        float showProbability = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean.getScreenConfig().getShowProbability();//展示概率
        // showProbability is used as a fraction. With 0.3, p = 30, and nextInt(100) yields 0..99;
        // values 0..30 pass, which is 31 of 100 draws. A probability of 0 still passes when n is
        // 0, and 1.0 always passes.
        float p = 100 * showProbability;

        long times = System.currentTimeMillis();

        //判断概率
        int n = new Random().nextInt(100);
        if (n > p) {
            ExLogs.d("ScreenAdView", 4, "Ad_showProbability 未击中显示概率！");
            return false;
        }

        //获取锁屏入口广告展示时间
        long screenTime = SharedPrefsUtils.getLong(LockerController.getInstance().getContext(), "SCREEN_AD_SHOW_TIME");
        // The interval is compared in the same millisecond units as currentTimeMillis against the
        // time saved under SCREEN_AD_SHOW_TIME. For example, with an interval of 600000 and a show
        // 300000 ms ago, 300000 < 600000 rejects the ad. This method only reads that time and
        // never writes it.
        if (times - screenTime < subTime) {
            ExLogs.d("ScreenAdView", 4, "Ad_showTimeInterval 未满足显示间隔限制！");
            return false;
        }
        return true;
    }
}
