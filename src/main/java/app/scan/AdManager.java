/*
 * Decides whether native ad slots and promoted-app ads may be shown. It uses the ad section of the
 * app configuration plus counters and timestamps kept through PrefsUtil. getInstance builds the
 * single instance lazily and runs loadConfig before initAdManager, because initAdManager reads the
 * adConfig that loadConfig sets. canShowNativeAd combines the configured availability, a first-day
 * gate on the stored first launch time and the configured top limit to allow numbered result
 * slots. shouldShowPromoteAd counts shows per placement against a limit, and
 * launchOrInstallPromoteApp either opens the promoted app or sends the user to install or update
 * it.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.log.ExLogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdManager {
    private static AdManager instance = null; // 单例引用实例
    /**
     * These defaults allow showing until initAdManager copies the configured nativeAd flags over
     * them, and they stay in effect when no config could be loaded.
     */
    private boolean available = true;
    /**
     * When false, canShowNativeAd recomputes canShow on every call from the days elapsed since
     * first launch; when true, canShow keeps its initial true.
     */
    private boolean firstTimeShown = false;
    private boolean canShow = true;
    /**
     * Static, so the value set by initAdManager is shared by every caller; the default 4 admits
     * all four result slots.
     */
    private static int topLimit = 4;
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day-only pattern used to restamp promote_ad_time in initAdManager.
     */
    private DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays null if reading the app config throws, which makes initAdManager do nothing and
     * shouldShowPromoteAd return false.
     */
    private AppConfigBean.AdConfigBean adConfig = null;


    /**
     * Creates and configures the instance on the first call only; later calls return it as is, so
     * a changed config needs an explicit loadConfig followed by initAdManager.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            ExLogs.d("AdvertisementManager", 4, "Ad_config init");
            instance = new AdManager();
            instance.loadConfig();
            instance.initAdManager();
        }

        return instance;

    }

    public void loadConfig() {
        ExLogs.d("AdvertisementManager", 4, "Ad_Config load :");
        try {
            // Any exception from reading the config is printed and leaves adConfig unchanged.
            adConfig = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initAdManager() {
        ExLogs.d("AdvertisementManager", 4, "Ad_config initAdManager");
        if (adConfig != null) {
            topLimit = adConfig.nativeAd.getTopLimit();
            available = adConfig.nativeAd.isAvailable();
            firstTimeShown = adConfig.nativeAd.isFirstTimeShow();
            // When the stored promote_ad_time parses to a positive value, it is replaced with
            // today's date and the BATTERY and BOOST counters are reset to 0.
            if (TimeCalculator.parseMillis(PrefsUtil.getString(MyApp.getAppContext(), "promote_ad_time")) > 0) {
                PrefsUtil.putString(MyApp.getAppContext(), "promote_ad_time", dayFormat.format(new Date()));

                PrefsUtil.putInt(MyApp.getAppContext(), "BATTERY", 0);
                PrefsUtil.putInt(MyApp.getAppContext(), "BOOST", 0);

            }

        }

    }


    public int getTopLimit() {
        return topLimit;
    }


    /**
     * Returns true only if ads are available, the first-day gate passes and the slot number of the
     * placement is within topLimit; e.g. with topLimit 2, result_one and result_two pass, while
     * result_three and result_four get false.
     */
    public boolean canShowNativeAd(String placement) {
        boolean flag = false;
        //如果 is_first_ad_show 为false ,则判断首次请求广告时间。
        // 若超过24小时，置为true，否则置为false
        if (!firstTimeShown) {
            // With firstTimeShown false, ads are held back until daysSince on the stored
            // first_launch_time is above zero.
            if (TimeCalculator.daysSince(PrefsUtil.getLong(MyApp.getAppContext(), "first_launch_time")) > 0) {
                ExLogs.d("AdvertisementManager", 4, "Ad_init_judge 已经超过一天可以被显示");
                canShow = true;
            } else {
                canShow = false;
            }

        }

        if (!(available && canShow)) {
            ExLogs.d("AdvertisementManager", 4, "Ad_isShowNativeAd _广告是否有效：" + available + " 是否当天可以被显示 ：" + canShow);
            return false;
        }
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (placement == null) {
            return false;
        }

        switch (placement) {
            case "result_one":
                flag = topLimit >= 1;
                break;
            case "result_two":
                flag = topLimit >= 2;
                break;
            case "result_three":
                flag = topLimit >= 3;
                break;
            case "result_four":
                flag = topLimit >= 4;
                break;
            // Unknown placements keep flag false.
            default:
                break;
        }
        return flag;
    }


    /**
     * 用于是否展示推广相关广告
     */
    public boolean shouldShowPromoteAd(String placement) {
        // Returns false when the config is missing, the placement has no entry or its entry is
        // disabled.
        if (adConfig != null) {
            AppConfigBean.AdConfigBean.PromoteAdItem item = adConfig.importAd.get(placement);
            if (item == null) {
                return false;
            }
            if (!item.isAvailable()) return false;

            int preTime = PrefsUtil.getInt(MyApp.getAppContext(), placement, 0);
            // A negative limit means no cap; otherwise the count stored under the placement name
            // must be below the limit, and each true result increments it. For example, with limit
            // 3, calls that see counts 0, 1 and 2 return true and the next returns false.
            if (item.getDailyShowLimit() < 0||item.getDailyShowLimit()>preTime) {
                ExLogs.d("AdvertisementManager", 4, placement + " times add!");
                PrefsUtil.putInt(MyApp.getAppContext(), placement, preTime + 1);

                return true;
            } else if (item.getDailyShowLimit() < PrefsUtil.getInt(MyApp.getAppContext(), placement, 0)) {
                return false;
            }
        }
        return false;
    }

    public AppConfigBean.AdConfigBean.PromoteAdItem getPromoteAdItem(String placement) {
        // Reads adConfig without a null check, so it needs a loaded config.
        return adConfig.importAd.get(placement);
    }


    public void launchOrInstallPromoteApp(Context context, String placement) {

        AppConfigBean.AdConfigBean.PromoteAdItem importAdItem = adConfig.importAd.get(placement);
        String packageName = importAdItem.getPackageName();
        if (AppIconLoader.isInstalled(context, packageName)) {
            // A configured appVersion above the installed version code triggers installOrUpdate;
            // an equal or newer install is simply opened.
            if (importAdItem.getAppVersion() - AppIconLoader.getVersionCode(context, packageName) > 0) {
                AppLauncher.installOrUpdate(context, packageName);
            } else {
                AppIconLoader.openApp(context, packageName);
            }
        } else {
            AppLauncher.installOrUpdate(context, packageName);

        }
    }
}
