/*
 * Abstract activity that lays out a shared toolbar screen and then lets subclasses fill it in.
 * onCreate runs in a fixed order: load the base layout, tint the status bar on API 20 and above,
 * call the subclass's setupStatusBar, wire the toolbar and call initContent. Then it reads the
 * group id extra. Later intents sent to a running instance update extraId through onNewIntent.
 */
package org.norralor.notiaggregatelib.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.scan.AppPortal;
import app.scan.R;
import app.scan.StatusBarTintHelper;

/**
 * 属性：
 * 1.工具栏
 */

public abstract class ToolbarBaseActivity extends AnalyticsBaseActivity {
    protected RelativeLayout centerContainer;
    protected RelativeLayout rightSideContainer;
    /**
     * Holds 0 until handleIntent runs, and -1 after an intent without the extra.
     */
    int extraId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.status_bar_theme_bg));

        }

        // Runs after the base tint, so a subclass can override the colour just set.
        setupStatusBar();
        initToolbar();
        // Runs after initToolbar, so subclasses can use centerContainer and rightSideContainer
        // here.
        initContent();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            extraId = intent.getIntExtra(AppPortal.GROUP_ID_EXTRA, -1);
        }
    }

    /**
     * Declared package-private, so only subclasses in this package can implement it.
     */
    abstract void setupStatusBar();

    /**
     * 初始化tool bar
     */
    private void initToolbar() {
        centerContainer = (RelativeLayout) findViewById(R.id.base_center_container);
        rightSideContainer = (RelativeLayout) findViewById(R.id.toolbar_right_side_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_top_contaier);
        setSupportActionBar(toolbar);
        // The navigation icon closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    abstract void initContent();


}
