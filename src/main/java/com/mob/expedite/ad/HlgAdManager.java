/*
 * Decides whether a native ad may load for one of four page kinds and, if so, starts loading it
 * into a freshly inflated container. Each request first bumps that kind's daily counter in
 * SettingsPrefs. The ad then loads only when the kind is enabled in the app config and the counter
 * has reached a multiple of the kind's configured interval. The enum position indexes the config's
 * hlgAd list, and the enum name is the counter's prefs key; checkNewDay zeroes all counters once
 * the stored day has passed.
 */
package com.mob.expedite.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mob.expedite.MyApp;
import com.mob.expedite.R;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.log.ExLogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.scan.AdLoader2;
import app.scan.AppConfigManager;
import app.scan.EmptyLoadListener;
import app.scan.NativeAdHelper;
import app.scan.SettingsPrefs;
import app.scan.TimeCalculator;

public class HlgAdManager {
    private final static String TAG = "HlgAdManager";
    /**
     * Refreshed by loadConfig, but the availability and interval checks below fetch the config
     * afresh rather than reading this field.
     */
    private AppConfigBean.AdConfigBean adConfig = null;
    private ViewGroup adContainer = null;
    private AdLoader2 loadedAd = null;
    private static HlgAdManager instance = null;

    public static HlgAdManager getInstance() {
        if (instance == null) {
            ExLogs.d(TAG, 4, "HlgAdManager_Ad_config init");
            instance = new HlgAdManager();
            instance.loadConfig();
        }
        return instance;
    }

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Any failure while fetching is printed and swallowed, leaving adConfig at its previous value,
     * which is null on the first load.
     */
    public void loadConfig() {
        ExLogs.d(TAG, 4, "HlgAdManager_Ad_Config load :");
        try {
            adConfig = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否是新的一天，是则重置所有类型的次数
     */
    public void checkNewDay() {
        // Both branches store today's date, but only a positive day gap also zeroes every kind's
        // counter, so calling this before requestAd makes the first request of a new day count
        // from 1.
        if (TimeCalculator.daysBetween(SettingsPrefs.getInstance().getHlgDate()) > 0) {
            Log.d("HLG", "New Day, reset all kinds of appear times,all times return to 0");
            SettingsPrefs.getInstance().setHlgDate(dateFormat.format(new Date()));
            SettingsPrefs.getInstance().resetHlgTimes();
        } else {
            SettingsPrefs.getInstance().setHlgDate(dateFormat.format(new Date()));
        }
    }

    /**
     * 哪一个广告展示间隔类型 0:resultPage展示间隔 1:payPage 2:AppLockPage 3:VirusCheckPage展示间隔
     */
    public int getShowInterval2(int whichkind) {
        // Falls back to 0 when the config, its hlgAd list or the entry at whichkind is missing,
        // and shouldShowAd treats 0 as never show. Example: with a two-entry list and whichkind 3,
        // the size check fails and 0 is returned.
        int interval = 0;
        AppConfigBean.AdConfigBean adConfigBean = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean;
        if (adConfigBean != null) {
            List<AppConfigBean.AdConfigBean.HlgAd> hlgAdList = adConfigBean.hlgAd;
            if (hlgAdList != null && hlgAdList.size() > whichkind) {
                AppConfigBean.AdConfigBean.HlgAd hlgAd = hlgAdList.get(whichkind);
                interval = hlgAd.getShowInterval();
            }
        }
        return interval;
    }

    public boolean isAdAvailable(int whichkind) {
        // Defaults to false in the same missing-config and short-list cases as getShowInterval2.
        boolean ad_available = false;
        AppConfigBean.AdConfigBean adConfigBean = AppConfigManager.getAppConfig(MyApp.getAppContext()).adConfigBean;
        if (adConfigBean != null) {
            List<AppConfigBean.AdConfigBean.HlgAd> hlgAdList = adConfigBean.hlgAd;
            if (hlgAdList != null && hlgAdList.size() > whichkind) {
                AppConfigBean.AdConfigBean.HlgAd hlgAd = hlgAdList.get(whichkind);
                ExLogs.d(TAG, 2, "hlgAd:" + hlgAd.isAvailable());
                ad_available = hlgAd.isAvailable();
            }
        }
        return ad_available;
    }


    /**
     * 当被调用的时候，这一类型的广告次数增加
     */
    private void recordAdShown(HlgType hlgType) {
        SettingsPrefs.getInstance().incrementTimes(hlgType.name());
    }

    /**
     * 得到当天 某一类型 广告展示次数
     */
    private int getShowCount(HlgType hlgType) {
        return SettingsPrefs.getInstance().getTimesForKey(hlgType.name());
    }


    /**
     * 是否满足展示条件：此类型广告的次数需为展示间隔的倍数
     */
    private boolean shouldShowAd(HlgType hlgType) {
        instance.loadConfig();

        boolean should_show_ad = false;
        // The ordinal doubles as the hlgAd index, so RESULTPAGE reads entry 0 and VIRUSCHECK reads
        // entry 3.
        int whickind = hlgType.ordinal();

        if (isAdAvailable(whickind)) {

            int show_interval;

            int shown_times;

            shown_times = getShowCount(hlgType);
            show_interval = getShowInterval2(whickind);
            // An interval of 0 or less, including the missing-config default, leaves
            // should_show_ad false.
            if (show_interval > 0) {
                //广告计数达到每隔多少次展示间隔才有资格展示
                if (shown_times > 0 && shown_times % show_interval == 0) {
                    ExLogs.d("HLG", 4, "满足条件");
                    should_show_ad = true;

                } else {
                    ExLogs.d("HLG", 4, "不满足条件，不是 " + show_interval + " 的倍数！");
                }
            }

        } else {
            ExLogs.d(TAG, 4, "HlgAdManager_Ad_isShowNativeAd _广告是否有效？：false");
        }
        return should_show_ad;
    }

    public void requestAd(Context context, HlgType hlgType) {
        Log.d("HLG", "REQUEST HLG_AD");
        // Counting comes before the check, so every request, whether shown or not, advances the
        // counter that shouldShowAd tests.
        recordAdShown(hlgType);
        if (shouldShowAd(hlgType)) {
            Log.d("HLG", "Load HLG_AD");


            // Inflated without a parent and emptied before being handed to NativeAdHelper; each
            // qualifying request replaces the field with a new container.
            adContainer = (ViewGroup)
                    LayoutInflater.from(context).inflate(R.layout.layout_setting_full_ad_keyboard, null);
            adContainer.removeAllViews();

            NativeAdHelper.getInstance().showLargeNativeAd(MyApp.getInstance(), "hlg", adContainer, new EmptyLoadListener<AdLoader2>() {
                @Override
                public void onLoaded(AdLoader2 adLoader2) {
                    if (adLoader2 != null) {
                        loadedAd = adLoader2;
                    }
                }

                @Override
                public void onLoadFailed(AdLoader2 adLoader2, int errorCode, String msg, Object obj) {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    Log.d("HLG", "HLG_AD FAIL");
                }
            });
        } else {
            Log.d("HLG", "HLG_AD 条件不符，不予加载！！");
        }
    }


    /**
     * Constant order selects the hlgAd config entry and constant names are the counter keys, so
     * reordering or renaming changes which entry and counter a kind uses.
     */
    public enum HlgType {
        RESULTPAGE,
        PAYPAGE,
        APPLOCKPAGE,
        VIRUSCHECK
    }
}
