/*
 * Runs the app-lock home screen and picks one of two layouts by whether a password exists. Without
 * one, installed apps load on a background pool and become a flat recommend list with some entries
 * preselected; the protect button saves that choice and then opens SetPwdActivity. With one, the
 * same load builds up to three titled groups in an expandable list, below a header of system
 * toggles and entry rows. Pool threads send handler messages 0 and 3 to reach the main thread, and
 * selection edits rebuild the groups and collect state-change events that onDestroy logs with
 * other reports.
 */
package com.lorbevik.applock.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppEventInfo;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.entity.GroupAppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.scan.AppLog;
import app.scan.AppResources;
import app.scan.EventLogger;
import app.scan.EventReporter;
import app.scan.EventTracker;
import app.scan.ExecutorPools;
import app.scan.ExitPermissionDialog;
import app.scan.LeaveDialog;
import app.scan.LockManager;
import app.scan.LockedAppListAdapter;
import app.scan.LockerController;
import app.scan.AppOrderComparator;
import app.scan.FingerprintHelper;
import app.scan.PermissionUtils;
import app.scan.RecommendAppAdapter;
import app.scan.SharedPrefsUtils;
import app.scan.SystemUtils;
import app.scan.UsageTipDialog;

/**
 * onClick dispatches by view id to the protect button, settings, usage, question, photo, system
 * toggle and back actions.
 */
public class AppLockerActivity extends LockBaseActivity implements View.OnClickListener {
    public RelativeLayout rl_setting;
    public RelativeLayout rl_main;
    public RelativeLayout rl_commend;

    public TextView tv_title;
    public ExpandableListView lv_main;
    public RelativeLayout bt_button;
    public TextView tv_protect;
    public ListView listview;
    /**
     * Written on the load_installed pool thread from LockManager, and replaced by an empty
     * ConcurrentHashMap when LockManager returns null so that getRecommendApp never iterates null.
     */
    public Map<String, AppInfo> scanList = null;
    /**
     * Built only in getRecommendApp. onSelecdChange, the recommend list click handler and
     * goSetPwdActivity all read it, so they depend on that build having run.
     */
    public List<AppInfo> recommend_list = null;
    private ImageView img_lock_recent, img_blurtooth, img_wifi, img_unstalling;
    private RelativeLayout rl_recent, rl_blurtooth, rl_wifi, rl_item;
    private RecommendAppAdapter adapter;
    private LockedAppListAdapter mainAdapter;
    private ProgressBar progress_main;
    private ProgressBar progress;
    private LeaveDialog leaveDialog;
    private RelativeLayout rl_question;
    private View headView;
    /**
     * Shared by every startActivityForResult call in this class, so onActivityResult treats any
     * returning child the same way.
     */
    private final int requestCode = 1000;
    /**
     * Cleared at the start of each grouped load and set to true when the expandable list adapter
     * reports a selection change.
     */
    private boolean isUpdate = false;
    private RelativeLayout rl_usage;
    /**
     * Keyed by app label or toggle name. Each entry keeps the first and the latest lock state so
     * that appStateChangeEvent can drop changes that ended where they started.
     */
    private Map<String, AppEventInfo> eventInfoMap = new HashMap<>();
    /**
     * Holds at most three groups in the fixed order suggested, locked, installed. A group is left
     * out when its list is empty, so group positions shift as the data changes.
     */
    private List<GroupAppInfo> groupList;

    /**
     * These are the three LockManager lists behind the groups. getSuggestedList fetches and sorts
     * them, and onChangeAppInfo regroups these same references.
     */
    private List<AppInfo> unlockedpkgs;
    private List<AppInfo> lockList;
    private List<AppInfo> suggestNoLockList;
    /**
     * Kept across calls so that showTextToast reuses one Toast object rather than creating a new
     * one for every toggle.
     */
    private Toast toast = null;
    /**
     * Request code for the camera and storage request, and the only code that
     * onRequestPermissionsResult handles.
     */
    private final int REQUEST_PERMISSION = 110;


