/*
 * Reports scan-result page activity to Analytics2: page and dialog shows, card shows and clicks,
 * app handling, uninstall results and a locker usage view. Each method writes an ExLogs.e line
 * under the "Event" tag. Cards are identified by the ordinal of their AnalyseScanResultEnum
 * constant. The app-process report wraps its package list in a JSONObject before sending.
 */
package app.scan;

import com.mob.expedite.LibConstants;
import com.mob.expedite.log.ExLogs;

import java.util.List;

import org.json.JSONObject;

public class ScanResultEvents {

    /**
     * 上报扫描结果页面展示
     */
    public static void reportScanResultShow() {
        ExLogs.e("Event", 0, "analyse_scan_result_show");
        Analytics2.getInstance().sendEvent("app_scan_result_show", "");
    }

    /**
     * 上报卡片展示 - 扫描结果页面
     *
     * @param objs 卡片枚举列表
     */
    public static void reportScanResultCardsShow(List<LibConstants.AnalyseScanResultEnum> objs) {
        // A null or empty list sends nothing. Each element sends one card-show event, so a
        // duplicate card is counted once per occurrence.
        if (objs != null && objs.size() > 0) {
            for (LibConstants.AnalyseScanResultEnum obj : objs) {
                ExLogs.e("Event", 0, "analyse_scan_result_card_show!cardType:  " + obj);
                Analytics2.getInstance().sendEvent("app_scan_result_card_show", ArgWrapper.stringOf(obj.ordinal()));
            }
        }
    }

    /**
     * 上报卡片单个点击 - 扫描结果页面
     *
     * @param obj 枚举类型
     */
    public static void reportScanResultCardClick(LibConstants.AnalyseScanResultEnum obj) {
        ExLogs.e("Event", 0, "analyse_scan_result_card_click!cardType:  " + obj);
        // obj must be non-null, because ordinal() is called on it directly.
        Analytics2.getInstance().sendEvent("app_scan_result_card_click", ArgWrapper.stringOf(obj.ordinal()));
    }

    /**
     * 上报弹窗按钮点击 - 扫描结果页面
     *
     * @param dataType  数据类型
     * @param clickType 按钮类型
     */
    public static void reportScanResultDialogClick(String dataType, String clickType) {
        ExLogs.e("Event", 0, "analyse_scan_result_dialog_click!dataType:  " + dataType + "  clickType:  " + clickType);
        Analytics2.getInstance().sendTypedEvent("app_scan_result_dialog_click", dataType, clickType);
    }

    /**
     * 上报应用处理 - 扫描结果页面
     *
     * @param dataType        数据类型
     * @param opreationType   操作类型
     * @param packageNamelist 包列表
     */
    public static void reportAppProcess(String dataType, String opreationType, List<String> packageNamelist) {
        JSONObject json = new JSONObject();
        try {
            // The list is stored under the key packageName, and the event receives that object's
            // toString output.
            json.put("packageName", packageNamelist);
            ExLogs.e("Event", 0, "analyse_scan_result_app_process!dataType:  " + dataType + "  clickType:  " + opreationType + "  " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first argument of sendFullEvent is left empty. dataType and the operation type fill
        // the two middle slots, ahead of the JSON string.
        Analytics2.getInstance().sendFullEvent("", "app_scan_result_app_process", dataType, opreationType, json.toString());
    }

    /**
     * 执行卸载操作 - 扫描结果页面
     *
     * @param datatype    数据类型
     * @param operateType 操作结果
     * @param packageName 包名
     */
    public static void reportUninstallResult(String datatype, String operateType, String packageName) {
        ExLogs.e("Event", 0, "analyse_scan_result_uninstall_result!dataType:  " + datatype + "  result:  " + operateType + "  packageName:  " + packageName);
        // Uses the same argument order as the app-process report, but sends the package name as a
        // plain string instead of JSON.
        Analytics2.getInstance().sendFullEvent("", "app_scan_result_uninstall_result", datatype, operateType, packageName);
    }


    /**
     * 扫描结果页面点击进程管理按钮
     */
    public static void reportScanResultProcess() {
        ExLogs.e("Event", 0, "analyse_scan_result_process!");
        Analytics2.getInstance().sendEvent("app_scan_result_process", "");
    }

    /**
     * 上报扫描结果页弹窗展示
     */
    public static void reportScanResultDialogShow(String type) {
        ExLogs.e("Event", 0, "app_scan_result_dialog_show!Type:  " + type);
        Analytics2.getInstance().sendEvent("app_scan_result_dialog_show", type);
    }

    public static void reportLockerUsage(String from) {
        ExLogs.e("Event", 0, "app_locker_usage_pv!from:  " + from);
        Analytics2.getInstance().sendEvent("app_locker_usage_pv", from);
    }
}
