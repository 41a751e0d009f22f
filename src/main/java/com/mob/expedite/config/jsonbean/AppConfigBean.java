/*
 * Holds the app's remote configuration as a tree of Gson-mapped objects: AppConfigBean's fields
 * take the top-level JSON keys named in @SerializedName, and its nested classes hold each section.
 * A section missing from the JSON stays null until its getter runs; the section getters then
 * create an empty section, store it and return that same object on later calls. Static nested
 * sections can carry field initializers that act as defaults for absent keys, while the non-static
 * inner sections have none and read as false, zero or null. Several getters also correct
 * out-of-range values and write the result back, so reading the bean can change it. ProtocolUrl
 * supplies fallback endpoints for empty entries and builds the config-fetch URL.
 */
package com.mob.expedite.config.jsonbean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mob.expedite.LibConstants;
import com.mob.expedite.entity.info.BaseConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.scan.AppInfo2;

/**
 * Implements BaseConfigBean through getUrl, getVersion and isValid near the end. Gson builds the
 * top-level object with its implicit no-arg constructor, so the field initializers below stand as
 * defaults for any top-level key the JSON leaves out.
 */
public class AppConfigBean implements BaseConfigBean {

    /**
     * Defaults to 0.5 when sample_rate is absent; getSampleRate returns it unchanged, with no
     * range check.
     */
    @SerializedName("sample_rate")
    public float sampleRate = 0.5f;

    /**
     * Null when the consts key is absent; read it through getConsts, which creates a ConfigConsts
     * carrying its default intervals.
     */
    @SerializedName("consts")
    public ConfigConsts consts;

    /**
     * A JSON array replaces the built-in list wholesale. Only a missing or null key makes
     * getFilterBrand build its six-entry default, and an empty array stays empty.
     */
    @SerializedName("filter_brand")
    public List<String> filterBrand;

    /**
     * Null until getInterval runs or the JSON supplies interval. getReopenTime, getReCloseTime and
     * getideDelayTime read it without creating it, so their null fallbacks apply only before that.
     */
    @SerializedName("interval")
    public Interval interval;

    @SerializedName("guid_clean")
    public String guidClean = "mobi.supo.cleaner";

    @SerializedName("guid_facebook")
    public String guidFacebook = "https://www.facebook.com/sample-app-page/";

    @SerializedName("hide_icon")
    public boolean hideIcon = false;

    /**
     * Read through isShowOldMainActivity; default false keeps that method false when the key is
     * absent.
     */
    @SerializedName("is_old_main")
    public boolean is_old_main = false;

    @SerializedName("ad_appwal")
    public String adAppwal = "ffgj13iihgfedc1";

    @SerializedName("appwall_open")
    public boolean appwallOpen = false;

    @SerializedName("ad_preload")
    public boolean ad_preload = true;

    /**
     * Read through isOpenPersistNotity. The JSON key is matched exactly as spelled here, so a
     * config using any other spelling leaves this at true.
     */
    @SerializedName("open_persist_notity")
    public boolean openPersistNotity = true;

    @SerializedName("is_loadding_start")
    public boolean isLoaddingStart = false;

    /**
     * Default false, returned as-is by isUsageOpen.
     */
    @SerializedName("usage_open")
    public boolean usageOpen = false;

    //fast charge guid plage open
    @SerializedName("fastcharge_guid_open")
    public boolean fastcharge_guid_open = true;

    //scan add applock switch open
    @SerializedName("scan_applock_open")
    public boolean scanApplockOpen=true;

    //junk clean scan time interval
    @SerializedName("junkScanInterval")
    public long junkScanInterval=300;

    //配置的版本
    @SerializedName("version")
    public long version = 1;

    //export url
    @SerializedName("statics_url")
    public String staticsUrl = "";

    //import url
    @SerializedName("import_url")
    public String importUrl = "";

    // app segement id
    @SerializedName("segment_id")
    public String segmentId = "";

    /**
     * Null until getProtocolUrl creates it; the ProtocolUrl getters then substitute fallback
     * endpoints for every entry still empty.
     */
    @SerializedName("protocolUrl")
    public ProtocolUrl protocolUrl;

    /**
     * The JSON key push maps to this m-prefixed field. setPushConfigBean can replace it, and
     * setting null makes the next getPushConfigBean create a fresh default instance.
     */
    @SerializedName("push")
    public PushConfigBean mPushConfigBean;

    /**
     * Read through getAdConfigBean, which creates an AdConfigBean with version 0 and date "" when
     * the section is absent.
     */
    @SerializedName("adConfig")
    public AdConfigBean adConfigBean;

    /**
     * Package-private; code outside this package reaches it only through getUpgradeConfig.
     */
    @SerializedName("upgradeConfig")
    UpgradeConfigBean upgradeConfig;

    /**
     * Values read through ScoreConfigBean's getters are raised to floor values, so a missing
     * section still yields nonzero limits.
     */
    @SerializedName("scoreConfig")
    ScoreConfigBean scoreConfigBean;

    /**
     * This and the private section fields below are reached only through their lazy getters, each
     * of which creates and stores an empty section on its first call when the key was absent.
     */
    @SerializedName("applockTipDialogConfig")
    private AppLockTipDialogConfigBean appLockTipDialogConfigBean;

    @SerializedName("applockFullDialogConfig")
    private AppLockFullDialogConfigBean appLockFullDialogConfigBean;

    /**
     * DangerCard is an inner class with no initializers, so a section made by getDangerCard
     * reports isNeedShow as false.
     */
    @SerializedName("dangerCard")
    private DangerCard dangerCard;

    /**
     * The JSON key is matched exactly as spelled in the annotation; a config that spells the key
     * differently leaves this null, and getNotificationCleanerConfig then returns the all-true
     * defaults.
     */
    @SerializedName("notifiactionCleanerConfig")
    private NotificationCleanerConfig notificationCleanerConfig;

    /**
     * Exposed by getHomeAppLockTipConfigBean, whose name differs from this field's type.
     */
    @SerializedName("homeAppLockTipConfig")
    private HomeAppLockTipConfig homeAppLockTipConfig;

