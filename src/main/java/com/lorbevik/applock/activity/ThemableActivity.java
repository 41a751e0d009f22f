/*
 * Base activity that applies the app theme on creation and calls an overridable theme hook on
 * every resume. On API 19 and above, for screens without a toolbar, it wraps the content view
 * under a colored strip the height of the status bar. Both setContentView overloads go through the
 * View version, so layouts passed by id get the same wrapping.
 */
package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorbevik.applock.constant.Constant;
import com.mob.expedite.activity.BaseActivity;

import app.scan.AppResources;
import app.scan.SystemUtils;
import app.scan.WindowHelper;

public abstract class ThemableActivity extends BaseActivity {

    protected View statusBarView;
    protected boolean registerByTheme;

    /**
     * Subclasses return true to skip the status bar strip in setContentView.
     */
    protected boolean isHaveToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any subclass sets its content.
        WindowHelper.applyTheme(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onThemeSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty by default. It is called from onResume, so overrides reapply their theme settings each
     * time the screen comes back.
     */
    protected void onThemeSettings() {
    }


    /* 设置页面布局 */
    @Override
    public void setContentView(View view) {
        if (!isHaveToolbar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            statusBarView = new View(this);
            statusBarView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.blue_main));
            // The height matches the measured status bar height.
            ViewGroup.LayoutParams statusParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SystemUtils.getStatusBarHeight(this)
            );
            layout.addView(statusBarView, statusParams);
            // The content sits below the strip and uses the shared Constant.contentParams.
            layout.addView(view, Constant.contentParams);
            super.setContentView(layout);
        } else {
            super.setContentView(view);
        }

    }


    @Override
    public void setContentView(int id) {
        // Inflating with a null parent drops the root's XML layout params; the View overload then
        // supplies its own.
        setContentView(LayoutInflater.from(this).inflate(id, null));
    }

    protected void restart() {
        Bundle outState = new Bundle();
        onSaveInstanceState(outState);
        // A fresh intent for the same class, so extras from the current intent are not carried
        // over.
        Intent initialIntent = new Intent(this, this.getClass());
        this.finish();
        // Called after finish, so the closing animation is suppressed.
        overridePendingTransition(0, 0);
        this.startActivity(initialIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
