/*
 * Collects shared constants in one class that cannot be instantiated: preference file and key
 * names, intent action and extra strings, scan result and scan type names, ad slot names, asset
 * page URLs, and numeric codes for the source that started a process flow. Nested classes group
 * keys by where they are used, so one simple name, such as CleanSpace, can carry different values
 * in different groups. Most fields are compile-time constants, but IntentAction.INTNT_TYPE and the
 * ProcessKey groups are plain static fields.
 */
package com.mob.expedite.constant;

import android.os.Build;

public final class Constant {
    /**
     * Read from the running device when the class is initialised; since SDK_INT is not a
     * compile-time constant, callers read this field rather than an inlined number.
     */
    public final static int API = Build.VERSION.SDK_INT;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, computed in int arithmetic before widening to
     * long; it fits under the int limit of 2,147,483,647, but a larger product in the same
     * expression would need a long factor first.
     */
    public final static long DAY_TIME_MILIS = 24 * 60 * 60 * 1000;
    public final static int TO_USAGE = 12345;
    /**
     * 首次扫描完成后，强制弹升级提示
     */
    public final static String UPGRADE_SHOW_TIME = "upgrade_show_time";

    public final static long CONST_SID = 888888;
    public final static String PR = "SP_";// SharePreference in process
    public final static String ApplicationId = "com.mob.safeexp";
    /**
     * Evaluates to ApplicationId followed by :pgrd, the Android form of a process name private to
     * the app; it stays a compile-time constant because both parts are.
     */
    public final static String PGRDApplicationId = ApplicationId + ":pgrd";
    public final static int REQUEST_STATUS_CODE = 3;

    /**
     * The private constructor blocks instantiation; every member of this class is static.
     */
    private Constant() {}

    public static class Params {
        /**
         * The package prefix keeps an extra under this key from clashing with other keys placed in
         * the same Intent.
         */
        public final static String PARAMS_QUESTION_NUM = "com.mob.expedite.PARAMS_QUESTION_NUM";
    }

    /**
     * Each key string equals its field name, so a key seen in stored preferences maps straight
     * back to its constant.
     */
    public final static class AppPrefKey {
        public static final String APP_SCAN_VIRUS_TIME = "APP_SCAN_VIRUS_TIME";
        public static final String APP_SCAN_TIME = "APP_SCAN_TIME";
        public static final String APP_PAY_SCAN_TIME_REAL = "APP_PAY_SCAN_TIME_REAL";
        public static final String APP_SCAN_PAY_TIME = "APP_SCAN_PAY_TIME";
        public static final String APP_SCAN_JUNK_TIME = "APP_SCAN_JUNK_TIME";
        public static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";
        public static final String APP_MAIN_PAY_TIPS_SHOW_TIME = "APP_MAIN_PAY_TIPS_SHOW_TIME";
        public static final String APP_MAIN_IN_TIME = "APP_MAIN_IN_TIME";
        public static final String APP_MAIN_IN_DAY = "APP_MAIN_IN_DAY";
    }

    /**
     * intent.action 定义
     */
    static public class IntentAction {
        /**
         * 分发key
         */
        public static String INTNT_TYPE = "INTNT_TYPE";

        /**
         * Action values carry the package prefix to keep them apart from other apps' actions;
         * INTNT_TYPE above is not final, so unlike these it can be reassigned at run time.
         */
        public static final String INTNT_TYPE_OPEN_APPLOCKER_SNOOPER =
                "com.mob.expedite.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER";

        /**
         * This value is a leading part of INTNT_TYPE_OPEN_APPLOCKER_SNOOPER, so matching actions
         * with startsWith would accept both; only equals tells them apart.
         */
        public static final String INTNT_TYPE_OPEN_APPLOCKER =
                "com.mob.expedite.INTNT_TYPE_OPEN_APPLOCKER";

        /// 打开桌面广告
        public static final String INTNT_TYPE_SCREEN_AD_SHOW = "com.mob.expedite.screen_ad";

