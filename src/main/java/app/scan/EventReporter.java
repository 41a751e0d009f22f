/*
 * Sends fixed-name analytics events through EventTracker and mirrors each one to the debug log
 * under the tag Event. Most methods forward a caller's label, and sometimes a value, unchanged.
 * The rest build their label from LockManager or PreferenceManager state at the moment they run,
 * so they report whatever that state holds then. All methods are static and independent, and none
 * relies on another being called first.
 */
package app.scan;

import android.content.Context;
import android.util.Log;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.List;

public class EventReporter {

    public static void reportOpenStatus(Context context) {
        // status stays 0 unless the lock feature is off or the usage-access prompt cannot be
        // skipped. It is only ever compared against that same hash, so the sent label is "1" in
        // those cases and "0" otherwise.
        int status = 0;
        if (!LockManager.getInstance().isLockFeatureOn() || !SystemUtils.canSkipUsageAccessPrompt(context)) {
            status = "1".hashCode();
        }
        // A null list is reported as size 0, so the value is the count of selected apps; for
        // example, three selected apps give the value "3".
        List<AppInfo> selectedApps = LockManager.getInstance().getSelectedApps();
        int size = 0;
        if (selectedApps != null) {
            size = selectedApps.size();
        }
        EventTracker.getInstance().logEvent("app_locker_open_statue", status == "1".hashCode() ? "1" : "0", "" + size);
        Log.d("Event", "app_locker_open_statue:label ：" + (status == "1".hashCode() ? "1" : "0") +
                "value :" + size);
    }

    public static void reportOpenResult(String label,String value){
        EventTracker.getInstance().logEvent("app_locker_open_result",label,value);
        Log.d("Event","app_locker_open_result:label ："
                +label+"value :"+value);
    }

    public static void reportSafeQuestion(){
        String label = "1";
        // The value is "0" when the question setup came from the FROME_NORAML source ordinal and
        // "1" for any other source.
        String value = PreferenceManager.getInstance().getSetQuestionFrom() == Constant.SET_PWD_FROM.FROME_NORAML.ordinal() ? "0" : "1";
        // The label is "0" when the security-question status is set. Every other path leaves it at
        // "1", because the inner branch only assigns the value it already holds.
        if (PreferenceManager.getInstance().isSecurityQuestionStatue()) {
            label = "0";
        } else {
            if (PreferenceManager.getInstance().hasPassword() && !PreferenceManager.getInstance().isSecurityQuestionStatue()) {
                label = "1";
            }
        }
        EventTracker.getInstance().logEvent("app_locker_safe_question",label,value);
        Log.d("Event","app_locker_safe_question:label ："
                +label+"value :"+value);
    }

    public static void reportPwdSetPv(String label){
        EventTracker.getInstance().logSimpleEvent("app_locker_pwd_set_pv",label);
        Log.d("Event","app_locker_pwd_set_pvlabel ："
                +label);
    }

    public static void reportPwdSetResult(String label, String value) {
        EventTracker.getInstance().logEvent("app_locker_pwd_set_result", label, value);
        Log.d("Event", "app_locker_pwd_set_resultlabel ："
                + label + "value :" + value);
    }

    public static void reportEnterSet(){
        // Events with no detail are sent through logSimpleEvent with an empty label.
        EventTracker.getInstance().logSimpleEvent("app_locker_enter_set","");
        Log.d("Event","app_locker_enter_set");
    }

    public static void reportLockMode(){
        // The relock mode is sent as its decimal text; for example, mode 2 gives the label "2".
        String label=""+PreferenceManager.getInstance().getRelockMode();
        EventTracker.getInstance().logSimpleEvent("app_locker_lock_mode",label);
        Log.d("Event","app_locker_lock_modelabel ："
                +label);
    }

    public static void reportResetPwd(String label){
        EventTracker.getInstance().logSimpleEvent("app_locker_reset_pwd",label);
        Log.d("Event","app_locker_reset_pwdlabel ："
                +label);
    }

    public static void reportSetQuestion(String label){
        EventTracker.getInstance().logSimpleEvent("app_locker_set_question",label);
        Log.d("Event","app_locker_set_questionlabel ："
                +label);
    }

    public static void reportStarClick(){
        EventTracker.getInstance().logSimpleEvent("app_locker_star_click","");
        Log.d("Event","app_locker_star_click");
    }

    public static void reportFeedbackClick(){
        EventTracker.getInstance().logSimpleEvent("app_locker_feedback_click","");
        Log.d("Event","app_locker_feedback_click");
    }

    public static void reportOutSetClick(){
        EventTracker.getInstance().logSimpleEvent("app_locker_out_set_click","");
        Log.d("Event","app_locker_out_set_click");
    }

    public static void reportOutPwdClick(){
        EventTracker.getInstance().logSimpleEvent("app_locker_out_pwd_click","");
        Log.d("Event","app_locker_out_pwd_click");
    }

    public static void reportQuit(){
        EventTracker.getInstance().logSimpleEvent("app_locker_quit","");
        Log.d("Event","app_locker_quit");
    }

    public static void reportSystemLockState(){
        // Builds a three-character flag string in the fixed order recent apps, Bluetooth, Wi-Fi.
        // For example, recent apps and Wi-Fi on with Bluetooth off gives "101".
        String label = (PreferenceManager.getInstance().isLockRecentApps() ? "1" : "0")
                + (PreferenceManager.getInstance().isBluetoothLockEnable() ? "1" : "0")
                + (PreferenceManager.getInstance().isWifiLockEnable() ? "1" : "0");
        EventTracker.getInstance().logSimpleEvent("app_locker_system_lock_state",label);
        Log.d("Event","app_locker_system_lock_statelabel ："+label);
    }

    public static void reportUsagePv(String label){
        EventTracker.getInstance().logSimpleEvent("app_locker_usage_pv",label);
        Log.d("Event","app_locker_usage_pvlabel ："
                +label);
    }

}
