/*
 * Builds a full-size popup for one installed app that shows the app's icon and name and offers two
 * actions: closing the popup, or removing the app through the system uninstall screen. The layout
 * is inflated once in the constructor. Home and recent-apps system broadcasts are received only
 * while the view is attached to a window. Every close path (those broadcasts, the back and menu
 * keys, and both buttons) goes through dismiss2 to the listener supplied by the caller. Each
 * button press is also reported with the notification id and a code saying which button fired.
 */
package com.mob.expedite.view;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.info.AppInfo;

import app.scan.ArgWrapper;
import app.scan.PushEvents;

public class NewInstallPopView extends LinearLayout {
    private Context context;
    /**
     * Must be set before any close trigger can reach the view, because dismiss2 calls it without a
     * null check.
     */
    private OnPopViewDismssListener dismissListener;
    private View popView;
    private WindowManager windowManager;
    private AppInfo appInfo = null;
    /**
     * Identifies the notification that led to this popup; it is used both to cancel that
     * notification on uninstall and as the id in click reports.
     */
    private int notifyId = 0;
    // Dismisses the popup when the user presses home or opens recent apps
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }
                if (reason.equals("homekey") || reason.equals("recentapps")) {
                    NewInstallPopView.this.dismiss2();
                }
            }
        }
    };

    public void setOnPopViewDimissListener(OnPopViewDismssListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * initView reads appInfo and the context, so both fields must be assigned before it runs.
     */
    public NewInstallPopView(Context context, AppInfo appInfo, int notifyId) {
        super(context);
        this.context = context;
        this.notifyId = notifyId;
        this.appInfo = appInfo;
        initWindowManager();
        initView();
        // -1 is MATCH_PARENT for both sizes and 17 is Gravity.CENTER, so the inflated layout fills
        // this view and is centred in it.
        LayoutParams params = new LayoutParams(-1, -1);
        params.gravity = 17;
        addView(this.popView, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on attach and removed on detach, so it only reacts while the
        // popup is on screen; the unregister in onDetachedFromWindow relies on this attach having
        // run first.
        registerReceiver2();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(this.closeDialogReceiver);
    }

    private void initWindowManager() {
        this.windowManager = (WindowManager) this.context.getSystemService("window");
    }

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        getContext().registerReceiver(this.closeDialogReceiver, filter);
    }

    private void initView() {
        this.popView = LayoutInflater.from(this.context).inflate(R.layout.layout_virus_pop, null);
        RelativeLayout rlCancel = (RelativeLayout) this.popView.findViewById(R.id.rl_cancel);
        ImageView ivVirusIcon = (ImageView) this.popView.findViewById(R.id.iv_virus_icon);
        TextView tvVirusName = (TextView) this.popView.findViewById(R.id.tv_virus_name);
        Button mBtnClipCancel = (Button) this.popView.findViewById(R.id.btn_clip_cancel);
        // Falls back to a bundled drawable when no icon can be obtained for the app.
        if (this.appInfo.getAppIcon(this.context) != null) {
            ivVirusIcon.setImageDrawable(this.appInfo.getAppIcon(this.context));
        } else {
            ivVirusIcon.setImageResource(R.drawable.default_trojan_icon);
        }
        tvVirusName.setText(this.appInfo.getAppName());
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewInstallPopView.this.dismiss2();
                // Code 1 marks the close area; the uninstall button reports 0.
                PushEvents.reportPushDialogClick(ArgWrapper.wrap(Integer.valueOf(NewInstallPopView.this.notifyId)), 1);
            }
        });
        mBtnClipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewInstallPopView.this.dismiss2();
                ((NotificationManager) NewInstallPopView.this.context.getSystemService("notification")).cancel(NewInstallPopView.this.notifyId);
                Uri uri = Uri.parse("package:" + NewInstallPopView.this.appInfo.getPackageName());
                // ACTION_DELETE with a package: URI opens the system screen that asks the user to
                // uninstall that package.
                Intent intent = new Intent("android.intent.action.DELETE", uri);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which the platform needs when the context
                // starting the activity is not an Activity.
                intent.addFlags(268435456);
                NewInstallPopView.this.context.startActivity(intent);
                PushEvents.reportPushDialogClick(ArgWrapper.wrap(Integer.valueOf(NewInstallPopView.this.notifyId)), 0);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key codes 4 and 82 are BACK and MENU. This runs for both the down and the up event of a
        // press, so the listener can be called twice for one press. The event still goes on to the
        // default handling.
        switch (event.getKeyCode()) {
            case 4:
            case 82:
                dismiss2();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnPopViewDismssListener {
        void dismiss();
    }

    /**
     * The view never removes itself, so the listener is what actually takes it off screen.
     */
    private void dismiss2() {
        this.dismissListener.dismiss();
    }
}