        /// 打开应用锁悬浮窗
        public static final String INTNT_TYPE_OPEN_RECENT = "com.mob.expedite.INTNT_TYPE_OPEN_RECENT";

        /// 手机变慢监控的通知
        public static final String INTNT_TYPE_PHONE_MONITOR_BATTERY =
                "com.mob.expedite.INTNT_TYPE_PHONE_MONITOR_BATTERY";

        /// 点击Logo
        public static final String INTNT_TYPE_OPEN_CLOSE_LOGO =
                "com.mob.expedite.INTNT_TYPE_OPEN_CLOSE_LOGO";

        /// 上报对应的跳出情况，1. 重新申请等
        public static final String INTNT_TYPE_CARD_CLICK =
                "com.mob.expedite.INTNT_TYPE_CARD_CLICK";

        /// 电量变化 电量数值
        public static final String INTNT_TYPE_PHONE_MONITOR_BATTERY_LEVEL =
                "com.mob.expedite.INTNT_TYPE_PHONE_MONITOR_BATTERY_LEVEL";

        /// 是否启动锁屏检测
        public static final String INTNT_TYPE_PHONE_MONITOR_ISFIRST =
                "com.mob.expedite.INTNT_TYPE_PHONE_MONITOR_ISFIRST";

        /// 内存比例数值
        public static final String INTNT_TYPE_PHONE_MONITOR_MEMORY =
                "com.mob.expedite.INTNT_TYPE_PHONE_MONITOR_MEMORY";

        /// 接收全局前台通知
        public static final String INTNT_TYPE_ALL_MONITOR =
                "com.mob.expedite.INTNT_TYPE_ALL_MONITOR";

        /// 弹起重新上报评分
        public static final String INTNT_TYPE_SCORE_DIALOG =
                "com.mob.expedite.INTNT_TYPE_SCORE_DIALOG";

        /// 手机是否充电
        public static final String INTNT_TYPE_PHONE_MONITOR_IS_CHARGING =
                "com.mob.expedite.INTNT_TYPE_PHONE_MONITOR_IS_CHARGING";

        /// 重新扫描
        public static final String INTNT_TYPE_RESCAN =
                "com.mob.expedite.INTNT_TYPE_RESCAN";

    }

    /**
     * time interval control
     */
    public final static class TimerIntervalPrefKey {
        /**
         * 全局配置更新
         */
        public final static String APP_CONF_FILE_INTERVAL = "APP_CONF_FILE_INTERVAL";
        /**
         * app复用配置获取
         */
        public final static String APP_CONFIG_INTERVAL = "APP_CONFIG_INTERVAL";
        /**
         * 升级检测
         */
        public final static String UPDATE_INTERVAL = "UPDATE_INTERVAL";
        /**
         * 广告SDK
         */
        public final static String AD_INTERVAL = "AD_INTERVAL";
    }

    /**
     * Values equal their field names; spellings such as USEAGE must stay as written, since a
     * changed string would stop matching values produced with the old text.
     */
    public final static class ResultType {
        public final static String PERMISSION = "PERMISSION"; //权限源
        public final static String BROWSING = "BROWSING"; //历史记录
        public final static String GARBAGE = "GARBAGE"; //垃圾文件
        public final static String PRIVACY = "PRIVACY";
        public final static String USEAGE = "USEAGE";
        public final static String CLIPBOARD = "CLIPBOARD";
        public final static String SEARCH = "SEARCH";
        public final static String VIRUS = "VIRUS";
        public final static String PAY = "PAY";
        public final static String TROJAN = "TROJAN";//支付安全
        public final static String TROJAN_FILE = "TROJAN_FILE";//病毒文件
        public final static String APP_LOCK = "APP_LOCK";//应用锁
        public final static String PROTECTION = "PROTECTION";//隐私保护
        public final static String APPLOCK_ONE = "APPLOCK_ONE";//SDK 隐私保护
        public final static String APPLOCK_TWO = "APPLOCK_TWO";//SDK 隐私保护
        public final static String VULNERABILITY = "VULNERABILITY";//漏洞
    }

