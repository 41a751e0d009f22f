/*
 * Reports deep-clean screen events through Analytics2, writing an ExLogs debug line for each.
 * Click and dialog events go out with an empty second argument. The scan result is serialized
 * whole to JSON with Gson and sent as the detail of a detail event.
 */
package app.scan;

import com.google.gson.Gson;
import com.mob.expedite.analyse.jasonbean.ScanInfoBean;
import com.mob.expedite.log.ExLogs;

public class DeepCleanEvents {

    /**
     * 上报深度清理界面back被点击
     */
    public static void reportBackClick() {
        Analytics2.getInstance().sendEvent("app_deep_back","");
        ExLogs.d("Event", 4, "onClickBackEvent ");
    }

    /**
     * 上报深度清理时弹框退出事件
     */
    public static void reportDialogOut() {
        Analytics2.getInstance().sendEvent("app_deep_dialog_out","");
        ExLogs.d("Event", 4, "onDialogOutEvent ");
    }

    /**
     * 上报深度清理扫描数据
     * @param bean ScanInfoBean
     */
    public static void reportScanInfo(ScanInfoBean bean) {
        // The same JSON string is logged and sent, so the log shows exactly the payload that
        // analytics receives.
        String json = new Gson().toJson(bean);
        ExLogs.d("Event", 4, "deepScanInfoEvent : " + json);
        Analytics2.getInstance().sendDetailEvent("app_deep_scan_info", "", "", json);
    }

    /**
     * 上报问题处理按钮点击事件
     */
    public static void reportHandle() {
        Analytics2.getInstance().sendValueEvent("app_deep_handle", "");
        ExLogs.d("Event", 4, "problemHandleEvent");
    }



}