    /**
     * initView chooses the layout and starts loading. The controller is then told to show an ad
     * and record entry, and the first-entry time is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("lockBase", " MainActivity  onCreate ");
        setContentView(AppResources.LayoutRes.locker_activity_main);
        initView();
        showAd();
        LockerController.getInstance().notifyAppEnter();
        firstEnterRecord();
    }

    /**
     * Chooses the mode from PreferenceManager.hasPassword. With a password, the main list and the
     * settings entry show and the grouped load starts. Without one, only the recommend panel shows
     * and the flat load starts.
     */
    public void initView() {
        tv_title = (TextView) findViewById(AppResources.IdRes.tv_title);
        progress = (ProgressBar) findViewById(AppResources.IdRes.progress);
        progress_main = (ProgressBar) findViewById(AppResources.IdRes.progress_main);
        listview = (ListView) findViewById(AppResources.IdRes.listviewApp);
        lv_main = (ExpandableListView) findViewById(AppResources.IdRes.lv_main);
        tv_protect = (TextView) findViewById(AppResources.IdRes.tv_protect);
        bt_button = (RelativeLayout) findViewById(AppResources.IdRes.bt_button);
        // Stays unclickable until handler message 1 has bound the recommend list, because
        // onSelecdChange and goSetPwdActivity read recommend_list.
        bt_button.setClickable(false);
        tv_title.getPaint().setFakeBoldText(true);
        rl_commend = (RelativeLayout) findViewById(AppResources.IdRes.rl_commend);
        rl_main = (RelativeLayout) findViewById(AppResources.IdRes.rl_main);
        rl_setting = (RelativeLayout) findViewById(AppResources.IdRes.rl_setting);

        if (PreferenceManager.getInstance().hasPassword()) {
            rl_main.setVisibility(View.VISIBLE);
            rl_setting.setVisibility(View.VISIBLE);
            rl_commend.setVisibility(View.GONE);

            // This action marks arrival right after a password was set. The selected apps are
            // logged as a JSON array of package names, then the flow goes on to usage access or to
            // the success page.
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("com.lorbevik.applock.ACTION_PWD_SET_SUCCESS")) {
                EventLogger.logLockedApps(new Gson().toJson(getListValueByAppInfo(LockManager.getInstance().getSelectedApps())));
                // The check is negated, so the jump happens when canSkipUsageAccessPrompt is false,
                // and the success path runs when it is true.
                if (!SystemUtils.canSkipUsageAccessPrompt(this)) {
                    EventReporter.reportUsagePv("0");
                    jumpToUsageSetting();
                } else {
                    jumpBackFromUsageSetting();
                }
            } else {
                // On any other entry with a password, LockActivity is started for a result first.
                // If usage access still needs prompting, a tip dialog also offers the jump to its
                // settings page.
                Intent intent = new Intent();
                intent.setClass(this, LockActivity.class);
                startActivityForResult(intent, requestCode);
                if (!SystemUtils.canSkipUsageAccessPrompt(this)) {
                    UsageTipDialog usageTipDialog = new UsageTipDialog(this);
                    usageTipDialog.setListener(new UsageTipDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            EventReporter.reportUsagePv("1");
                            jumpToUsageSetting();
                        }
                    });
                    usageTipDialog.show();
                }

            }
            // The second argument separates the password entry ("2") from the no-password entry
            // ("1"). sourceFromId is inherited from LockBaseActivity.
            EventTracker.getInstance().logEvent("LOCK_HOME_PV_EVENT", "2", "" + sourceFromId);
            // The header must exist before initDate runs, because initDate adds it to lv_main.
            initHeadView();
            initDate();
        } else {
            EventTracker.getInstance().logEvent("LOCK_HOME_PV_EVENT", "1", "" + sourceFromId);
            initRecommendDate();
            rl_setting.setVisibility(View.GONE);
            rl_main.setVisibility(View.GONE);
            rl_commend.setVisibility(View.VISIBLE);
        }
    }

    private void showAd() {
        LockerController.getInstance().notifyShowAd();
    }


    /**
     * 跳回来后再次提示
     */
    public void initIsSuccessDialog() {
        // Runs the success step only when usage access no longer needs prompting and the success
        // page has not yet been shown. jumpBackFromUsageSetting is further guarded by
        // isUsageGuideDone.
        if (SystemUtils.canSkipUsageAccessPrompt(this) && !PreferenceManager.getInstance().isShowSuccess()) {
            jumpBackFromUsageSetting();
        }
    }

    /**
     * Maps each AppInfo to its package name, keeping the order, for the JSON log of locked apps.
     * An empty input gives an empty list.
     */
    private List<String> getListValueByAppInfo(List<AppInfo> list) {
        List<String> mList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            mList.add(list.get(i).getPkgName());
        }
        return mList;
    }

    /**
     * 进入时
     */
    public void initRecommendDate() {
        // Loads on the load_installed pool and then sends message 0, so getRecommendApp runs on
        // the main thread with scanList already set.
        ExecutorPools.getNamedPool("load_installed").execute(new Runnable() {
            @Override
            public void run() {
                scanList = LockManager.getInstance().getAllAppInfos();
                if (scanList == null) {
                    scanList = new ConcurrentHashMap<String, AppInfo>();
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The first event for a key records the opposite state as its start, so start and end differ
     * at first; later events only move the end state. For example, isRemove true and then false
     * gives start "1" and end "0", then end "1". That round trip is dropped by
     * appStateChangeEvent.
     */
    private void putEventAppMap(String key, String packgname, boolean isRemove) {
        if (eventInfoMap.get(key) == null) {
            AppEventInfo appEventInfo = new AppEventInfo();
            appEventInfo.setPgName(packgname);
            appEventInfo.setStartState(isRemove ? "1" : "0");
            appEventInfo.setEndState(isRemove ? "0" : "1");
            eventInfoMap.put(key, appEventInfo);
        } else {
            eventInfoMap.get(key).setEndState(isRemove ? "0" : "1");
        }
    }

    /**
     * Called from onDestroy. Keys whose end state equals their start state are collected first and
     * removed afterwards, so the map is not changed while its entry set is being iterated. The
     * rest is logged as JSON only if any entries remain.
     */
    private void appStateChangeEvent() {
        if (eventInfoMap.size() > 0) {
            List<String> removeList = new ArrayList<String>();
            for (Map.Entry<String, AppEventInfo> entry : eventInfoMap.entrySet()) {
                AppEventInfo value = entry.getValue();
                if (value.getStartState().equals(value.getEndState())) {
                    removeList.add(entry.getKey());
                }
            }
            for (int i = 0; i < removeList.size(); i++) {
                eventInfoMap.remove(removeList.get(i));
            }
            if (eventInfoMap.size() > 0) {
                EventLogger.logAppStateChange(new Gson().toJson(eventInfoMap));
            }
        }
    }

    /**
     * 多选listview添加headview
     */
    public void initHeadView() {
        // Inflated without a parent so that initDate can add it as a list header. Its rows are
        // looked up once here and kept in fields for onClick, onResume and initSystemView.
        headView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.locker_list_item_head, null);
        rl_usage = (RelativeLayout) headView.findViewById(AppResources.IdRes.rl_usage);

        rl_question = (RelativeLayout) headView.findViewById(AppResources.IdRes.rl_question);
        rl_recent = (RelativeLayout) headView.findViewById(AppResources.IdRes.rl_recent);
        rl_blurtooth = (RelativeLayout) headView.findViewById(AppResources.IdRes.rl_blurtooth);
        rl_wifi = (RelativeLayout) headView.findViewById(AppResources.IdRes.rl_wifi);
        rl_item = (RelativeLayout) headView.findViewById(AppResources.IdRes.rl_item);

        img_lock_recent = (ImageView) headView.findViewById(AppResources.IdRes.img_lock_recent);
        img_blurtooth = (ImageView) headView.findViewById(AppResources.IdRes.img_blurtooth);
        img_wifi = (ImageView) headView.findViewById(AppResources.IdRes.img_wifi);
        img_unstalling = (ImageView) headView.findViewById(AppResources.IdRes.img_unstalling);
        ImageView img_warning = (ImageView) headView.findViewById(AppResources.IdRes.img_warning);
        // The warning icon shows while PermissionUtils.hasRequiredPermissions reports false. This
        // is the same check that guards the album entry in onClick.
        if (!PermissionUtils.hasRequiredPermissions(this)) {
            img_warning.setVisibility(View.VISIBLE);
        } else {
            img_warning.setVisibility(View.GONE);
        }

        // The usage row is hidden when getUsageState says no prompt is needed. The logged entry
        // state is "0" for hidden and "1" for shown.
        if (getUsageState()) {
            rl_usage.setVisibility(View.GONE);
            EventLogger.logUsageEntryState("0");
        } else {
            EventLogger.logUsageEntry("0");
            EventLogger.logUsageEntryState("1");
            rl_usage.setVisibility(View.VISIBLE);
        }

        // The security question row shows only while isSecurityQuestionStatue is false.
        if (PreferenceManager.getInstance().isSecurityQuestionStatue()) {
            rl_question.setVisibility(View.GONE);
        } else {
            rl_question.setVisibility(View.VISIBLE);
            EventLogger.logQuestionEntry("0");
        }
        initSystemView();
    }

    /**
     * The recent-apps row is hidden when isXiaomiDevice reports true. Each toggle image then
     * mirrors its stored preference, and the uninstall row rl_item is always hidden, whatever its
     * state.
     */
    public void initSystemView() {
        if (LockManager.getInstance().isXiaomiDevice()) {
            rl_recent.setVisibility(View.GONE);
        }
        if (PreferenceManager.getInstance().isLockRecentApps()) {
            img_lock_recent.setBackgroundResource(AppResources.DrawableRes.lock_state_true);
        } else {
            img_lock_recent.setBackgroundResource(AppResources.DrawableRes.lock_state_false);
        }
        if (PreferenceManager.getInstance().isBluetoothLockEnable()) {
            img_blurtooth.setBackgroundResource(AppResources.DrawableRes.lock_state_true);
        } else {
            img_blurtooth.setBackgroundResource(AppResources.DrawableRes.lock_state_false);
        }
        if (PreferenceManager.getInstance().isWifiLockEnable()) {
            img_wifi.setBackgroundResource(AppResources.DrawableRes.lock_state_true);
        } else {
            img_wifi.setBackgroundResource(AppResources.DrawableRes.lock_state_false);
        }

        if (PreferenceManager.getInstance().isUninstallAppState()) {
            img_unstalling.setBackgroundResource(AppResources.DrawableRes.lock_state_true);
        } else {
            img_unstalling.setBackgroundResource(AppResources.DrawableRes.lock_state_false);
        }

        rl_item.setVisibility(View.GONE);
    }

    /**
     * The header is added before showExpendListView sets the adapter. getScanList then continues
     * on a pool thread.
     */
    public void initDate() {
        lv_main.addHeaderView(headView);
        getScanList();
    }

    /**
     * Runs on the load_installed pool thread, called from getScanList, not on the main thread.
     * Null lists become empty lists. Each non-empty list is sorted in place with
     * AppOrderComparator(true) and wrapped in a titled group. Message 3 then asks the main thread
     * to show the groups.
     */
    public void getSuggestedList() {
        unlockedpkgs = LockManager.getInstance().getOtherApps();
        lockList = LockManager.getInstance().getSelectedApps();
        suggestNoLockList = LockManager.getInstance().getRecommendedApps();
        if (unlockedpkgs == null) {
            unlockedpkgs = new ArrayList<AppInfo>();
        }
        if (lockList == null) {
            lockList = new ArrayList<AppInfo>();
        }
        if (groupList == null) {
            groupList = new ArrayList<GroupAppInfo>();
        }
        // Cleared rather than replaced, so that repeated loads do not pile up duplicate groups.
        groupList.clear();
        if (suggestNoLockList == null) {
            suggestNoLockList = new ArrayList<AppInfo>();
        }
        if (suggestNoLockList.size() > 0) {
            AppOrderComparator comparator = new AppOrderComparator(true);
            Collections.sort(suggestNoLockList, comparator);
            GroupAppInfo groupAppInfo = new GroupAppInfo();
            groupAppInfo.setList(suggestNoLockList);
            groupAppInfo.setTitle(getResources().getString(AppResources.StringRes.recommend_group_suggested));
            groupList.add(groupAppInfo);
        }
        if (lockList.size() > 0) {
            GroupAppInfo groupAppInfo = new GroupAppInfo();
            AppOrderComparator comparator = new AppOrderComparator(true);
            Collections.sort(lockList, comparator);
            groupAppInfo.setList(lockList);
            groupAppInfo.setTitle(getResources().getString(AppResources.StringRes.recommend_group_locked));
            groupList.add(groupAppInfo);
        }
        if (unlockedpkgs.size() > 0) {
            GroupAppInfo groupAppInfo = new GroupAppInfo();
            AppOrderComparator comparator = new AppOrderComparator(true);
            Collections.sort(unlockedpkgs, comparator);
            groupAppInfo.setList(unlockedpkgs);
            groupAppInfo.setTitle(getResources().getString(AppResources.StringRes.recommend_group_installed));
            groupList.add(groupAppInfo);
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Restarts the grouped load: isUpdate goes back to false and the whole app map is fetched
     * again before regrouping.
     */
    public void getScanList() {
        isUpdate = false;
        ExecutorPools.getNamedPool("load_installed").execute(new Runnable() {
            @Override
            public void run() {
                scanList = LockManager.getInstance().getAllAppInfos();
                if (scanList == null) {
                    scanList = new ConcurrentHashMap<String, AppInfo>();
                }
                getSuggestedList();
            }
        });
    }

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }


    /**
     * Created while the activity is constructed on the main thread, so it runs on the main Looper.
     * The recommend load sends message 0, getRecommendApp sends 1, and the grouped load sends 3.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //进入时
                    getRecommendApp();
                    break;
                case 1:
                    progress.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // A new adapter is made each time message 1 arrives. This list view has no
                    // header, so click positions index recommend_list directly.
                    adapter = new RecommendAppAdapter(AppLockerActivity.this, recommend_list);
                    listview.setAdapter(adapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AppInfo appinfo = recommend_list.get(position);
                            if (appinfo != null) {
                                // Flips the app's selection in LockManager and regroups through
                                // onChangeAppInfo. The button count is then refreshed.
                                if (appinfo.isSelect()) {
                                    LockManager.getInstance().unselectApp(appinfo);
                                    onChangeAppInfo(appinfo);
                                } else {
                                    LockManager.getInstance().selectApp(appinfo);
                                    onChangeAppInfo(appinfo);
                                }
                                adapter.notifyDataSetChanged();
                                onSelecdChange();
                            }
                        }
                    });
                    onSelecdChange();
                    bt_button.setClickable(true);
                    break;
                case 3:
                    showExpendListView();
                    break;
            }
        }

    };

    /**
     * 为 true 时不需要展示开启使用情况访问的入口
     *
     * @return
     */
    public boolean getUsageState() {
        // True when no usage entry is needed: either the usage access settings page cannot be
        // opened, or usage stats are already granted. It is false only when the page exists and
        // access is missing.
        return !SystemUtils.canOpenUsageAccessSettings(this) || SystemUtils.hasUsageStats(this);
    }

    /**
     * Runs on the main thread through message 0. A system app is kept only if it is flagged as
     * recommended, and the contacts and settings packages are always skipped, matched
     * case-insensitively. Each kept entry is added as its cloneAppinfo result, not as the map
     * value.
     */
    public void getRecommendApp() {
        recommend_list = new ArrayList<AppInfo>();
        for (AppInfo appInfo : scanList.values()) {
            AppLog.log("(packageName11 :" + appInfo.getPkgName() + appInfo.isRecommend());

            if (appInfo.isSystem() && !appInfo.isRecommend()) {
                continue;
            }
            AppLog.log("(packageName110 :" + appInfo.getPkgName() + appInfo.isRecommend());
            if ("com.android.contacts".equalsIgnoreCase(appInfo.getPkgName()) ||
                    "com.android.settings".equalsIgnoreCase(appInfo.getPkgName())) {
                continue;
            }
            AppInfo newAppInfo = AppInfo.cloneAppinfo(appInfo);
            recommend_list.add(newAppInfo);
        }
        // After sorting, only the first ten positions are looked at, and only the recommended apps
        // among them are preselected. With 15 apps whose first ten positions hold 4 recommended
        // ones, exactly those 4 start selected, and a recommended app at position 12 does not.
        AppOrderComparator comparator = new AppOrderComparator(true);
        Collections.sort(recommend_list, comparator);
        int count = 10;
        for (AppInfo appInfo : recommend_list) {
            // count-- compares before it decrements, so indexes 0 to 9 pass and the eleventh pass
            // breaks out of the loop.
            if (count-- > 0) {
                if (appInfo.isRecommend()) {
                    appInfo.setSelect(true);
                }
            } else {
                break;
            }
        }

        AppLog.log("(packageName110000:" + recommend_list.size());

        handler.sendEmptyMessage(1);
    }


    /**
     * Refreshes the usage and question rows after the user returns from settings or the question
     * screen. The null checks cover the no-password mode, where initHeadView never ran.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (rl_usage != null) {
            if (getUsageState()) {
                rl_usage.setVisibility(View.GONE);
            } else {
                rl_usage.setVisibility(View.VISIBLE);
            }
        }
        if (rl_question != null) {
            if (PreferenceManager.getInstance().isSecurityQuestionStatue()) {
                rl_question.setVisibility(View.GONE);
            } else {
                rl_question.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, hence this.requestCode. Every launch here uses 1000, so
        // any returning child resets Constant.isInnerJump.
        if (requestCode == this.requestCode) {
            Constant.isInnerJump = false;
        }

    }

    /**
     * Counts the selected entries in recommend_list. Zero selected disables the button and gives
     * it the inactive background; any other count enables it. The label is the button text
     * followed by the count, so 3 selected gives the text plus "(3)".
     */
    public void onSelecdChange() {
        int count = 0;
        for (int i = 0; i < recommend_list.size(); i++) {
            if (recommend_list.get(i).isSelect()) {
                count++;
            }
        }
        if (count == 0) {
            bt_button.setBackgroundResource(AppResources.DrawableRes.lock_clean_btn_bg_false);
            bt_button.setClickable(false);
        } else {
            bt_button.setBackgroundResource(AppResources.DrawableRes.common_btn_selector);
            bt_button.setClickable(true);
        }
        tv_protect.setText(getString(AppResources.StringRes.recommend_button) + "(" + count + ")");
    }

    /**
     * isUsageGuideDone makes the success page a one-time step. The first call marks the guide done
     * and the success as shown, opens LockSuccessActivity with the password-set action and stops
     * usage polling; later calls skip all of that.
     */
    private void jumpBackFromUsageSetting() {
        if (!PreferenceManager.getInstance().isUsageGuideDone()) {
            PreferenceManager.getInstance().setUsageGuideDone(true);
            PreferenceManager.getInstance().setShowSuccess(true);
            Intent intent = new Intent(this, LockSuccessActivity.class);
            intent.setAction("com.lorbevik.applock.ACTION_PWD_SET_SUCCESS");
            startActivityForResult(intent, requestCode);
            handler.removeCallbacks(checkUsage);
        }

        FingerprintHelper.getInstance().setFingerprintEnabled(FingerprintHelper.getInstance().isFingerprintEnabled());
    }

    /**
     * Opens the system usage access page in a new task and cancels any earlier polling. It shows a
     * pop view 500 ms later through the controller's context, and starts checkUsage at once so
     * that the screen moves on as soon as access is granted.
     */
    private void jumpToUsageSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, requestCode);
        handler.removeCallbacks(checkUsage);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showPopView(LockerController.getInstance().getContext());
            }
        }, 500);
        handler.post(checkUsage);
    }

    /**
     * Polls every 500 ms while the usage settings page exists but access is still missing.
     * Removing its own callbacks first keeps at most one copy pending. Once access is granted, or
     * if the page cannot be opened at all, it stops and runs jumpBackFromUsageSetting.
     */
    Runnable checkUsage = new Runnable() {
        @Override
        public void run() {

            handler.removeCallbacks(checkUsage);
            if (SystemUtils.canOpenUsageAccessSettings(AppLockerActivity.this)) {
                if (SystemUtils.hasUsageStats(AppLockerActivity.this)) {
                    jumpBackFromUsageSetting();
                } else {
                    handler.postDelayed(checkUsage, 500L);
                }
            } else {
                jumpBackFromUsageSetting();
            }

        }
    };


    /**
     * Called after every select or deselect, from both modes. LockManager.sortLists runs first.
     * The groups are then rebuilt from the current suggested, locked and other list fields without
     * sorting them again, and null or empty lists are left out. When no adapter exists yet, as in
     * recommend mode, only the expand calls run.
     */
    private void onChangeAppInfo(AppInfo appInfo) {
        if (groupList == null) {
            groupList = new ArrayList<GroupAppInfo>();
        }
        LockManager.getInstance().sortLists(appInfo);
        groupList.clear();
        if (suggestNoLockList != null && suggestNoLockList.size() > 0) {
            GroupAppInfo groupAppInfo = new GroupAppInfo();
            groupAppInfo.setList(suggestNoLockList);
            groupAppInfo.setTitle(getResources().getString(AppResources.StringRes.recommend_group_suggested));
            groupList.add(groupAppInfo);
        }
        if (lockList != null && lockList.size() > 0) {
            GroupAppInfo groupAppInfo = new GroupAppInfo();
            groupAppInfo.setList(lockList);
            groupAppInfo.setTitle(getResources().getString(AppResources.StringRes.recommend_group_locked));
            groupList.add(groupAppInfo);
        }
        if (unlockedpkgs != null && unlockedpkgs.size() > 0) {
            GroupAppInfo groupAppInfo = new GroupAppInfo();
            groupAppInfo.setList(unlockedpkgs);
            groupAppInfo.setTitle(getResources().getString(AppResources.StringRes.recommend_group_installed));
            groupList.add(groupAppInfo);
        }


        if (mainAdapter != null) {
            mainAdapter.setGroups(groupList);
            mainAdapter.notifyDataSetChanged();
        }


        // Every group is expanded again so that all groups, including one that has just appeared,
        // stay open.
        for (int i = 0; i < groupList.size(); i++) {
            lv_main.expandGroup(i);
        }

    }

    /**
     * 显示expendlistview
     */

    public void showExpendListView() {

        // Runs on the main thread through message 3. The first call creates the adapter, whose
        // callbacks update LockManager, regroup and record events. Later calls only pass in the
        // new groups and refresh.
        progress_main.setVisibility(View.GONE);
        lv_main.setVisibility(View.VISIBLE);
        if (mainAdapter == null) {
            mainAdapter = new LockedAppListAdapter(groupList,
                    this, new LockedAppListAdapter.AppSelectionListener() {
                @Override
                public void onSelectionChanged() {
                    isUpdate = true;
                }

                @Override
                public void onAppSelected(AppInfo appinfo) {
                    if (appinfo != null) {
                        LockManager.getInstance().selectApp(appinfo);
                        onChangeAppInfo(appinfo);
                        // Events are keyed by app label. A select passes true, so the first record
                        // for that app has start "1" and end "0".
                        putEventAppMap(appinfo.getAppLabel(), appinfo.getPkgName(), true);
                    }

                }

                @Override
                public void onAppDeselected(AppInfo appinfo) {
                    if (appinfo != null) {
                        LockManager.getInstance().unselectApp(appinfo);
                        onChangeAppInfo(appinfo);
                        putEventAppMap(appinfo.getAppLabel(), appinfo.getPkgName(), false);
                    }

                }
            });
            // Returning true consumes clicks on group headers, so groups cannot be collapsed and
            // stay as expanded below.
            lv_main.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            lv_main.setAdapter(mainAdapter);
            for (int i = 0; i < groupList.size(); i++) {
                lv_main.expandGroup(i);
            }
        } else {
            mainAdapter.setGroups(groupList);
            mainAdapter.notifyDataSetChanged();
            for (int i = 0; i < groupList.size(); i++) {
                lv_main.expandGroup(i);
            }
        }
    }

    /**
     * Clears every selection in LockManager and copies the selected recommend entries on the main
     * thread. It then saves them on the DB_EXCUTE pool and starts SetPwdActivity through the
     * handler only after selectApps returns.
     */
    public void goSetPwdActivity() {
        LockManager.getInstance().deselectAll();
        final List<AppInfo> selectedList = new ArrayList<AppInfo>();
        for (int i = 0; i < recommend_list.size(); i++) {
            if (recommend_list.get(i).isSelect()) {
                selectedList.add(recommend_list.get(i));
            }
        }
        ExecutorPools.getNamedPool("DB_EXCUTE").execute(new Runnable() {
            @Override
            public void run() {
                LockManager.getInstance().selectApps(selectedList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(AppLockerActivity.this, SetPwdActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Names the header toggle that a call refers to. getNeedShowDialog and onItemStateChange both
     * switch on it.
     */
    public enum SystemType {
        Recent, BlueTeethLock, Wifi, UninstallLock
    }

    /**
     * Decides whether turning a toggle off first needs a confirmation dialog. isShow is the
     * toggle's current state, so a toggle that is off never asks. For the recent, Bluetooth and
     * Wi-Fi toggles, any other of those three being on also skips the dialog; UninstallLock has no
     * case and goes straight to the app check. The dialog is asked for only when no app in any
     * group is selected either.
     */
    public boolean getNeedShowDialog(boolean isShow, SystemType prfType) {
        if (isShow) {
            switch (prfType) {
                case Recent:
                    if (PreferenceManager.getInstance().isBluetoothLockEnable() || PreferenceManager.getInstance().isWifiLockEnable()) {
                        return false;
                    }
                    break;
                case BlueTeethLock:
                    if (PreferenceManager.getInstance().isLockRecentApps() || PreferenceManager.getInstance().isWifiLockEnable()) {
                        return false;
                    }
                    break;
                case Wifi:
                    if (PreferenceManager.getInstance().isLockRecentApps() || PreferenceManager.getInstance().isBluetoothLockEnable()) {
                        return false;
                    }
                    break;
            }
            for (int i = 0; i < groupList.size(); i++) {
                for (int j = 0; j < groupList.get(i).getList().size(); j++) {
                    if (groupList.get(i).getList().get(j).isSelect()) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * item状态改变
     */
    public void onItemStateChange(SystemType type, ImageView imageview, String name, boolean isShow) {

        // isShow is the state read before toggling. False means the item was just locked: it gets
        // the locked image and a "locked" toast with its name. True means it was just unlocked.
        // Passing isShow as isRemove records the old state as the event's start state.
        switch (type) {
            case Recent:
                PreferenceManager.getInstance().setLockRecentApps(PreferenceManager.getInstance().isLockRecentApps() ? false : true);
                break;
            case BlueTeethLock:
                PreferenceManager.getInstance().setBluetoothLockEnable(PreferenceManager.getInstance().isBluetoothLockEnable() ? false : true);
                break;
            case Wifi:
                PreferenceManager.getInstance().setWifiLockEnable(PreferenceManager.getInstance().isWifiLockEnable() ? false : true);
                break;
            case UninstallLock:
                PreferenceManager.getInstance().setUninstallAppState(PreferenceManager.getInstance().isUninstallAppState() ? false : true);
                break;
        }
        if (!isShow) {
            imageview.setBackgroundResource(AppResources.DrawableRes.lock_state_true);
            showTextToast(getString(AppResources.StringRes.lock_state_locked) + " " + name);

        } else {
            imageview.setBackgroundResource(AppResources.DrawableRes.lock_state_false);
            showTextToast(getString(AppResources.StringRes.lock_state_unlocked) + " " + name);
        }
        putEventAppMap(name, name, isShow);
    }

    /**
     * Creates the Toast with the application context on first use and afterwards only changes its
     * text, so repeated toggles reuse it.
     */
    private void showTextToast(String s) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }


    /**
     * Each toggle row reads its current preference and asks getNeedShowDialog. It then either
     * shows ExitPermissionDialog or toggles at once; after the dialog, the toggle happens only
     * when the dialog reports success as false.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == AppResources.IdRes.bt_button) {
            EventLogger.logProtectClick();
            goSetPwdActivity();
        } else if (resId == AppResources.IdRes.rl_setting) {
            EventReporter.reportEnterSet();
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            startActivityForResult(intent, requestCode);
        } else if (resId == AppResources.IdRes.rl_usage) {
            EventReporter.reportUsagePv("2");
            EventLogger.logUsageEntry("1");
            jumpToUsageSetting();
        } else if (resId == AppResources.IdRes.rl_question) {
            EventLogger.logQuestionEntry("1");
            Intent intent = new Intent();
            intent.setClass(this, SetSecurityQuestionActivity.class);
            intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
            startActivityForResult(intent, requestCode);

        } else if (resId == AppResources.IdRes.rl_photo) {
            // The album opens only when the needed permissions are present. Otherwise
            // initPermission asks for them or guides the user to settings, and
            // onRequestPermissionsResult opens the album once they are granted.
            if (PermissionUtils.hasRequiredPermissions(this)) {
                EventTracker.getInstance().logSimpleEvent("app_lock_album_click", "1");
                Intent intent = new Intent();
                intent.setClass(this, AlbumActivity.class);
                intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
                startActivityForResult(intent, requestCode);
            } else {
                EventTracker.getInstance().logSimpleEvent("app_lock_album_click", "0");
                initPermission();
            }
        } else if (resId == AppResources.IdRes.rl_recent) {
            if (getNeedShowDialog(PreferenceManager.getInstance().isLockRecentApps(), SystemType.Recent)) {
                ExitPermissionDialog dialog = new ExitPermissionDialog(this,
                        new ExitPermissionDialog.ResultListener() {
                            @Override
                            public void onDismissed(boolean success) {
                                if (!success) {
                                    onItemStateChange(SystemType.Recent, img_lock_recent, getString(AppResources.StringRes.recommend_head_recent), PreferenceManager.getInstance().isLockRecentApps());
                                }
                            }
                        });
                dialog.show();
                // Recorded as soon as the dialog is shown, before the user answers it.
                PreferenceManager.getInstance().setShowDialogState(true);
            } else {
                onItemStateChange(SystemType.Recent, img_lock_recent, getString(AppResources.StringRes.recommend_head_recent), PreferenceManager.getInstance().isLockRecentApps());
            }

        } else if (resId == AppResources.IdRes.rl_blurtooth) {
            if (getNeedShowDialog(PreferenceManager.getInstance().isBluetoothLockEnable(), SystemType.BlueTeethLock)) {
                ExitPermissionDialog dialog = new ExitPermissionDialog(this,
                        new ExitPermissionDialog.ResultListener() {
                            @Override
                            public void onDismissed(boolean success) {
                                if (!success) {
                                    onItemStateChange(SystemType.BlueTeethLock, img_blurtooth, getString(AppResources.StringRes.recommend_head_blurtooth), PreferenceManager.getInstance().isBluetoothLockEnable());
                                }
                            }
                        });
                dialog.show();
                PreferenceManager.getInstance().setShowDialogState(true);
            } else {
                onItemStateChange(SystemType.BlueTeethLock, img_blurtooth, getString(AppResources.StringRes.recommend_head_blurtooth), PreferenceManager.getInstance().isBluetoothLockEnable());
            }
        } else if (resId == AppResources.IdRes.rl_wifi) {
            if (getNeedShowDialog(PreferenceManager.getInstance().isWifiLockEnable(), SystemType.Wifi)) {
                ExitPermissionDialog dialog = new ExitPermissionDialog(this,
                        new ExitPermissionDialog.ResultListener() {
                            @Override
                            public void onDismissed(boolean success) {
                                if (!success) {
                                    onItemStateChange(SystemType.Wifi, img_wifi, getString(AppResources.StringRes.recommend_head_wifi), PreferenceManager.getInstance().isWifiLockEnable());
                                }
                            }
                        });
                dialog.show();
                PreferenceManager.getInstance().setShowDialogState(true);
            } else {
                onItemStateChange(SystemType.Wifi, img_wifi, getString(AppResources.StringRes.recommend_head_wifi), PreferenceManager.getInstance().isWifiLockEnable());
            }

        } else if (resId == AppResources.IdRes.rl_item) {
            if (getNeedShowDialog(PreferenceManager.getInstance().isUninstallAppState(), SystemType.UninstallLock)) {
                ExitPermissionDialog dialog = new ExitPermissionDialog(this,
                        new ExitPermissionDialog.ResultListener() {
                            @Override
                            public void onDismissed(boolean success) {
                                if (!success) {
                                    onItemStateChange(SystemType.UninstallLock, img_unstalling, getString(AppResources.StringRes.recommend_head_unstalling), PreferenceManager.getInstance().isUninstallAppState());
                                }
                            }
                        });
                dialog.show();
                PreferenceManager.getInstance().setShowDialogState(true);
            } else {
                onItemStateChange(SystemType.UninstallLock, img_unstalling, getString(AppResources.StringRes.recommend_head_unstalling), PreferenceManager.getInstance().isUninstallAppState());
            }

        } else if (resId == AppResources.IdRes.rl_back) {
            showLeaveDialog();
        }
    }



    /**
     * With a password set, the activity just finishes. Without one, a LeaveDialog is built once
     * and reused, and shown only when not already visible. It logs "0" when shown, "1" on leave
     * and "2" on stay.
     */
    public void showLeaveDialog() {
        if (PreferenceManager.getInstance().hasPassword()) {
            finish();
            return;
        }
        if (leaveDialog == null) {
            leaveDialog = new LeaveDialog(AppLockerActivity.this,
                    new LeaveDialog.Listener() {
                        @Override
                        public void onStay() {
                            EventLogger.logLeaveDialog("2");
                        }

                        @Override
                        public void onLeave() {
                            EventLogger.logLeaveDialog("1");
                            AppLockerActivity.this.finish();
                        }
                    }
            );
        }
        if (!leaveDialog.isShowing()) {
            EventLogger.logLeaveDialog("0");
            leaveDialog.show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns true for every key, so none is passed on. Back opens the leave flow instead of
     * finishing directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showLeaveDialog();
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Sends the quit reports, the no-lock event and the pending state-change events. It then drops
     * all handler callbacks and messages, which stops checkUsage polling and discards load results
     * still in the queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        analyseWhenQuitLock();
        noLockAppEvent();
        appStateChangeEvent();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * 不采集锁了应用时只统计首推应用默认不锁时采集
     */
    private void noLockAppEvent() {
        //任一系统项已加锁则不统计
        if (PreferenceManager.getInstance().isBluetoothLockEnable() || PreferenceManager.getInstance().isWifiLockEnable() || PreferenceManager.getInstance().isLockRecentApps() || groupList == null) {
            return;
        } else {
            //有应用被选中加锁则不统计
            for (int i = 0; i < groupList.size(); i++) {
                for (int j = 0; j < groupList.get(i).getList().size(); j++) {
                    if (groupList.get(i).getList().get(j).isSelect()) {
                        return;
                    }
                }
            }
        }
        // Reached only when the Bluetooth, Wi-Fi and recent-apps toggles are all off, groupList
        // exists and no app in any group is selected. The uninstall toggle is not part of this
        // check.
        EventLogger.logNoLockedApp();
    }

    /**
     * 统计退出APP加锁列表功能点使用情况
     */
    private void analyseWhenQuitLock() {

        // Runs the four reports in a fixed order and checks no result, so a failure in one is not
        // reported here.
        EventReporter.reportOpenStatus(this);
        EventReporter.reportQuit();
        EventReporter.reportSystemLockState();
        EventReporter.reportSafeQuestion();
    }

    /**
     * 首次进入时记录进入时间
     */
    private void firstEnterRecord() {
        // The flag defaults to true, so the first launch stores the current time in milliseconds
        // and clears the flag. Later launches keep the original timestamp.
        boolean isFirstEnter = SharedPrefsUtils.getBoolean(this, "IS_FIRST_ENTER_LOCKER", true);
        if (isFirstEnter) {
            SharedPrefsUtils.putLong(this, "FIRST_ENTER_LOCKER_TIME", System.currentTimeMillis());
            SharedPrefsUtils.putBoolean(this, "IS_FIRST_ENTER_LOCKER", false);
        }
    }

    /**
     * canRequestPermissions is cleared in onRequestPermissionsResult after a permanent denial. In
     * that case a guide is shown and the permission settings open 500 ms later; otherwise camera
     * and external storage are requested with code 110.
     */
    private void initPermission() {

        if (!PreferenceManager.getInstance().canRequestPermissions()) {
            PermissionUtils.showPermissionGuide(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventLogger.logPermissionGuide("0");
                    PermissionUtils.openPermissionSettings(AppLockerActivity.this);
                }
            }, 500);
        } else {
            PermissionUtils.requestPermissions(this,
                    new String[]
                            {
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                    REQUEST_PERMISSION);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // A denied permission whose rationale should not be shown is one that Android will
                // not prompt for again. Clearing the flag sends later attempts to the settings
                // path in initPermission.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (!PermissionUtils.shouldShowRationale(this, permissions[i])) {
                            PreferenceManager.getInstance().setCanRequestPermissions(false);
                        }
                    }
                }
                // Opens the album as soon as hasRequiredPermissions passes, whatever the single
                // results were. resetPermissionState runs in either case.
                if (PermissionUtils.hasRequiredPermissions(this)) {
                    //跳转相册
                    Intent intent = new Intent();
                    intent.setClass(this, AlbumActivity.class);
                    intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
                    startActivityForResult(intent, this.requestCode);
                }
                PermissionUtils.resetPermissionState(this);
                break;
        }

    }
}