    /**
     * The JSON key is oneTap, not the field name.
     */
    @SerializedName("oneTap")
    private OneTapConfig oneTapConfig;

    @SerializedName("transitionPageConfig")
    private TransitionPageConfig transitionPageConfig;

    @SerializedName("phoneMonitorBatteryConfig")
    private PhoneMonitorBatteryConfig phoneMonitorBatteryConfig;

    @SerializedName("phoneMonitorMemoryConfig")
    private PhoneMonitorMemoryConfig phoneMonitorMemoryConfig;

    @SerializedName("phoneMonitorChargeConfig")
    private PhoneMonitorChargeConfig phoneMonitorChargeConfig;

    @SerializedName("phoneMonitorScreenOnConfig")
    private PhoneMonitorScreenOnConfig phoneMonitorScreenOnConfig;

    @SerializedName("phoneMonitorCpuTemConfig")
    private PhoneMonitorCpuTemConfig phoneMonitorCpuTemConfig;

    @SerializedName("allMonitorConfig")
    private AllMonitorConfig allMonitorConfig;

    /**
     * Static nested class, so Gson runs its constructor and the field defaults apply to keys the
     * config leaves out. The lazy getters create it when the section is missing.
     */
    public static class PhoneMonitorChargeConfig {
        /**
         * Every PhoneMonitor section and AllMonitorConfig defaults isEnable to true, so an absent
         * section or key still leaves that monitor switched on.
         */
        @SerializedName("isEnable")
        private boolean isEnable = true;

        /**
         * Every PhoneMonitor section defaults secondProbability to 75; the getter returns the
         * configured value with no range check.
         */
        @SerializedName("secondProbability")
        private int secondProbability = 75;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getSecondProbability() {
            return secondProbability;
        }

        public void setSecondProbability(int secondProbability) {
            this.secondProbability = secondProbability;
        }
    }

    /**
     * Same enable flag and probability as the charge section, plus a temperature threshold
     * defaulting to 50; every getter passes its value through unchanged.
     */
    public static class PhoneMonitorCpuTemConfig {
        @SerializedName("isEnable")
        private boolean isEnable = true;
        @SerializedName("temThreshold")
        private int temThreshold = 50;//温度
        @SerializedName("secondProbability")
        private int secondProbability = 75;//概率

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getTemThreshold() {
            return temThreshold;
        }

        public void setTemThreshold(int temThreshold) {
            this.temThreshold = temThreshold;
        }

        public int getSecondProbability() {
            return secondProbability;
        }

        public void setSecondProbability(int secondProbability) {
            this.secondProbability = secondProbability;
        }
    }

    /**
     * Screen-on section: enable flag and probability as in the others, with an int threshold
     * defaulting to 300000.
     */
    public static class PhoneMonitorScreenOnConfig {
        @SerializedName("isEnable")
        private boolean isEnable = true;

        @SerializedName("secondProbability")
        private int secondProbability = 75;

        /**
         * Held as an int, unlike the long intervals in AllMonitorConfig, so Integer.MAX_VALUE
         * (2,147,483,647) is the largest value the field can take.
         */
        @SerializedName("screenOnThreshold")
        private int screenOnThreshold = 300000; //5 mins

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getSecondProbability() {
            return secondProbability;
        }

        public void setSecondProbability(int secondProbability) {
            this.secondProbability = secondProbability;
        }

        public int getScreenOnThreshold() {
            return screenOnThreshold;
        }

        public void setScreenOnThreshold(int screenOnThreshold) {
            this.screenOnThreshold = screenOnThreshold;
        }
    }

    /**
     * Memory and battery sections both use the key threshold, with default 60 here and 30 in
     * PhoneMonitorBatteryConfig; which meaning applies is fixed by the enclosing section key.
     */
    public static class PhoneMonitorMemoryConfig {
        @SerializedName("isEnable")
        private boolean isEnable = true;

        @SerializedName("threshold")
        private int threshold = 60;

        @SerializedName("secondProbability")
        private int secondProbability = 75;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public int getSecondProbability() {
            return secondProbability;
        }

        public void setSecondProbability(int secondProbability) {
            this.secondProbability = secondProbability;
        }
    }

    /**
     * Battery section; threshold defaults to 30 and, like every value here, is returned without
     * checks.
     */
    public static class PhoneMonitorBatteryConfig {

        @SerializedName("isEnable")
        private boolean isEnable = true;

        @SerializedName("threshold")
        private int threshold = 30;

        @SerializedName("secondProbability")
        private int secondProbability = 75;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public int getSecondProbability() {
            return secondProbability;
        }

        public void setSecondProbability(int probability) {
            this.secondProbability = probability;
        }
    }

    /**
     * Shared switches and pacing for the monitor sections. Every field has an initializer, so an
     * absent section, created by getAllMonitorConfig, or any absent key yields the defaults shown.
     */
    public static class AllMonitorConfig{
        @SerializedName("isEnable")
        private boolean isEnable = true;

        /**
         * 30 * 60 * 1000 = 1,800,000; the product is computed in int and widened to long, which is
         * exact at this size.
         */
        @SerializedName("timeInterval")
        private long timeInterval = 30 * 60 * 1000;

        /**
         * 5 * 60 * 1000 = 300,000, computed in int and widened to long.
         */
        @SerializedName("scanTimeInterval")
        private long scanTimeInterval = 5* 60 * 1000;

        @SerializedName("isInnerShow")
        private boolean isInnerShow = false;

        @SerializedName("isNeedNetwork")
        private boolean isNeedNetwork = false;

        @SerializedName("countDownIsEnable")
        private boolean countDownIsEnable = false;

        /**
         * Defaults to 100 while countDownIsEnable defaults to false; both are returned without
         * range checks.
         */
        @SerializedName("countDownProbability")
        private int countDownProbability = 100;

        @SerializedName("countDownTime")
        private int countDownTime = 3;//倒计时秒数

