/*
 * Static reporters that each send one app-activity event through the Analytics2 singleton and then
 * write a matching ExLogs debug line under the "Event" tag. Integer states are converted with
 * ArgWrapper.stringOf before sending. reportAppOpen also calls reportStartFrom with 0, so one app
 * open produces two analytics events.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.log.ExLogs;

public class ActiveEvents {

    public static void reportAppOpen() {
        Analytics2.getInstance().sendEvent("app_active_open_alive", "");
        // Each app open is also counted as a start source of 0, sent as a separate value event.
        reportStartFrom(0);
        ExLogs.d("Event", 4, "app_active_open_alive");
    }

    public static void reportWebStatus(Context context) {

        // The web state read from PushSwitch is both sent as the event value and echoed in the
        // log.
        int openValue = PushSwitch.getWebState(context);
        Analytics2.getInstance().sendValueEvent("app_active_web_statue", ArgWrapper.stringOf(openValue));
        ExLogs.d("Event", 4, "app_active_web_statue :" + openValue);
    }

    public static void reportRealProtect(int state) {

        Analytics2.getInstance().sendValueEvent("app_active_real_protect", ArgWrapper.stringOf(state));
        ExLogs.d("Event", 4, "app_active_real_protect :" + state);
    }

    public static void reportUsageState(int state) {
        Analytics2.getInstance().sendValueEvent("app_active_usage_state", ArgWrapper.stringOf(state));
        ExLogs.d("Event", 4, "app_active_usage_state :" + state);
    }

    public static void reportStartFrom(int startFrom) {
        Analytics2.getInstance().sendValueEvent("app_active_start_from", ArgWrapper.stringOf(startFrom));
        ExLogs.d("Event", 4, "app_active_start_from :" + startFrom);
    }


}
