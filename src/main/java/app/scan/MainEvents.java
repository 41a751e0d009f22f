/*
 * Static reporters for the main screen, the clean, boost and scan flows, the one-tap and change
 * dialogs, and the phone-monitor dialogs. Each one forwards a fixed event name and the caller's
 * strings to one Analytics2 send method, then writes a debug line with android.util.Log under the
 * "Event" tag. The send method follows the shape of the data: sendEvent for one label,
 * sendValueEvent for a single value, sendTypedEvent for a type plus extra, and sendDetailEvent for
 * a free-form detail string.
 */
package app.scan;

import android.util.Log;

public class MainEvents {
    /**
     * This reporter and the two screen-on ad reporters below all log the text ANALYSE_MAIN_SHOW,
     * so in the log only reportMainClick-style lines with their own tags differ. Only the sent
     * event name tells these three apart.
     */
    public static void reportMainResumeShow() {
        Analytics2.getInstance().sendEvent("app_main_resume_show","");
        Log.d("Event", "ANALYSE_MAIN_SHOW  ");
    }

    public static void reportScreenOnAdShow(){
        Analytics2.getInstance().sendEvent("screen_on_ad_show","");
        Log.d("Event", "ANALYSE_MAIN_SHOW  ");
    }

    public static void reportScreenOnCacheAdShow(){
        Analytics2.getInstance().sendEvent("screen_on_cache_ad_show","");
        Log.d("Event", "ANALYSE_MAIN_SHOW  ");
    }

    public static void reportMainShow() {
        Analytics2.getInstance().sendEvent("app_main_show","");
        Log.d("Event", "ANALYSE_MAIN_SHOW  ");
    }

    public static void reportMainClick(String identifier) {
        // The identifier is sent unchanged as the event label, so the caller decides the label
        // values that analytics will see.
        Analytics2.getInstance().sendEvent("app_main_click",identifier);
        Log.d("Event", "ANALYSE_MAIN_CLICK  " + identifier);
    }

    public static void reportMainState(String state) {
        // The state string is passed straight through as the label, in the same way as the click
        // reporters.
        Analytics2.getInstance().sendEvent("app_main_state",state);
        Log.d("Event", "ANALYSE_MAIN_STATE  " + state);
    }

    public static void reportMenuClick(String identifier) {
        Analytics2.getInstance().sendEvent("app_menu_click",identifier);
        Log.d("Event", "ANALYSE_MENU_CLICK  " + identifier);
    }

    public static void reportCleanBack() {
        Analytics2.getInstance().sendEvent("app_clean_back","");
        Log.d("Event", "ANALYSE_CLEAN_BACK  ");
    }

    public static void reportCleanClean() {
        Analytics2.getInstance().sendEvent("app_clean_clean","");
        Log.d("Event", "ANALYSE_CLEAN_CLEAN  ");
    }

    public static void reportBoostBack() {
        Analytics2.getInstance().sendEvent("app_boost_back","");
        Log.d("Event", "ANALYSE_BOOST_BACK  ");
    }

    public static void reportBoostInfo(String bootInfo) {
        // The boost info goes in the detail slot, with the two middle arguments left empty. This
        // matches the argument shape the deep-clean and battery scan reports use.
        Analytics2.getInstance().sendDetailEvent("app_boost_info", "", "", bootInfo);
        Log.d("Event", "ANALYSE_BOOST_INFO  " + bootInfo);
    }

    // scan
    public static void reportScanInfo(String scan) {
        // The scan string is sent as-is in the detail slot, so the caller is responsible for its
        // format, for example JSON.
        Analytics2.getInstance().sendDetailEvent("app_scan_info", "", "", scan);
        Log.d("Event", "ANALYSE_SCAN_INFO  " + scan);
    }

    // scan
    public static void reportScanBack() {
        Analytics2.getInstance().sendEvent("app_scan_back","");
        Log.d("Event", "ANALYSE_SCAN_BACK  ");
    }

    // scan dialog back
    public static void reportScanDialogBack() {
        Analytics2.getInstance().sendEvent("app_scan_dialog_back","");
        Log.d("Event", "ANALYSE_SCAN_DIALOG_BACK  ");
    }

    /**
     * Unlike the reporters above, the one-tap events log the raw event name rather than an
     * ANALYSE_ tag.
     */
    public static void reportOneTapClick() {
        Analytics2.getInstance().sendEvent("app_onetap_click","");
        Log.d("Event", "app_onetap_click");
    }

    public static void reportOneTapDialogShow() {
        Analytics2.getInstance().sendEvent("app_onetap_dialog_show","");
        Log.d("Event", "app_onetap_dialog_show");
    }


