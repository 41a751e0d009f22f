/*
 * Settings screen with a switch that turns notification interception on or off and, below it, a
 * list of apps supplied by DataMgr. The stored AggregatePrefs flag drives the UI, and
 * refreshSwitchState sets the checkbox, the mask and the app container from it on every resume.
 * App data arrives through the InitListCallBack registered in onCreate, is copied into appInfoList
 * and bound to the RecyclerView on the handler's thread. Turning the switch on saves at once,
 * while turning it off goes through a confirmation dialog. Every saved change sends a local
 * setting_switch_update broadcast.
 */
package org.norralor.notiaggregatelib.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.norralor.notiaggregatelib.adapter.AppListAdapter;
import org.norralor.notiaggregatelib.data.AppInfoBean;
import org.norralor.notiaggregatelib.mgr.DataMgr;
import org.norralor.notiaggregatelib.util.AnalysisUtil;
import org.norralor.notiaggregatelib.view.SettingConfirmDialog;
import org.norralor.notiaggregatelib.view.WrapContentLinearLayoutManager;

import app.scan.AggregatePrefs;
import app.scan.R;
import app.scan.StatusBarTintHelper;

public class NoticesSdkSettingActivity extends AnalyticsBaseActivity implements View.OnClickListener, DataMgr.InitListCallBack {

    /**
     * Message code for "rebind the app list"; it is the only code the handler acts on, and any
     * other value is ignored.
     */
    private final int initialState = 0;
    /**
     * The Handler is built with the looper of the thread that creates the activity, the main
     * thread. Because of this, initListData can be called from any thread while the RecyclerView
     * is only touched on the main thread.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case initialState:
                    bindAppList(settingItemsView, appInfoList);
                    break;
                default:
                    break;
            }
        }
    };
    private RecyclerView settingItemsView;
    /**
     * The activity keeps its own list; initListData replaces its contents rather than keeping the
     * caller's list.
     */
    private ArrayList<AppInfoBean> appInfoList = new ArrayList<>();
    private SettingConfirmDialog confirmDialog;
    private View maskView;
    private CheckBox toggleCheckBox;
    private LinearLayout appSettingContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted once per creation, so a rotation that recreates the activity counts again.
        AnalysisUtil.sendEvent("NotiCleanSettingShowCount", null, null);
        setContentView(R.layout.setting_activity_layout);
        setupStatusBar();
        // The callback is registered before initViews, which is safe. A rebind message is only
        // handled after onCreate returns, when settingItemsView is already set.
        loadAppData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload is requested on every resume, so apps installed while the screen was hidden
        // appear once DataMgr calls initListData.
        DataMgr.getInstance().loadAppsAsync(this.getApplicationContext());

        // A dialog still open from before the pause is cancelled, so refreshSwitchState below
        // decides the UI from the saved flag. Neither dialog button has run in that case.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }

