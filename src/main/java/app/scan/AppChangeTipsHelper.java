/*
 * Shows a full-screen overlay tip dialog about an app change on top of other windows and removes
 * it again. The single live dialog and its WindowManager are kept in static fields. showTipsDialog
 * first clears any overlay left by this class and by PhoneMonitorHelper, then adds the new view
 * and sets dialogShowing. dismissDialog removes the view and resets all three fields, and the
 * dialog's own dismiss callback routes back into it.
 */
package app.scan;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.mob.expedite.view.AppChangeTipsDialog;

import java.util.List;

public class AppChangeTipsHelper {
    private static AppChangeTipsDialog dialog;
    public static WindowManager windowManager;
    public static boolean dialogShowing = false;
    public static void dismissDialog() {
        try {
            // Removal is skipped when nothing was added, and any exception from removeView is
            // swallowed; the finally block resets state either way, so the next show starts from
            // empty fields.
            if (windowManager != null && dialog != null) {
                windowManager.removeView(dialog);
            }
        } catch (Exception exp) {
        } finally {
            dialogShowing = false;
            dialog = null;
            windowManager = null;
        }
    }
    public static void showTipsDialog(final Context context, final int type, final String statusAppName, final String packageName, final List<BaseJunkItem> entityList) {
        // 先消除其他的Dialog
        dismissDialog();
        PhoneMonitorHelper.dismissDialog();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Below KitKat the overlay uses the system alert window type, and from KitKat on the toast
        // window type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dialog = new AppChangeTipsDialog(context, type, statusAppName, packageName, entityList);
        dialog.setOnPopViewDimissListener(new AppChangeTipsDialog.OnPopViewDismssListener() {
            @Override
            public void dismiss() {
                AppChangeTipsHelper.dismissDialog();
                AppChangeTipsHelper.dialogShowing = false;
            }
        });
        // dialogShowing is set only after addView returns, so if adding the view throws, the flag
        // stays false from the earlier dismissDialog.
        windowManager.addView(dialog, lp);
        dialog.reportShow();
        dialogShowing = true;
    }
}
