package app.scan;

import com.google.gson.Gson;
import com.mob.expedite.analyse.jasonbean.ScanInfoBean;
import com.mob.expedite.log.ExLogs;

/**
 * 电量检测分析工具类
 */
public class BatteryEvents {

    /**
     * 上报电量优化页面返回键点击事件
     * Report the power optimization page back button click event.
     */
    public static void reportBackClick() {
        Analytics2.getInstance().sendEvent("app_battery_back","");
        ExLogs.d("Event", 4, "batteryonClickBackEvent");
    }

    /**
     * Report battery scan data
     * 上报电量检测结果
     * @param bean ScanInfoBean
     */
    public static void reportScanInfo(ScanInfoBean bean) {
        // The whole bean is serialized with Gson and sent in the detail field, so changes to the
        // bean's fields change what is reported.
        String json = new Gson().toJson(bean);
        ExLogs.d("Event", 4, "batteryScanInfoEvent : " + json);
        Analytics2.getInstance().sendDetailEvent("app_battery_scan_info", "", "", json);
    }

    /**
     * Report the click of the problem handling button
     * 上报问题处理按钮点击事件
     */
    public static void reportHandle() {
        // Sends a value event with an empty value, not a plain event.
        Analytics2.getInstance().sendValueEvent("app_battery_handle", "");
        ExLogs.d("Event", 4, "problemHandleEvent");
    }


}
