/*
 * Shows a small non-focusable overlay near the top of the screen with an app's name and icon for
 * three seconds. The constructor builds the window parameters once; show() inflates a fresh view
 * on the main thread, fills it from AppInfoLoader, adds it and schedules its removal through
 * hideDelayed. toastView tracks only the latest view, while each scheduled removal holds its own
 * view.
 */
package app.scan;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.entity.info.AppInfo;
import com.mob.safeexp.R;

public class ToastWindow {

    private Context context;
    private View toastView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private String packageName;

    /**
     * Bound to the main looper, so show() can be called from any thread while all view work runs
     * on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ToastWindow(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        initLayoutParams();
    }

    private void initLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP;
        // With TOP gravity, y is the distance from the top edge of the screen.
        layoutParams.y = (int) context.getResources().getDimension(R.dimen.toast_margin_bottom);
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_pay_pro, null);
                TextView tvContent = (TextView) toastView.findViewById(R.id.tv_content);
                ImageView ivLogo = (ImageView) toastView.findViewById(R.id.iv_logo);
                AppInfo appInfo = AppInfoLoader.getAppInfo(context, packageName);

                // Without AppInfo, an empty name or a null icon, the layout's default text and
                // image stay.
                if (appInfo != null) {
                    if (!TextUtils.isEmpty(appInfo.getAppName())) {
                        tvContent.setText(appInfo.getAppName());
                    }
                    if (appInfo.getAppIcon(context) != null) {
                        ivLogo.setImageDrawable(appInfo.getAppIcon(context));
                    }
                }
                windowManager.addView(toastView, layoutParams);
                hideDelayed();
            }
        });
    }

    public void hideDelayed() {
        // Each hide removes the view that was current when it was scheduled, so repeated shows
        // each get removed.
        final View view = toastView;
        // Only an attached view gets a removal; called before show()'s posted work runs, toastView
        // is null and nothing is scheduled.
        if (view != null && view.getParent() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(view);
                    // The field is cleared only if no newer toast has replaced it meanwhile.
                    if (toastView == view) {
                        toastView = null;
                    }
                }
            }, 3000);
        }
    }
}