        /**
         * Held as an int: 24 * 60 * 60 * 1000 = 86,400,000 fits below Integer.MAX_VALUE
         * (2,147,483,647), but a configured value above that cannot be stored in this field.
         */
        @SerializedName("dayFilterTimeOne")
        private int dayFilterTimeOne = 24 * 60 * 60 * 1000;

        @SerializedName("dayFilterTimeTwo")
        private int dayFilterTimeTwo = 3;//单位天

        @SerializedName("dayFilterCountBefore")
        private int dayFilterCountBefore = 2;//前dayFilterTimeTwo内的插屏最大次数

        @SerializedName("dayFilterCountAfter")
        private int dayFilterCountAfter = 4;//后dayFilterTimeTwo内的插屏最大次数

        @SerializedName("countDownDisType")
        private int countDownDisType = 0;//0不展示 1：展示

        public long getScanTimeInterval() {
            return scanTimeInterval;
        }

        public void setScanTimeInterval(long scanTimeInterval) {
            this.scanTimeInterval = scanTimeInterval;
        }

        public int getDayFilterTimeOne() {
            return dayFilterTimeOne;
        }

        public void setDayFilterTimeOne(int dayFilterTimeOne) {
            this.dayFilterTimeOne = dayFilterTimeOne;
        }

        public int getDayFilterTimeTwo() {
            return dayFilterTimeTwo;
        }

        public void setDayFilterTimeTwo(int dayFilterTimeTwo) {
            this.dayFilterTimeTwo = dayFilterTimeTwo;
        }

        public int getDayFilterCountBefore() {
            return dayFilterCountBefore;
        }

        public void setDayFilterCountBefore(int dayFilterCountBefore) {
            this.dayFilterCountBefore = dayFilterCountBefore;
        }

        public int getDayFilterCountAfter() {
            return dayFilterCountAfter;
        }

        public void setDayFilterCountAfter(int dayFilterCountAfter) {
            this.dayFilterCountAfter = dayFilterCountAfter;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }

        public boolean isInnerShow() {
            return isInnerShow;
        }

        public void setInnerShow(boolean innerShow) {
            isInnerShow = innerShow;
        }

        public boolean isNeedNetwork() {
            return isNeedNetwork;
        }

        public void setNeedNetwork(boolean needNetwork) {
            isNeedNetwork = needNetwork;
        }

        public boolean isCountDownIsEnable() {
            return countDownIsEnable;
        }

        public void setCountDownIsEnable(boolean countDownIsEnable) {
            this.countDownIsEnable = countDownIsEnable;
        }

        public int getCountDownProbability() {
            return countDownProbability;
        }

        public void setCountDownProbability(int countDownProbability) {
            this.countDownProbability = countDownProbability;
        }

        public int getCountDownTime() {
            return countDownTime;
        }

        public void setCountDownTime(int countDownTime) {
            this.countDownTime = countDownTime;
        }

        public int getCountDownDisType() {
            return countDownDisType;
        }

        public void setCountDownDisType(int countDownDisType) {
            this.countDownDisType = countDownDisType;
        }

        /**
         * Lists all 13 fields in declaration order; a field added to this class has to be added
         * here by hand to appear in the output.
         */
        @Override
        public String toString() {
            return "AllMonitorConfig{" +
                    "isEnable=" + isEnable +
                    ", timeInterval=" + timeInterval +
                    ", scanTimeInterval=" + scanTimeInterval +
                    ", isInnerShow=" + isInnerShow +
                    ", isNeedNetwork=" + isNeedNetwork +
                    ", countDownIsEnable=" + countDownIsEnable +
                    ", countDownProbability=" + countDownProbability +
                    ", countDownTime=" + countDownTime +
                    ", dayFilterTimeOne=" + dayFilterTimeOne +
                    ", dayFilterTimeTwo=" + dayFilterTimeTwo +
                    ", dayFilterCountBefore=" + dayFilterCountBefore +
                    ", dayFilterCountAfter=" + dayFilterCountAfter +
                    ", countDownDisType=" + countDownDisType +
                    '}';
        }
    }

    /**
     * Home app-lock tip section; enabled by default, with the interval and show limit below.
     */
    public static class HomeAppLockTipConfig {
        @SerializedName("isEnable")
        private boolean isEnable = true;

        /**
         * 6 * 60 * 60 * 1000 = 21,600,000, computed in int and widened to long.
         */
        @SerializedName("timeInterval")
        private long timeInterval = 6 * 60 * 60 * 1000;