    public static final class TermsAndPrivacy {
        public static final String TERMS_OF_SERVICE = "file:///android_asset/terms.html";
        public static final String PRIVACY_POLICY = "file:///android_asset/privacy.html";
    }

    /**
     * 全局公共信息KEY
     */
    public final static class Pref {
        /**
         * Key text need not equal the field name: IS_ONE_TAP_SHOWED below stores under
         * ONE_TAP_CREATED, so code reading the raw string must use the value, not the field name.
         */
        public final static String PREF_FILE_NAME = "myanalytics";
        public static final String PREF_REFERRER = "referrer";
        public static final String PREF_LAST_UPLOAD_EVENT_TIME = "last_upload_event_time";
        public static final String PREF_LAST_UPLOAD_INFO_DAY = "last_upload_info_day";
        public static final String PREF_LAST_CHECK_DB_SPACE_TIME = "last_check_db_space_time";

        public final static String SCORE_TIME = "score_time";
        public final static String PROMOTE_AD_TIME_STEP = "promote_ad_time";
        public final static String FIRST_LAUNCH_TIME = "first_launch_time";
        public final static String HEARTBEAT_TIME = "heartbeat_time";
        public final static String BATTERY_CLEAN_TIME = "battery_clean_time";
        /**
         * first_launch_main and first_launch, on the next line, are separate keys, so setting one
         * leaves the other unchanged.
         */
        public final static String IS_FIRST_LAUNCH_MAIN = "first_launch_main";
        public final static String IS_FIRST_LAUNCH = "first_launch";
        /**
         * heart_beat_time differs from heartbeat_time in HEARTBEAT_TIME, so the two keys hold
         * separate stored values.
         */
        public final static String PREF_HEART_BEAT_TIME = "heart_beat_time";
        /**
         * 首次扫描时间
         */
        public static final String FIRST_SCAN_TIME = "FIRST_SCAN_TIME";
        /**
         * 首次扫描有效次数
         */
        public static final String SCORE_VALID_TIMES = "SCORE_VALID_TIMES";
        /**
         * 是否已经推到用户评分页面
         */
        public static final String IS_ALREADY_SCORE = "IS_ALREADY_SCORE";
        /**
         * 今日锁屏检测广告展示时间
         */
        public static final String IS_VALID_TO_COUNT = "IS_VALID_TO_COUNT";
        //手机一键加速悬浮窗 每日的添加时间
        public static final String ONE_TAP_SHOW_TIME = "ONE_TAP_SHOW_TIME";
        //手机一键加速悬浮窗是否创建
        public static final String IS_ONE_TAP_SHOWED = "ONE_TAP_CREATED";
        //后台申锁屏广告展示时间
        public static final String SCREEN_AD_SHOW_TIME = "SCREEN_AD_SHOW_TIME";
    }

    /**
     * Renaming EMPTY or SCANED changes what name() returns and what valueOf() accepts, breaking
     * any text form produced under the old spelling.
     */
    public enum DoneWithType {
        EMPTY, SCANED
    }

    //从哪个源头触发，更改铺演template ProgressActivity LoadingActivity
    public static class ProcessKey {
        /**
         * Not final, so these are ordinary static variables, not inlined constants, and any code
         * can reassign them.
         */
        public static String ProcessTypeSource = "ProcessTypeSource";
        public static String ProcessType = "ProcessType";
        /**
         * Inside ProcessKey the simple name DoneWithType used as a value means this String; the
         * enum must be written as Constant.DoneWithType there.
         */
        public static String DoneWithType = "DoneWithType";

