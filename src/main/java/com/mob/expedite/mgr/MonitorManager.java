package com.mob.expedite.mgr;

import android.content.Context;

import com.mob.expedite.config.jsonbean.AppConfigBean;

import app.scan.AppConfigManager;
import app.scan.BatteryHelper;
import app.scan.PhoneMonitorHelper;
import app.scan.SettingsPrefs;
import app.scan.ThermalReader;

/**
 * Decides which phone-monitor overlay is due, from the thresholds of the app config: low
 * battery, high memory use or a hot CPU. Nothing is due within the configured interval after the
 * last overlay; the kind shown last time yields to another kind that is also due.
 */
public class MonitorManager {

    public enum MonitorType {
        NONE, BATTERY, MEMERY, SCREEN_ON, CPU
    }

    private static final String LAST_MONITOR_TIME = "PHONE_MONITOR_LAST_TIME";
    private static MonitorManager instance;

    /**
     * Kept only in memory, so after a process restart no kind yields.
     */
    private MonitorType lastMonitorType = MonitorType.NONE;
    private AppConfigBean.AllMonitorConfig monitorConfig;

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    public MonitorType getMonitorType(Context context) {
        AppConfigBean config = AppConfigManager.getAppConfig(context);
        // A config from setMonitorConfig overrides only the global switch and interval; the
        // thresholds still come from the stored app config.
        AppConfigBean.AllMonitorConfig all = monitorConfig != null ? monitorConfig : config.getAllMonitorConfig();
        if (!all.isEnable()) {
            return MonitorType.NONE;
        }
        // The default 0 means the first check is never held back by the interval.
        long last = SettingsPrefs.getInstance().getLong(LAST_MONITOR_TIME, 0L);
        if (System.currentTimeMillis() - last < all.getTimeInterval()) {
            return MonitorType.NONE;
        }
        // The checks run in the order battery, memory, CPU, and that order is the priority. The
        // first kind due is kept unless it was shown last time. For example, with BATTERY shown
        // last and both battery and CPU due, CPU is returned.
        MonitorType found = MonitorType.NONE;
        // Battery is due strictly below its threshold; memory and CPU are due at or above theirs.
        if (config.getPhoneMonitorBatteryConfig().isEnable()
                && BatteryHelper.getInstance().getLevel() < config.getPhoneMonitorBatteryConfig().getThreshold()) {
            found = pick(found, MonitorType.BATTERY);
        }
        if (config.getPhoneMonitorMemoryConfig().isEnable()
                && PhoneMonitorHelper.getMemoryUsagePercent(context) >= config.getPhoneMonitorMemoryConfig().getThreshold()) {
            found = pick(found, MonitorType.MEMERY);
        }
        if (config.getPhoneMonitorCpuTemConfig().isEnable()
                && ThermalReader.getTemperature() >= config.getPhoneMonitorCpuTemConfig().getTemThreshold()) {
            found = pick(found, MonitorType.CPU);
        }
        return found;
    }

    /** The screen-on overlay is due when enabled and its threshold has passed since it last showed. */
    public boolean isScreenOnDue(Context context) {
        AppConfigBean.PhoneMonitorScreenOnConfig screenOn = AppConfigManager.getAppConfig(context).getPhoneMonitorScreenOnConfig();
        return screenOn.isEnable() && System.currentTimeMillis()
                - SettingsPrefs.getInstance().getMonitorLastScreenOnBatteryShowTime() >= screenOn.getScreenOnThreshold();
    }

    /** Keeps the first kind found unless it is the kind shown last time. */
    private MonitorType pick(MonitorType found, MonitorType candidate) {
        // A kind that was shown last time is still returned when nothing else is due. With only
        // battery due and BATTERY shown last, BATTERY comes back.
        if (found == MonitorType.NONE || found == lastMonitorType) {
            return candidate;
        }
        return found;
    }

    public void setLastMonitorTime(long time) {
        SettingsPrefs.getInstance().putLong3(LAST_MONITOR_TIME, time);
    }

    public void setLastMonitorType(MonitorType type) {
        lastMonitorType = type;
    }

    public void setMonitorConfig(AppConfigBean.AllMonitorConfig config) {
        monitorConfig = config;
    }
}