        /**
         * Defaults to 3 when the key is absent; the getter applies no lower bound.
         */
        @SerializedName("maxShowCount")
        private int maxShowCount = 3;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }
    }

    /**
     * Transition page section, created with these defaults by getTransitionPageConfig when absent.
     */
    public static class TransitionPageConfig {

        @SerializedName("isProgressAvailable")
        private boolean isProgressAvailable = false;

        /**
         * 3 * 1000 = 3,000.
         */
        @SerializedName("pageShowTime")
        private long pageShowTime = 3 * 1000;

        public boolean isProgressAvailable() {
            return isProgressAvailable;
        }

        public void setProgressAvailable(boolean progressAvailable) {
            isProgressAvailable = progressAvailable;
        }

        public long getPageShowTime() {
            return pageShowTime;
        }

        public void setPageShowTime(long pageShowTime) {
            this.pageShowTime = pageShowTime;
        }
    }

    /**
     * Declared at this level but read through AdConfigBean.payAd, which has no lazy getter and
     * stays null when payAd is absent.
     */
    public static class PayAd {
        @SerializedName("isAvailable")
        private boolean isAvailable;

        @SerializedName("isFirstTimeShow")
        private boolean isFirstTimeShow;

        @SerializedName("position")
        private String position;

        /**
         * Defaults to 0 for an absent key, but as an Integer it is left null when the JSON gives
         * an explicit null, so unboxing getTopLimit's result then throws.
         */
        @SerializedName("topLimit")
        private Integer topLimit = 0;


        public boolean isAvailable() {
            return isAvailable;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        public Integer getTopLimit() {
            return topLimit;
        }

        public void setTopLimit(Integer topLimit) {
            this.topLimit = topLimit;
        }

        public boolean isFirstTimeShow() {
            return isFirstTimeShow;
        }

        public void setFirstTimeShow(boolean firstTimeShow) {
            isFirstTimeShow = firstTimeShow;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * One-tap section; enabled by default with version 0.
     */
    public static class OneTapConfig {
        @SerializedName("isEnable")
        private boolean isEnable = true;

        /**
         * The JSON key starts with an upper-case O, unlike the field, and Gson matches it exactly.
         */
        @SerializedName("OneTapVersion")
        private long oneTapVersion = 0;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public long getOneTapVersion() {
            return oneTapVersion;
        }

        public void setOneTapVersion(long oneTapVersion) {
            this.oneTapVersion = oneTapVersion;
        }
    }

    /**
     * Notification cleaner section; all three flags default to true, so an absent section shows
     * everything.
     */
    public static class NotificationCleanerConfig {
        @SerializedName("isEnable")
        private boolean isEnable = true;

        @SerializedName("isNavNeedShow")
        private boolean isNavNeedShow = true;

        @SerializedName("isCardNeedShow")
        private boolean isCardNeedShow = true;

        public boolean isNavNeedShow() {
            return isNavNeedShow;
        }

        public void setNavNeedShow(boolean navNeedShow) {
            isNavNeedShow = navNeedShow;
        }

        public boolean isCardNeedShow() {
            return isCardNeedShow;
        }

        public void setCardNeedShow(boolean cardNeedShow) {
            isCardNeedShow = cardNeedShow;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }
    }

    /**
     * Non-static inner class with no initializers: when created by getDangerCard, isNeedShow is
     * false.
     */
    public class DangerCard {

        @SerializedName("isNeedShow")
        private boolean isNeedShow;

        public boolean isNeedShow() {
            return isNeedShow;
        }

        public void setNeedShow(boolean needShow) {
            isNeedShow = needShow;
        }
    }

    /**
     * Inner class with no initializers: a section made by getAppLockFullDialogConfigBean has both
     * flags false and timeInterval 0.
     */
    public class AppLockFullDialogConfigBean {
        @SerializedName("isNeedShow")
        private boolean isNeedShow;

        @SerializedName("timeInterval")
        private long timeInterval;

        @SerializedName("isNewInstallFirstDayShow")
        private boolean isNewInstallFirstDayShow;

        public boolean isNewInstallFirstDayShow() {
            return isNewInstallFirstDayShow;
        }

        public void setNewInstallFirstDayShow(boolean newInstallFirstDayShow) {
            isNewInstallFirstDayShow = newInstallFirstDayShow;
        }

        public boolean isNeedShow() {
            return isNeedShow;
        }

        public void setNeedShow(boolean needShow) {
            isNeedShow = needShow;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }
    }

    /**
     * Inner class with no initializers: a section made by getAppLockTipDialogConfigBean has both
     * flags false and timeInterval 0.
     */
    public class AppLockTipDialogConfigBean {

        @SerializedName("isNeedShow")
        private boolean isNeedShow;

        @SerializedName("timeInterval")
        private long timeInterval;

        @SerializedName("isNewInstallShow")
        private boolean isNewInstallShow;

        public boolean isNewInstallShow() {
            return isNewInstallShow;
        }

        public void setNewInstallShow(boolean newInstallShow) {
            isNewInstallShow = newInstallShow;
        }

        public boolean isNeedShow() {
            return isNeedShow;
        }

        public void setNeedShow(boolean needShow) {
            isNeedShow = needShow;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }
    }

    /**
     * Static, so these initializers apply to absent keys; the getters below additionally correct
     * out-of-range values and store the correction back into the field.
     */
    public static class ConfigConsts {

        /**
         * 7 * 24 * 60 * 60 = 604,800.
         */
        @SerializedName("usageInterval")
        public Integer usageInterval = 7 * 24 * 60 * 60;

        /**
         * 1 * 24 * 60 * 60 = 86,400.
         */
        @SerializedName("usagefirstInterval")
        public Integer usagefirstInterval = 1 * 24 * 60 * 60;

        /**
         * Defaults to 5, which is also the floor getReport_sample_rate enforces.
         */
        @SerializedName("report_sample_rate")
        public Integer report_sample_rate = 5;

        /**
         * A zero or negative value is replaced with 604,800 and written back, so the field itself
         * holds the corrected value after the first read; for example -1 reads as 604,800.
         */
        public Integer getUsageInterval() {
            if (usageInterval <= 0) {
                usageInterval = 7 * 24 * 60 * 60;
            }
            return usageInterval;
        }

        /**
         * A null, zero or negative value becomes 86,400 and is written back; for example 0 reads
         * as 86,400, while 3,600 is returned unchanged.
         */
        public Integer getUsagefirstInterval() {
            if (usagefirstInterval == null || usagefirstInterval <= 0) {
                usagefirstInterval = 1 * 24 * 60 * 60;
            }
            return usagefirstInterval;
        }

        /**
         * Enforces a floor of 5 with no upper bound: null or 3 reads as 5, 20 stays 20, and the
         * corrected value is stored back.
         */
        public Integer getReport_sample_rate() {
            if (report_sample_rate == null || report_sample_rate < 5) {
                report_sample_rate = 5;
            }
            return report_sample_rate;
        }
    }

    /**
     * Inner class with no initializers; created by getInterval, all three times are 0.
     */
    public class Interval {

        @SerializedName("reopen_time")
        public long reopen_time;

        @SerializedName("reclose_time")
        public long reclose_time;

        @SerializedName("hide_delay_time")
        public long hideDelayTime;
    }

    /**
     * Inner class with no initializers, so absent keys read as false or 0; the clamping getters
     * below raise several of those zeros to floor values and store them back.
     */
    public class ScoreConfigBean {
        @SerializedName("isAvailable")
        private boolean isAvailable;

        @SerializedName("timeInterval")
        private long timeInterval;

        @SerializedName("isFirstDayShow")
        private boolean isFirstDayShow;

        @SerializedName("battery_scan_limit")
        private int batteryScanLimit;

        @SerializedName("clean_limit")
        private long cleanScanLimit;

        @SerializedName("boost_limit")
        private long boostLimit;

        @SerializedName("safe_scan_limit")
        private int safeScanLimit;

        @SerializedName("cpu_cool_limit")
        private int cpuCoolLimit;

        @SerializedName("valid_times_limit")
        private int validTimesLimit;

        /**
         * validTimesLimit and safeScanLimit have no floor, so an absent key reads as 0.
         */
        public int getValidTimesLimit() {
            return validTimesLimit;
        }

        public void setValidTimesLimit(int validTimesLimit) {
            this.validTimesLimit = validTimesLimit;
        }

        public int getSafeScanLimit() {
            return safeScanLimit;
        }

        public void setSafeScanLimit(int safeScanLimit) {
            this.safeScanLimit = safeScanLimit;
        }

        /**
         * Floor of 60: an absent key (0) or 45 reads as 60, 90 stays 90, and the floor is written
         * back to the field.
         */
        public int getBatteryScanLimit() {
            if (batteryScanLimit < 60) {
                batteryScanLimit = 60;
            }
            return batteryScanLimit;
        }

        public void setBatteryScanLimit(int batteryScanLimit) {
            this.batteryScanLimit = batteryScanLimit;
        }


        /**
         * Floor of 24 * 60 * 60 * 1000 = 86,400,000, computed in int before the comparison; an
         * absent key reads as 86,400,000, a larger value passes through.
         */
        public long getCleanScanLimit() {
            if (cleanScanLimit < 24 * 60 * 60 * 1000) {
                cleanScanLimit = 24 * 60 * 60 * 1000;
            }
            return cleanScanLimit;
        }

        public void setCleanScanLimit(long cleanScanLimit) {
            this.cleanScanLimit = cleanScanLimit;
        }

        /**
         * Floor of 2: 0 or 1 reads as 2, larger values pass through, and the floor is stored back.
         */
        public int getCpuCoolLimit() {
            if (cpuCoolLimit < 2) {
                cpuCoolLimit = 2;
            }
            return cpuCoolLimit;
        }

        public void setCpuCoolLimit(int cpuCoolLimit) {
            this.cpuCoolLimit = cpuCoolLimit;
        }

        /**
         * Compares with <= rather than <, but the replacement equals the bound, so the result is
         * the same: anything up to 86,400,000 returns 86,400,000, larger values pass through.
         */
        public long getBoostLimit() {
            if (boostLimit <= 24 * 60 * 60 * 1000) {
                boostLimit = 24 * 60 * 60 * 1000;
            }
            return boostLimit;
        }

        public void setBoostLimit(long boostLimit) {
            this.boostLimit = boostLimit;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        /**
         * Floor of 86,400,000: an absent key (0) returns 86,400,000 and stores it; larger
         * intervals are returned unchanged.
         */
        public long getTimeInterval() {
            if (timeInterval < 24 * 60 * 60 * 1000) {
                timeInterval = 24 * 60 * 60 * 1000;
            }
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }

        public boolean isFirstDayShow() {
            return isFirstDayShow;
        }

        public void setFirstDayShow(boolean firstDayShow) {
            isFirstDayShow = firstDayShow;
        }
    }

    /**
     * Static, so version's initializer of 1 survives when the key is absent; the other fields
     * default to false, null or 0.
     */
    public static class UpgradeConfigBean {//引导升级配置

        @SerializedName("isAvailable")
        private boolean isAvailable;

        @SerializedName("isUpgradContentAvailable")
        private boolean isUpgradContentAvailable;

        //最新的版本名称
        @SerializedName("versionName")
        private String versionName;

        /**
         * Has a getter but no setter, so only the JSON or this initializer sets it.
         */
        @SerializedName("version")
        private long version = 1;

        /**
         * Defaults to 0 and, unlike ScoreConfigBean's interval, has no floor applied by its
         * getter.
         */
        @SerializedName("timeInterval")
        private long timeInterval;

        @SerializedName("upgradeContent")
        private String upgradeContent;

        public boolean isAvailable() {
            return isAvailable;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        public boolean isUpgradContentAvailable() {
            return isUpgradContentAvailable;
        }

        public void setUpgradContentAvailable(boolean upgradContentAvailable) {
            isUpgradContentAvailable = upgradContentAvailable;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public long getVersion() {
            return version;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }

        public String getUpgradeContent() {
            return upgradeContent;
        }

        public void setUpgradeContent(String upgradeContent) {
            this.upgradeContent = upgradeContent;
        }
    }

    /**
     * Static ad section; the nested ad types each map one JSON object, and only screenAd and hlgAd
     * have lazy getters that replace null.
     */
    public static class AdConfigBean {

        public static class NativeAd {
            @SerializedName("isAvailable")
            private boolean isAvailable;

            @SerializedName("isFirstTimeShow")
            private boolean isFirstTimeShow;

            //界面广告位id
            @SerializedName("positionInElse")
            private String positionInElse;

            //完成界面广告位id
            @SerializedName("positionInScan")
            private String positionInScan;

            //最大展示次数
            @SerializedName("topLimit")
            private Integer topLimit = 0;


            public boolean isAvailable() {
                return isAvailable;
            }

            public void setAvailable(boolean available) {
                isAvailable = available;
            }


            public Integer getTopLimit() {
                return topLimit;
            }

            public void setTopLimit(Integer topLimit) {
                this.topLimit = topLimit;
            }

            public boolean isFirstTimeShow() {
                return isFirstTimeShow;
            }

            public void setFirstTimeShow(boolean firstTimeShow) {
                isFirstTimeShow = firstTimeShow;
            }

            public String getPositionInElse() {
                return positionInElse;
            }

            public void setPositionInElse(String positionInElse) {
                this.positionInElse = positionInElse;
            }

            public String getPositionInScan() {
                return positionInScan;
            }

            public void setPositionInScan(String positionInScan) {
                this.positionInScan = positionInScan;
            }
        }

        /**
         * Static with no constructor logic; when created by getScreenConfig every field is false
         * or 0.
         */
        public static class ScreenAd {
            //模块是否可用
            @SerializedName("isAvailable")
            private boolean isAvailable;

            @SerializedName("isFirstTimeShow")
            private boolean isFirstTimeShow;

            /**
             * Defaults to 0 for an absent key; the getter passes any configured value through
             * without a range check.
             */
            @SerializedName("showProbability")
            private float showProbability;

            /**
             * The JSON key is timeInterval, while the field and its accessors use the name
             * showInterval.
             */
            @SerializedName("timeInterval")
            private long showInterval = 0;

            @SerializedName("pageCountDown")
            private long pageCountDown;

            @SerializedName("adCountDown")
            private long adCountDown;


            public boolean isAvailable() {
                return isAvailable;
            }

            public void setAvailable(boolean available) {
                isAvailable = available;
            }

            public boolean isFirstTimeShow() {
                return isFirstTimeShow;
            }

            public void setFirstTimeShow(boolean firstTimeShow) {
                isFirstTimeShow = firstTimeShow;
            }

            public float getShowProbability() {
                return showProbability;
            }

            public void setShowProbability(float showProbability) {
                this.showProbability = showProbability;
            }

            public long getShowInterval() {
                return showInterval;
            }

            public void setShowInterval(long showInterval) {
                this.showInterval = showInterval;
            }

            public long getPageCountDown() {
                return pageCountDown;
            }

            public void setPageCountDown(long pageCountDown) {
                this.pageCountDown = pageCountDown;
            }

            public long getAdCountDown() {
                return adCountDown;
            }

            public void setAdCountDown(long adCountDown) {
                this.adCountDown = adCountDown;
            }
        }

        /**
         * showInterval is an Integer defaulting to 1 for an absent key; an explicit JSON null
         * leaves it null.
         */
        public static class HlgAd {
            @SerializedName("isAvailable")
            private boolean isAvailable;

            @SerializedName("showInterval")
            private Integer showInterval = 1;

            public boolean isAvailable() {
                return isAvailable;
            }

            public void setAvailable(boolean available) {
                isAvailable = available;
            }

            public Integer getShowInterval() {
                return showInterval;
            }

            public void setShowInterval(Integer showInterval) {
                this.showInterval = showInterval;
            }
        }

        /**
         * Entries of the importAd map; absent keys read as false, 0 or null, since there are no
         * initializers.
         */
        public static class PromoteAdItem {
            @SerializedName("isAvailable")
            private boolean isAvailable;

            @SerializedName("dailyShowLimit")
            private int dailyShowLimit;

            @SerializedName("appVersion")
            private int appVersion;

            @SerializedName("position")
            private int position;

            @SerializedName("packageName")
            private String packageName;

            @SerializedName("gpUrl")
            private String gpUrl;

            public boolean isAvailable() {
                return isAvailable;
            }

            public void setAvailable(boolean available) {
                isAvailable = available;
            }

            public int getDailyShowLimit() {
                return dailyShowLimit;
            }

            public void setDailyShowLimit(int dailyShowLimit) {
                this.dailyShowLimit = dailyShowLimit;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getAppVersion() {
                return appVersion;
            }

            public void setAppVersion(int appVersion) {
                this.appVersion = appVersion;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getGpUrl() {
                return gpUrl;
            }

            public void setGpUrl(String gpUrl) {
                this.gpUrl = gpUrl;
            }
        }

        /**
         * An Integer defaulting to 0, distinct from the top-level version returned by
         * AppConfigBean.getVersion.
         */
        @SerializedName("version")
        public Integer version = 0;

        @SerializedName("date")
        private String date = "";

        /**
         * Unboxes version and widens it to long, so version must be non-null here or the unboxing
         * throws.
         */
        public long getVersion() {
            return version;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Left null when hlgAd is absent; getHlgAdConfig swaps null for an empty list so callers
         * can iterate without a null check.
         */
        @SerializedName("hlgAd")
        public List<HlgAd> hlgAd;

        /**
         * Stores the new empty list in the field, so items a caller adds to it stay on this bean.
         */
        public List<HlgAd> getHlgAdConfig() {
            if (hlgAd == null) {
                hlgAd = new ArrayList<>();
            }
            return hlgAd;
        }

        @SerializedName("screenAd")
        public ScreenAd screenAd;

        /**
         * Replaces a missing screenAd with a ScreenAd whose fields are all false or 0 and keeps it
         * for later calls.
         */
        public ScreenAd getScreenConfig() {
            if (screenAd == null) {
                screenAd = new ScreenAd();
            }
            return screenAd;
        }

        /**
         * No lazy getter: this stays null when nativeAd is absent, so readers must check it.
         */
        @SerializedName("nativeAd")
        public NativeAd nativeAd;

        @SerializedName("payAd")
        public PayAd payAd;

        /**
         * The JSON key promoteAd fills this field named importAd, keyed by the JSON object's
         * member names.
         */
        @SerializedName("promoteAd")
        public Map<String, PromoteAdItem> importAd;
    }

    /**
     * Inner class with no initializers, so every field is null when absent; each getter below
     * treats null and "" alike through TextUtils.isEmpty and returns a fixed fallback instead.
     */
    public class ProtocolUrl {

        @SerializedName("app_domain")
        public String app_domain;

        @SerializedName("ad_domain")
        public String ad_domain;

        @SerializedName("ad_app_domain")
        public String ad_app_domain;

        @SerializedName("privacy")
        public String privacy;

        @SerializedName("help")
        public String help;

        @SerializedName("userAgreement")
        public String userAgreement;

        @SerializedName("about")
        public String about;

        @SerializedName("configPath")
        public String configPath;

        @SerializedName("resourcePath")
        public String resourcePath;

        @SerializedName("feedback")
        public String feedback;

        @SerializedName("versionCheck")
        public String versionCheck;


        public String getApp_domain() {
            return TextUtils.isEmpty(app_domain) ? "http://api.app-service.example/" : app_domain;
        }

        /**
         * The test-environment check comes first, so in a test environment the fixed test host is
         * returned even when ad_domain is configured; otherwise an empty value falls back to the
         * default host.
         */
        public String getAdDomain(Context context) {
            return AppInfo2.isTestEnv(context) ? "http://203.0.113.10:12201/"
                    : TextUtils.isEmpty(ad_domain) ? "http://mo.app-service.example/" : ad_domain;
        }

        /**
         * Same order as getAdDomain: test environment first, then the empty check. getUrlConfig
         * uses the result as its prefix and appends a path beginning with a slash.
         */
        public String getAdAppDomain(Context context) {
            return AppInfo2.isTestEnv(context) ? "http://203.0.113.10:15580"
                    : TextUtils.isEmpty(ad_app_domain) ? "http://mo.app-service.example/" : ad_app_domain;
        }

        public String getPrivacy() {
            return TextUtils.isEmpty(privacy) ? "http://api.app-service.example/resource/getHtml?type=privcy" : privacy;
        }

        public String getHelp() {
            return TextUtils.isEmpty(help) ? "http://api.app-service.example/resource/getHtml?type=help" : help;
        }

        public String getUserAgreement() {
            return TextUtils.isEmpty(userAgreement) ? "http://api.app-service.example/resource/getHtml?type=terms"
                    : userAgreement;
        }

        /**
         * Builds the config-fetch URL for a named config file. For example, with domain D, clazz
         * "app_config.json", version code 57 and fileVersion 3 the result is D +
         * "/p/config?pubid=10045&moduleid=10002&pkg_ver=57&file_ver=3&type=app".
         */
        public String getUrlConfig(Context context, String clazz, long fileVersion) {

            // Fixed in every branch; only moduleid changes with clazz.
            int pubid = 10045;
            int moduleid = 0;

            String url = "";

            String params = getAdAppDomain(context)
                    + "/p/config?pubid=%s&moduleid=%s"
                    + "&pkg_ver=%s";

            // equalsIgnoreCase lets "APP_CONFIG.JSON" match too; clazz must be non-null, since the
            // call is made on it.
            if (clazz.equalsIgnoreCase("app_config.json")) {
                moduleid = 10002;
                // %s formats the int ids and the version code as decimal text; the version code
                // comes from AppInfo2 for this context.
                url = String.format(params, pubid, moduleid, AppInfo2.getInfo(context).getVersionCode());
            } else if (clazz.equalsIgnoreCase("app_conf_file_config.json")){
                moduleid = 10004;
                url = String.format(params, pubid, moduleid, AppInfo2.getInfo(context).getVersionCode());
            }

            // Appended in every case, so for a clazz matching neither name url is still "" and the
            // result is only this suffix.
            url += "&file_ver="+fileVersion+"&type=app";
            return url;
        }

        /**
         * configPath and resourcePath share the same fallback, so both resolve to one endpoint
         * unless configured separately.
         */
        public String getConfigPath() {
            return TextUtils.isEmpty(configPath) ? "http://api.app-service.example/resource/getResource" : configPath;
        }

        public String getResourcePath() {
            return TextUtils.isEmpty(resourcePath) ? "http://api.app-service.example/resource/getResource" : resourcePath;
        }

        public String getFeedback() {
            return TextUtils.isEmpty(feedback) ? "http://feedback.app-service.example/feedback/report" : feedback;
        }

        public String getAbout() {
            return TextUtils.isEmpty(about) ? "http://api.app-service.example/v/t" : about;
        }

        public String getVersionCheck() {
            return TextUtils.isEmpty(versionCheck) ? "http://feedback.app-service.example/version/update" : versionCheck;
        }
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getUrl() {
        return "";
    }

    /**
     * Returns the top-level version (default 1), not AdConfigBean.version or
     * UpgradeConfigBean.version.
     */
    @Override
    public long getVersion() {
        return version;
    }

    /**
     * No checks are made: every instance reports true.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Returns 0 while interval is null; it never creates the section.
     */
    public long getReopenTime() {
        return interval == null ? 0 : interval.reopen_time;
    }

    /**
     * Returns 1 while interval is null, but once getInterval has created an empty Interval it
     * returns that object's 0 unless the JSON set reclose_time.
     */
    public long getReCloseTime() {
        return interval == null ? 1 : interval.reclose_time;
    }

    /**
     * Same fallback as getReCloseTime: 1 while interval is null, then the stored hide_delay_time,
     * which is 0 in an Interval made by getInterval.
     */
    public long getideDelayTime() {
        return interval == null ? 1 : interval.hideDelayTime;
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public boolean isShowOldMainActivity() {
        return is_old_main;
    }

    public boolean isScanApplockOpen() {
        return scanApplockOpen;
    }

    public void setScanApplockOpen(boolean scanApplockOpen) {
        this.scanApplockOpen = scanApplockOpen;
    }

    public boolean isUsageOpen() {
        return usageOpen;
    }

    public boolean isHideIcon() {
        return hideIcon;
    }

    public boolean isAppwallOpen() {
        return appwallOpen;
    }

    public String getGuidFacebook() {
        return guidFacebook;
    }

    /**
     * Default 300 when the key is absent, returned with no lower bound.
     */
    public long getJunkScanInterval(){
        return junkScanInterval;
    }

    public boolean isOpenPersistNotity(){
        return openPersistNotity;
    }

    /**
     * Comes from LibConstants.ServerUrls.imServerUrl, not from the parsed import_url value.
     */
    public String getImportUrl() {
        return LibConstants.ServerUrls.imServerUrl;
    }

    /**
     * An empty or null staticsUrl is replaced by LibConstants.ServerUrls.statServerUrl and stored,
     * so later reads skip the check.
     */
    public String getStaticsUrl() {
        if(TextUtils.isEmpty(staticsUrl)){
            staticsUrl = LibConstants.ServerUrls.statServerUrl;
        }
        return staticsUrl;
    }

    /**
     * Builds the six upper-case default entries only when filterBrand is null, and keeps the list
     * so later calls return the same mutable object.
     */
    public List<String> getFilterBrand(){
        if(filterBrand == null){
            filterBrand = new ArrayList<String>();
            filterBrand.add("HUAWEI");
            filterBrand.add("HONOR");
            filterBrand.add("OPPO");
            filterBrand.add("VIVO");
            filterBrand.add("XIAOMI");
            filterBrand.add("GIONEE");
        }
        return filterBrand;
    }

    /**
     * A created ConfigConsts carries the initializer defaults, which its own getters then keep in
     * range.
     */
    public ConfigConsts getConsts() {
        if (consts == null) {
            consts = new ConfigConsts();
        }
        return consts;
    }

    public ProtocolUrl getProtocolUrl() {
        if (protocolUrl == null) {
            protocolUrl = new ProtocolUrl();
        }
        return protocolUrl;
    }

    public Interval getInterval() {
        if (interval == null) {
            interval = new Interval();
        }
        return interval;
    }

    public String getSegmentId() {
        return segmentId;
    }

    /**
     * A created PushConfigBean is stored, so repeated calls share one instance until
     * setPushConfigBean replaces it.
     */
    public PushConfigBean getPushConfigBean() {
        if (mPushConfigBean == null) {
            mPushConfigBean = new PushConfigBean();
        }
        return mPushConfigBean;
    }

    public void setPushConfigBean(PushConfigBean pushConfigBean) {
        this.mPushConfigBean = pushConfigBean;
    }

    public AdConfigBean getAdConfigBean() {
        if (adConfigBean == null) {
            adConfigBean = new AdConfigBean();
        }
        return adConfigBean;
    }

    /**
     * A created UpgradeConfigBean has version 1 and isAvailable false.
     */
    public UpgradeConfigBean getUpgradeConfig() {
        if (upgradeConfig == null) {
            upgradeConfig = new UpgradeConfigBean();
        }
        return upgradeConfig;
    }

    /**
     * A created ScoreConfigBean has every field 0 or false; its clamped getters then report the
     * floors of 60, 86,400,000 and 2.
     */
    public ScoreConfigBean getScoreConfigBean() {
        if (scoreConfigBean == null) {
            scoreConfigBean = new ScoreConfigBean();
        }
        return scoreConfigBean;
    }

    public AppLockTipDialogConfigBean getAppLockTipDialogConfigBean() {
        if (appLockTipDialogConfigBean == null) {
            appLockTipDialogConfigBean = new AppLockTipDialogConfigBean();
        }
        return appLockTipDialogConfigBean;
    }

    public AppLockFullDialogConfigBean getAppLockFullDialogConfigBean() {
        if (appLockFullDialogConfigBean == null) {
            appLockFullDialogConfigBean = new AppLockFullDialogConfigBean();
        }
        return appLockFullDialogConfigBean;
    }

    public DangerCard getDangerCard() {
        if (dangerCard == null) {
            dangerCard = new DangerCard();
        }
        return dangerCard;
    }

    /**
     * A created section has all three flags true.
     */
    public NotificationCleanerConfig getNotificationCleanerConfig() {
        if (notificationCleanerConfig == null) {
            notificationCleanerConfig = new NotificationCleanerConfig();
        }
        return notificationCleanerConfig;
    }

    /**
     * A created section is enabled with version 0.
     */
    public OneTapConfig getOneTapConfig() {
        if (oneTapConfig == null) {
            oneTapConfig = new OneTapConfig();
        }
        return oneTapConfig;
    }

    /**
     * A created section has progress off and a show time of 3,000.
     */
    public TransitionPageConfig getTransitionPageConfig() {
        if (transitionPageConfig == null) {
            transitionPageConfig = new TransitionPageConfig();
        }
        return transitionPageConfig;
    }

    /**
     * A created section is enabled, with interval 21,600,000 and show limit 3.
     */
    public HomeAppLockTipConfig getHomeAppLockTipConfigBean() {
        if (homeAppLockTipConfig == null) {
            homeAppLockTipConfig = new HomeAppLockTipConfig();
        }
        return homeAppLockTipConfig;
    }

    public PhoneMonitorBatteryConfig getPhoneMonitorBatteryConfig() {
        if (phoneMonitorBatteryConfig == null) {
            phoneMonitorBatteryConfig = new PhoneMonitorBatteryConfig();
        }
        return phoneMonitorBatteryConfig;
    }

    public PhoneMonitorMemoryConfig getPhoneMonitorMemoryConfig() {
        if (phoneMonitorMemoryConfig == null) {
            phoneMonitorMemoryConfig = new PhoneMonitorMemoryConfig();
        }
        return phoneMonitorMemoryConfig;
    }

    /**
     * A created section carries every AllMonitorConfig initializer, including enabled true and
     * interval 1,800,000.
     */
    public AllMonitorConfig getAllMonitorConfig() {
        if (allMonitorConfig == null) {
            allMonitorConfig = new AllMonitorConfig();
        }
        return allMonitorConfig;
    }

    public PhoneMonitorScreenOnConfig getPhoneMonitorScreenOnConfig() {
        if (phoneMonitorScreenOnConfig == null) {
            phoneMonitorScreenOnConfig = new PhoneMonitorScreenOnConfig();
        }
        return phoneMonitorScreenOnConfig;
    }

    public PhoneMonitorCpuTemConfig getPhoneMonitorCpuTemConfig() {
        if (phoneMonitorCpuTemConfig == null) {
            phoneMonitorCpuTemConfig = new PhoneMonitorCpuTemConfig();
        }
        return phoneMonitorCpuTemConfig;
    }

    /**
     * A created section is enabled with secondProbability 75, matching the other monitor sections.
     */
    public PhoneMonitorChargeConfig getPhoneMonitorChargeConfig(){
        if (phoneMonitorChargeConfig==null) {
            phoneMonitorChargeConfig = new PhoneMonitorChargeConfig();
        }
        return phoneMonitorChargeConfig;
    }
}
