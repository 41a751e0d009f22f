/*
 * Forwards analytics events to the provider stored in NotiAggregate.statProvider, and can limit an
 * event to one send per day using a day stamp kept in AggregatePrefs.
 */
package org.norralor.notiaggregatelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.norralor.notiaggregatelib.NotiAggregate;

import app.scan.AggregatePrefs;

public class AnalysisUtil {
    public static void sendEvent(String category, String action, Long value) {
        // With no provider set, the event is dropped.
        if (NotiAggregate.statProvider != null) {
            NotiAggregate.statProvider.sendEvent(category, action, value);
        }
    }

    public class EventAction {
        public static final String ANALYSE_NOTIFICATIONCLEANER_PAGE = "app_notificationcleaner_page";
        public static final String ANALYSE_NOTIFICATIONCLEANER_ON_NOTIFICATION = "app_notificationcleaner_on_notification";

        public static final String NOTI_CLEAN_SETTING_SHOW_COUNT = "NotiCleanSettingShowCount";
        public static final String NOTI_CLEAN_MAIN_SHOW_COUNT = "NotiCleanMainShowCount";
        public static final String NOTI_CLEAN_SYSTEM_STATUS = "NotiCleanSystemStatus";
        public static final String NOTI_CLEAN_SETTING_SWITCH_STATUS = "NotiCleanSettingSwitchStatus";
        public static final String NOTI_CLEAN_SETTING_ENABLE_CLICK = "NotiCleanSettingEnableClick";
        public static final String NOTI_CLEAN_SETTING_DISENABLE_CLICK = "NotiCleanSettingDisEnableClick";
        public static final String NOTI_CLEAN_GUIDE_SHOW = "NotiCleanGuideShow";
        public static final String NOTI_CLEAN_GUIDE_CLEAN_CLICK = "NotiCleanGuideCleanClick";
        public static final String NOTI_CLEAN_MAIN_SHOW_CLICK = "NotiCleanMainClick";
        public static final String NOTI_CLEAN_NOTI_BAR_CLEAN_CLICK = "NotiCleanNotiBarCleanClick";

    }


    public static void sendEventOncePerDay(Context context, String category, final String action, final Long value) {
        SharedPreferences preferences = AggregatePrefs.getPrefs(context);
        // The stamp key includes the category but not the action, so all actions in one category
        // share a single daily send; the default 0 never equals a day of year, which starts at 1,
        // so the first call always sends.
        int saveDay = preferences.getInt("noti_last_send_day" + category, 0);
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA);
        // Only the UTC day of year is compared, not the year: a stamp of 45 blocks a call on day
        // 45 a year later if nothing was sent in between.
        int day = instance.get(Calendar.DAY_OF_YEAR);
        if (day != saveDay) {
            sendEvent(category, action, value);
            // The stamp is written with apply after the event has been handed on.
            AggregatePrefs.getPrefs(context).edit().putInt("noti_last_send_day" + category, day).apply();
        }
    }

}
