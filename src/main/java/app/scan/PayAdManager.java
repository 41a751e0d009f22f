/*
 * Applies the same gating as AdManager to the pay ad slots, reading the payAd section of the app
 * configuration. getInstance creates the instance once and calls loadConfig before initAdManager.
 * initAdManager copies topLimit, availability and the first-show flag only when both adConfig and
 * payAd exist. canShowPayAd then combines availability, the first-launch day gate and topLimit to
 * allow pay_ad_one and pay_ad_two.
 */
package app.scan;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.log.ExLogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PayAdManager {
    private static PayAdManager instance = null; // 单例引用实例
    private boolean available = true;
    private boolean firstTimeShown = false;
    private boolean canShow = true;
    /**
     * The default of 2 lets both pay slots through when no payAd config exists; it is static, so
     * the value is shared by every caller.
     */
    private static int topLimit = 2;
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null if reading the config throws; the field defaults above then remain in effect.
     */
    private AppConfigBean.AdConfigBean adConfig = null;


    public static PayAdManager getInstance() {
        if (instance == null) {
            ExLogs.d("PayAdManager", 4, "PayAdManager_Ad_config init");
            instance = new PayAdManager();
            instance.loadConfig();
            instance.initAdManager();
        }

        return instance;

    }

    public void loadConfig() {
        ExLogs.d("PayAdManager", 4, "PayAdManager_Ad_Config load :");
        try {
            adConfig = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initAdManager() {
        ExLogs.d("PayAdManager", 4, "PayAdManager_Ad_config initAdManager");
        if (adConfig != null && adConfig.payAd != null) {
            topLimit = adConfig.payAd.getTopLimit();
            available = adConfig.payAd.isAvailable();
            firstTimeShown = adConfig.payAd.isFirstTimeShow();
        }

    }

    /**
     * Falls back to "2" when the config or its payAd section is missing.
     */
    public String getPosition(){
        if(adConfig != null){
            if(adConfig.payAd != null){
                return adConfig.payAd.getPosition();
            }
        }
        return "2";
    }



    /**
     * For example, topLimit 1 allows pay_ad_one only; result_three, result_four and any other
     * placement return false.
     */
    public boolean canShowPayAd(String placement) {
        boolean flag = false;
        //如果 is_first_ad_show 为false ,则判断首次请求广告时间。
        // 若超过24小时，置为true，否则置为false
        if (!firstTimeShown) {
            // canShow is recomputed on each call unless firstTimeShown is true, in which case it
            // keeps its initial true.
            if (TimeCalculator.daysSince(PrefsUtil.getLong(MyApp.getAppContext(), "first_launch_time")) > 0) {
                ExLogs.d("PayAdManager", 4, "PayAdManager_Ad_init_judge 已经超过一天可以被显示");
                canShow = true;
            } else {
                canShow = false;
            }

        }

        if (!(available && canShow)) {
            ExLogs.d("PayAdManager", 4, "PayAdManager_Ad_isShowNativeAd _广告是否有效：" + available + " 是否当天可以被显示 ：" + canShow);
            return false;
        }
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (placement == null) {
            return false;
        }

        switch (placement) {
            case "pay_ad_one":
                flag = topLimit >= 1;
                break;
            case "pay_ad_two":
                flag = topLimit >= 2;
                break;
            case "result_three":
                break;
            case "result_four":
                break;
            default:
                break;
        }
        return flag;
    }
}