        /**
         * Codes run from 100 to 128 with 114 unused; each value is distinct, so a new source needs
         * a number not yet listed, or comparisons by value could not tell the two sources apart.
         */
        public static class ProcessTypeFromSource {
            public static int frompush = 100;
            public static int fromhome = 101;
            public static int fromGeneralCard = 102;
            public static int fromsidebar = 103;
            public static int fromResultRescan = 104;
            public static int fromFunctionCard = 105;
            public static int fromHomeDilog = 106;
            public static int fromHomeTipDilog = 107;
            public static int fromScanResultUsageCard = 108;
            public static int fromResultCard = 109;//回到结果页
            public static int fromResultCommonCard = 110;// 回到结果
            public static int fromResultKillSelf = 111;// 杀死自己
            // 直接 起push 加速
            public static int notifyAuto = 112;
            // one tap
            public static int oneTap = 113;
            public static int persistPush = 115;
            // 从支付扫描卡片进入
            public static int payScanCard = 116;
            public static int fromHomeApplockEntrance = 117;
            public static int fromAppChangeDialog = 118;

            public static int fromHighMemoryOneDialog = 119;
            public static int fromHighMemoryTwoDialog = 120;
            public static int fromLowBatteryOneDialog = 121;
            public static int fromLowBatteryTwoDialog = 122;
            public static int fromLowScreenOnBatteryOneDialog = 123;
            public static int fromLowScreenOnBatteryTwoDialog = 124;
            public static int fromCpuCoolOneDialog = 125;
            public static int fromCpuCoolTwoDialog = 126;
            //断开充电电量大于85%提示1
            public static int fromDisConnetChargeOneDialog = 127;
            //断开充电电量大于85%提示2
            public static int fromDisConnetChargeTwoDialog = 128;
        }

        public static class Battery {
            public static String PhoneTimeOn = "PhoneTimeOn";
            public static String VidioTimeOn = "VidioTimeOn";
            public static String WifiTimeOn = "WifiTimeOn";
            public static String BatteryScanType = "BatteryScanType";
            public static String SaveTimeHour = "SaveTimeHour";
            public static String SaveTimeMinute = "SaveTimeMinute";
        }

        public static class Booster {
            /**
             * Holds BoostCleanSpace, while PhoneBoost.CleanSpace holds CleanSpace; the fields
             * share a simple name, so always qualify them by their group.
             */
            public static String CleanSpace = "BoostCleanSpace";
        }

        public static class PhoneBoost {
            public static String CleanSpace = "CleanSpace";
            public static String UseMemory = "UseMemory";
        }

        public static class PrivacyClean {
            public static String CleanCount = "CleanCount";
        }

        public static class CpuClean {
            public static String CPUTempRature = "CPUTempRature";
            public static String CPUDropedTempRature = "CPUDropedTempRature";
        }
    }

    //command type
    public enum ScanType {
        /**
         * Declaration order fixes ordinal(): VIRUS is 0 and GARBAGE is 5, and inserting a constant
         * in the middle shifts every ordinal after it.
         */
        VIRUS, PRIVATE, BROWSER, CLIPBOARD, SDCARD, GARBAGE
    }

    // adv config
    public final static class AD_SLOT_NAME {
        /**
         * 桌面广告位ID
         */
        public final static String SLOT_SCREEN_AD_ONE = "screen_ad_one";
        /**
         * 首次扫描悬浮窗--General
         */
        public final static String SLOT_RESULT_ONE = "result_one";

        /**
         * 首次扫描悬浮窗--Facebook
         */
        public final static String SLOT_RESULT_TWO = "result_two";

        /**
         * 扫面完毕卡片--General
         */
        public final static String SLOT_RESULT_THREE = "result_three";

        /**
         * 扫面完毕卡片--Facebook
         */
        public final static String SLOT_RESULT_FOUR = "result_four";

        //支付第一次进入扫描 general
        public final static String SLOT_PAY_AD_ONE = "pay_ad_one";

        //支付第一次进入扫描 facebook
        public final static String SLOT_PAY_AD_TWO = "pay_ad_two";

        /**
         * Slot names are matched by exact text, so this value must stay exactly as written.
         */
        public final static String SLOT_HLG = "hlg";
    }
}
