/*
 * Reports push notification and push dialog events to Analytics2, each paired with an ExLogs line
 * under the analyse_push tag. Appear and click events send only the push id. Dialog events send
 * the id as a pair with either a package name or an operate type converted by ArgWrapper.stringOf.
 */
package app.scan;

import com.mob.expedite.log.ExLogs;

public class PushEvents {

    public static void reportPushAppear(String pushId,String from) {
        // from is only written to the log; analytics receives just the push id.
        Analytics2.getInstance().sendEvent("app_push_appear",pushId);
        ExLogs.d("analyse_push", 4, "pushAppearEvent : pushId :"+ pushId +" content :"+from);
    }

    public static void reportPushClick(String pushId) {
        Analytics2.getInstance().sendEvent("app_push_click",pushId);
        ExLogs.d("analyse_push", 4, "pushClickEvent : pushId :"+ pushId );
    }

    public static void reportPushDialogAppear(String pushId,String pkgName) {
        Analytics2.getInstance().sendPairEvent("app_push_dialog_appear",pushId,pkgName);
        ExLogs.d("analyse_push", 4, "pushClickEvent : pushId :"+ pushId +" pkgName :"+pkgName);
    }

    public static void reportPushDialogClick(String pushId,int operateType) {
        Analytics2.getInstance().sendPairEvent("app_push_dialog_click",pushId, ArgWrapper.stringOf(operateType));
        ExLogs.d("analyse_push", 4, "pushClickEvent : pushId :"+ pushId +" operateType :"+operateType);
    }
}
