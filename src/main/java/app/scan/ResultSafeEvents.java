/*
 * Reports what the safe-result page shows and what is clicked there, along with its dialogs and
 * score prompt, to Analytics2 with ExLogs debug lines. Result items are identified by the ordinal
 * of their AnalyseDealResultEnum constant. Reordering that enum therefore changes the value
 * recorded for the same item.
 */
package app.scan;

import com.mob.expedite.LibConstants;
import com.mob.expedite.log.ExLogs;

import java.util.List;

public class ResultSafeEvents {

    /**
     * 上报结果页item展示
     */
    public static void reportItemsShow(List<LibConstants.AnalyseDealResultEnum> objs) {
        // A null or empty list sends nothing. Otherwise one show event goes out per element, so a
        // list of three items yields three events and a duplicated item is sent twice.
        if (objs != null && objs.size() > 0) {
            for (LibConstants.AnalyseDealResultEnum obj : objs) {
                ExLogs.d("Event", 4, "ItemsShowEvent: " + obj);
                Analytics2.getInstance().sendEvent("app_result_safe_show", ArgWrapper.stringOf(obj.ordinal()));
            }
        }
    }

    public static void reportItemClick(LibConstants.AnalyseDealResultEnum obj) {
        // obj must be non-null, because ordinal() is called on it directly.
        Analytics2.getInstance().sendEvent("app_result_safe_click", ArgWrapper.stringOf(obj.ordinal()));
        ExLogs.d("Event", 4, "ItemsClickEvent:  clickType: " + obj);
    }

    /**
     * 上报结果页是从哪些页面启动
     *
     * @param formType     起始页面类型
     * @param sourceType   来源类型
     */
    public static void reportFunctionFrom(int formType, int sourceType) {
        // Both integers are converted with ArgWrapper.stringOf and passed as the two labels of
        // logEventWithLabel, with the from type first.
        Analytics2.getInstance().logEventWithLabel("app_result_safe_function_from",
                ArgWrapper.stringOf(formType), ArgWrapper.stringOf(sourceType));
        ExLogs.d("Event", 4, "functionFromEvent:  fromType: " + formType + " sourctType:"+sourceType);
    }

    public static void reportResultDialogShow(String type) {
        ExLogs.d("Event", 4, "onResultSafeDialogShowEvent:  type: " + type);
        Analytics2.getInstance().sendEvent("app_result_safe_dialog_show", type);
    }

    public static void reportResultDialogClick(String clickType) {
        ExLogs.d("Event", 4, "onResultSafeDialogClickEvent:  clickType: " + clickType);
        Analytics2.getInstance().sendEvent("app_result_safe_dialog_click", clickType);
    }

    public static void reportScoreShow() {
        ExLogs.d("Event", 4, "onScoreDialogShow");
        Analytics2.getInstance().sendEvent("app_score_show", "");
    }

    public static void reportScoreClick(String clickType) {
        ExLogs.d("Event", 4, "onScoreDialogClick");
        Analytics2.getInstance().sendEvent("app_score_click", clickType);
    }
}
