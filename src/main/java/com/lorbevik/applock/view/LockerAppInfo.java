/*
 * Shows a locker header with the locked app's icon, a clock and the weekday name. The constructor
 * that takes a package name inflates the layout first and then starts a timer whose background
 * ticks are handed to a Handler, so the clock text is set on the thread that built the view. Call
 * release() to stop the ticks and drop the references.
 */
package com.lorbevik.applock.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import app.scan.AppLog;
import app.scan.AppResources;
import app.scan.AppUtils;
import app.scan.SystemUtils;

public class LockerAppInfo extends LinearLayout {

    private Context context = null;
    private ViewGroup rootView = null;
    private ImageView appIconView = null;
    private TextView timeView = null;
    private TextView weekView = null;
    private String weekText = null;
    private String timeText = null;

    private Timer refreshTimer = null;
    private Handler refreshHandler = null;
    private String packageName = null;
    private String unusedLabel = null;
    private Drawable appIcon = null;

    public LockerAppInfo(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets up the header. initViews must run before initRefresh, because
     * initRefresh writes into weekView, timeView and appIconView.
     */
    public LockerAppInfo(Context context, String pkgName) {

        super(context);
        this.context = context;
        this.packageName = pkgName;
        initViews();
        initRefresh();
    }

    private void initViews() {

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.layout.locker_view_app_set_head, this);
        appIconView = (ImageView) rootView.findViewById(AppResources.id.app_set_icon);
        timeView = (TextView) rootView.findViewById(AppResources.id.app_set_time);
        weekView = (TextView) rootView.findViewById(AppResources.id.app_set_week);
        // The typeface is loaded from assets on every construction and shared by the time and
        // weekday labels.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        timeView.setTypeface(face);
        weekView.setTypeface(face);
    }

    private void initRefresh() {

        // A Handler made with no Looper argument binds to the constructing thread's Looper.
        // TimerTask.run executes on the Timer's own thread and only posts an empty message here,
        // so updateTime and invalidate run on the view's thread.
        refreshHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                updateTime();
                invalidate();
            }
        };

        // The weekday is read once here and is not refreshed by the minute ticks. An empty result
        // shows "N/A".
        weekText = SystemUtils.getTodayWeekName(context);
        if (TextUtils.isEmpty(weekText)) {
            weekText = "N/A";
        }
        weekView.setText(weekText);

        // refresh the clock once a minute
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {

            @Override
            public void run() {

                refreshHandler.sendEmptyMessage(0);
            }
        };
        // An initial delay of 0 makes the first tick fire at once, so the clock is filled in on
        // creation. After that it fires every 60000 ms, which is one minute.
        refreshTimer.schedule(refreshTask, 0, 60000);

        appIcon = AppUtils.getAppIcon(packageName);
        AppLog.log("locker Icon:" + appIcon + packageName);
        // If no icon is found for the package, the ic_launch drawable is shown.
        appIconView.setImageDrawable(appIcon != null ? appIcon : getResources().getDrawable(AppResources.drawable.ic_launch));
    }

    /**
     * The task is cancelled before the timer, and then queued messages are removed, so a tick
     * posted just before cancelling cannot update the view. The timer is only created in the
     * constructor, so the clock stays stopped after this call.
     */
    public void release() {

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        appIcon = null;
        context = null;
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateTime() {

        // An empty time string shows "N/A" instead of a blank label.
        timeText = SystemUtils.getCurrentTime();
        if (TextUtils.isEmpty(timeText)) {
            timeText = "N/A";
        }
        timeView.setText(timeText);
    }

    TimerTask refreshTask = null;
}
