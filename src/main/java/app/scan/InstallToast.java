/*
 * Shows a short-lived message at the bottom of the screen by adding a view straight to the
 * WindowManager. The constructor prepares the window parameters once. show posts to the main
 * looper, inflates the layout, fills one of two text views, adds the view and schedules its
 * removal three seconds later through the same handler. Each show call adds a new view, and
 * toastView refers to the most recent one.
 */
package app.scan;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mob.safeexp.R;

public class InstallToast {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    /**
     * Bound to the main looper, so show can be called from any thread while the view work runs on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private View toastView;
    private String content;

    public InstallToast(Context context, String s) {
        this.context = context;
        content = s;
        initLayoutParams();
    }

    private void initLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Window type depends on API level: TYPE_TOAST from KitKat on, TYPE_SYSTEM_ALERT below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        else
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Bottom offset from the toast_margin_bottom dimension, in pixels and truncated to an int.
        layoutParams.y = (int) context.getResources().getDimension(R.dimen.toast_margin_bottom);
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toastView = LayoutInflater.from(context).inflate(R.layout.layout_new_install_toast, null);
                TextView textView = (TextView) toastView.findViewById(R.id.tv_content);
                TextView textView1 = (TextView) toastView.findViewById(R.id.tv_content_one);
                // The exit_protected message goes into the second text view and the first is
                // hidden; any other text goes into the first view.
                if (content.equals(context.getResources().getString(R.string.exit_protected))) {
                    textView1.setText(content);
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(content);
                }
                windowManager.addView(toastView, layoutParams);
                scheduleHide();
            }
        });
    }

    public void scheduleHide() {
        // Nothing is scheduled when no view exists or the view is not attached to a window.
        if (toastView == null || toastView.getParent() == null) {
            return;
        }
        // Captures this specific view so a later show that replaces toastView does not change
        // which view gets removed. The field is cleared only if it still points at this view.
        final View view = toastView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager.removeView(view);
                if (toastView == view) toastView = null;
            }
        }, 3000);
    }
}