    public static void reportOneTapDialogClick(String state) {
        // state is sent as the label. The log joins "type" and state with no space between them.
        Analytics2.getInstance().sendEvent("app_onetap_dialog_click",state);
        Log.d("Event", "app_onetap_dialog_click type" +state);
    }


    public static void reportNotificationCleanerOpen(String from) {
        // from identifies the entry point and is sent as the label; it is also appended to the log
        // without a separator.
        Analytics2.getInstance().sendEvent("app_notificationcleaner_open",from);
        Log.d("Event", "app_notificationcleaner_open"+from);
    }
    /**
     * 上报换电量弹框 从哪个弹框跳转过来的
     */
    public static void reportChangeDialogShow(String type,String extra) {
        // type and extra travel as two separate arguments of a typed event, not joined into one
        // string.
        Analytics2.getInstance().sendTypedEvent("app_change_dialog_show",type,extra);
        Log.d("Event", "app_change_dialog_show type: " +type+" extra "+extra);
    }
    /**
     * 上报换电量弹框 所点击的位置
     */
    public static void reportChangeDialogClick(String clickType,String extra) {
        Analytics2.getInstance().sendTypedEvent("app_change_dialog_click",clickType,extra);
        Log.d("Event", "app_change_dialog_click type: " +clickType+" extra "+extra);
    }
    public static void reportMemoryDialogShow(String from) {
        // Phone-monitor show reports use sendValueEvent with the source as the value. Their click
        // counterparts use sendTypedEvent with the click position and the source.
        Analytics2.getInstance().sendValueEvent("phone_monitor_memory_dialog_show",from);
        Log.d("Event", "phone_monitor_memory_dialog_show type: " +from);
    }
    public static void reportBatteryDialogShow(String from) {
        Analytics2.getInstance().sendValueEvent("phone_monitor_battery_dialog_show",from);
        Log.d("Event", "phone_monitor_battery_dialog_show type: " +from);
    }
    /**
     * 上报检测手机内存 所点击的位置
     * @param clickType
     * @param extra
     * 点击位置，来源
     */
    public static void reportMemoryDialogClick(String clickType,String extra) {
        Analytics2.getInstance().sendTypedEvent("phone_monitor_memory_dialog_click",clickType,extra);
        Log.d("Event", "phone_monitor_memory_dialog_click type: " +clickType+" extra "+extra);
    }
    /**
     * 上报检测手机电量 所点击的位置
     * @param clickType
     * @param extra
     * 点击位置，来源
     */
    public static void reportBatteryDialogClick(String clickType,String extra) {
        Analytics2.getInstance().sendTypedEvent("phone_monitor_battery_dialog_click",clickType,extra);
        Log.d("Event", "phone_monitor_battery_dialog_click type: " +clickType+" extra "+extra);
    }
    public static void reportScreenOnDialogShow(String clickType) {
        // Despite its name, clickType carries the show source here, as in the other phone-monitor
        // show reporters.
        Analytics2.getInstance().sendValueEvent("phone_monitor_screen_on_dialog_show",clickType);
        Log.d("Event", "phone_monitor_screen_on_dialog_show type: " +clickType);
    }
    public static void reportScreenOnDialogClick(String clickType,String extra) {
        Analytics2.getInstance().sendTypedEvent("phone_monitor_screen_on_dialog_click",clickType,extra);
        Log.d("Event", "phone_monitor_screen_on_dialog_click type: " +clickType+" extra "+extra);
    }
    public static void reportCpuDialogShow(String clickType) {
        Analytics2.getInstance().sendValueEvent("phone_monitor_cpu_dialog_show",clickType);
        Log.d("Event", "phone_monitor_cpu_dialog_show type: " +clickType);
    }
    public static void reportCpuDialogClick(String clickType,String extra) {
        // Same typed-event shape as the memory and battery click reports: position first, then
        // source.
        Analytics2.getInstance().sendTypedEvent("phone_monitor_cpu_dialog_click",clickType,extra);
        Log.d("Event", "phone_monitor_cpu_dialog_click type: " +clickType+" extra "+extra);
    }
    public static void reportUnchargeDialogShow(String clickType) {
        Analytics2.getInstance().sendValueEvent("phone_monitor_uncharge_on_dialog_show",clickType);
        Log.d("Event", "phone_monitor_uncharge_on_dialog_show type: " +clickType);
    }
    public static void reportUnchargeDialogClick(String clickType,String extra) {
        Analytics2.getInstance().sendTypedEvent("phone_monitor_unchrage_on_dialog_click",clickType,extra);
        Log.d("Event", "phone_monitor_unchrage_on_dialog_click type: " +clickType+" extra "+extra);
    }
}