        // Relies on initViews having filled toggleCheckBox, maskView and appSettingContainer,
        // which onCreate does before the first resume.
        refreshSwitchState(toggleCheckBox);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, DataMgr is asked to load app infos using the application
        // context, not this activity.
        DataMgr.getInstance().loadAppInfos(this.getApplicationContext());
    }

    /**
     * 绑定列表
     */
    private void bindAppList(RecyclerView view, ArrayList<AppInfoBean> listDatas) {
        // Each bind creates a new layout manager and adapter, so the whole list is rebuilt rather
        // than updated in place.
        view.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view.setAdapter(new AppListAdapter(this.getApplicationContext(), listDatas));
    }

    /**
     * 刷新控制switch的状态
     */
    private void refreshSwitchState(CheckBox state) {
        // The preference, not the checkbox, is the source of truth. For example, a stored false
        // gives an unchecked box, a visible mask and a hidden app container.
        boolean currentState = AggregatePrefs.isInterceptionFunction(this.getApplicationContext());
        state.setChecked(currentState);
        if (currentState) {
            //选中，已打开那么不显示遮罩
            maskView.setVisibility(View.INVISIBLE);
        } else {
            //未选中，那么显示遮罩
            maskView.setVisibility(View.VISIBLE);
        }

        if (currentState) {
            //选中，那么显示应用拦截界面
            appSettingContainer.setVisibility(View.VISIBLE);
        } else {
            //未选中，那么隐藏应用拦截界面
            appSettingContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置状态栏
     */
    private void setupStatusBar() {
        // Only on API levels above KITKAT (19) is the status bar made translucent and tinted with
        // the theme colour; older devices keep the default bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.status_bar_theme_bg));
        }
    }

    /**
     * load数据
     */
    private void loadAppData() {
        DataMgr.getInstance().setInitListCallBack(this);
    }


    /**
     * 确认关闭拦截弹框
     */
    private void showConfirmDialog() {
        // A new dialog is created on each call and kept in confirmDialog so onResume can cancel
        // it.
        confirmDialog = new SettingConfirmDialog(this);
        // Back and outside touches cannot close the dialog, so it ends only through doCancel,
        // doConfirm, or the cancel in onResume.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setClickListener(new SettingConfirmDialog.ClickListenerInterface() {
            // Accepts turning interception off. The checkbox stays unchecked from the user's tap,
            // and only the mask, the container and the saved flag need changing.
            @Override
            public void doCancel() {
                AnalysisUtil.sendEvent("NotiCleanSettingDisEnableClick", null, null);
                confirmDialog.dismiss();
                maskView.setVisibility(View.VISIBLE);
                appSettingContainer.setVisibility(View.INVISIBLE);
                //重新设置关闭消息拦截
                AggregatePrefs.setInterceptionFunction(getApplicationContext(), false);
                // The local broadcast only reaches receivers in this process that listen for
                // "setting_switch_update".
                Intent intent = new Intent("setting_switch_update");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            // Keeps interception on. The box is re-checked because the user's tap had already
            // unchecked it.
            @Override
            public void doConfirm() {
                confirmDialog.dismiss();

                toggleCheckBox.setChecked(true);
                maskView.setVisibility(View.INVISIBLE);
                appSettingContainer.setVisibility(View.VISIBLE);

                //设置开启消息拦截
                AggregatePrefs.setInterceptionFunction(getApplicationContext(), true);
                Intent intent = new Intent("setting_switch_update");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                AnalysisUtil.sendEvent("NotiCleanSettingEnableClick", null, null);
            }
        });
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_top_contaier);
        setSupportActionBar(toolbar);
        FrameLayout finishBtn = (FrameLayout) findViewById(R.id.finish);
        finishBtn.setOnClickListener(this);
        toggleCheckBox = (CheckBox) findViewById(R.id.setting_checkbox_toggle);
        toggleCheckBox.setOnClickListener(this);

        maskView = findViewById(R.id.mask_view);
        maskView.setOnClickListener(this);
        settingItemsView = (RecyclerView) findViewById(R.id.setting_items_container);
        appSettingContainer = (LinearLayout) findViewById(R.id.app_setting_container);


    }

    /**
     * Called by DataMgr once registered. A null listData would throw in addAll before any message
     * is sent.
     */
    @Override
    public void initListData(ArrayList<AppInfoBean> listData) {
        //交给Handler统一刷新列表
        appInfoList.clear();
        appInfoList.addAll(listData);
        refreshHandler.sendEmptyMessage(initialState);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mask_view) {
        }
        if (view.getId() == R.id.setting_checkbox_toggle) {
            // CompoundButton toggles its checked state before calling the click listener, so this
            // is the state the user just chose.
            boolean isChecked = toggleCheckBox.isChecked();

            //switch 关闭的时候，弹出确认框
            if (isChecked == false) {
                // Turning off saves nothing here; the dialog's buttons decide the stored flag.
                showConfirmDialog();

            } else {
                //隐藏掉mask
                appSettingContainer.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.INVISIBLE);
                // Turning interception on is saved at once without a dialog, and a
                // setting_switch_update broadcast is sent as on the off path.
                AggregatePrefs.setInterceptionFunction(getApplicationContext(), isChecked);
                Intent intent = new Intent("setting_switch_update");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        }

        if (view.getId() == R.id.finish) {
            finish();
        }
    }


    /**
     * 物理返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while interception is off leaves to the guide screen instead of the previous
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //根据switch状态区分，如果是关闭的状态，那么返回到引导界面
            if (AggregatePrefs.isInterceptionFunction(this.getApplicationContext()) == false) {
                //关掉该页面，且不在当前页面停留
                Intent intent = new Intent(this, NoticesSdkGuideAvtivity.class);
                // NEW_TASK with CLEAR_TASK starts the guide in a fresh task and drops the
                // activities of the current one, including this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
