/*
 * Builds the app's main settings screen on top of BaseSettingActivity. getSetItem supplies an
 * ordered list of eight rows, and setItemAction receives each row's container and wires its click
 * or switch behavior by matching the row's title resource id. Navigation rows open other
 * activities. Toggle rows take their initial state from SettingsPrefs, LockerController or
 * PushManager and write changes back, some only after a ConfirmDialog. Turning on the
 * payment-notification switch without usage access shows a permission dialog and sends the user to
 * the system usage-access page, while checkUsage polls for the grant on a main-thread Handler; the
 * result comes back through onActivityResult to handleUsageItem.
 */
package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.Iface.IDialogCallBack;
import com.mob.expedite.MyApp;
import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.ui.OpenPermissionDialog;

import java.util.ArrayList;
import java.util.List;

import app.scan.AppLauncher;
import app.scan.ConfirmDialog;
import app.scan.DeviceUtils;
import app.scan.LockerController;
import app.scan.SettingsPrefs;
import app.scan.UpgradeManager;

/**
 * 应用设置项
 */
public class SettingsActivity extends BaseSettingActivity {
    /**
     * Shared preference store; the protection switch reads its initial state from it and writes
     * every change back through it.
     */
    private SettingsPrefs manager = SettingsPrefs.getInstance();
    /**
     * Created the first time the persistent-notification switch is turned off and reused on later
     * turns; its callbacks hold on to that row's switch.
     */
    IDialogCallBack mIDialogCallBack;

    /**
     * Bound to the main looper so checkUsage runs on the UI thread; onDestroy clears everything
     * queued on it.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper());

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    /**
     * Any menu item, including the toolbar's up arrow, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks stops the checkUsage polling loop, so it cannot start this screen
        // again after the activity is destroyed.
        if (mhandler != null) {
            mhandler.removeCallbacks(checkUsage);
            mhandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Polls for usage access every 500 ms. If the usage-access page can be opened and access is
     * not yet granted, it reposts itself; once access exists, or the page cannot be opened, it
     * stops and brings the user back to this screen. DeviceUtils.requestUsageAccess receives it
     * together with mhandler.
     */
    Runnable checkUsage = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy first, so at most one poll is pending at a time.
            mhandler.removeCallbacks(checkUsage);
            if (DeviceUtils.canOpenUsageAccessSettings(SettingsActivity.this)) {
                if (!DeviceUtils.hasUsageStats(SettingsActivity.this)) {
                    mhandler.postDelayed(checkUsage, 500);
                } else {
                    jumpBackFromUsageSetting();
                }
            } else {
                jumpBackFromUsageSetting();
            }
        }
    };

    /**
     * Starts SettingsActivity from the application context, which pulls the user back from the
     * system settings page; polling is cancelled before the start so no queued check fires again.
     */
    private void jumpBackFromUsageSetting() {
        mhandler.removeCallbacks(checkUsage);
        Intent mIntent = new Intent(MyApp.getContext(), SettingsActivity.class);
        startActivity(mIntent);
        mhandler.removeCallbacks(checkUsage);  //重跳转到自己的界面后先不检查，直接回到自己的界面
    }

    /**
     * Hands the guide text, handler, poll runnable and request code to DeviceUtils;
     * onActivityResult matches the request code OPEN_USAGE to turn on payment protection.
     */
    private void jumpToUsageSetting(int requestCode) {
        DeviceUtils.requestUsageAccess(this,
                getResources().getString(R.string.dialog_usage_guide_content),
                mhandler, checkUsage, requestCode);
    }
    /**
     * Request code for the usage-access round trip; the same value is matched in onActivityResult
     * and handleUsageItem.
     */
    private final int OPEN_USAGE = 0x4d;

    @Override
    public void setItemAction(LinearLayout container, final AppEntity.AppSetItem setItem) {
        // With no container or no item there is nothing to wire, so the row gets no actions.
        if (container == null || setItem == null) {
            return;
        }
        // Rows are told apart by title string id, so each case must use the id that getSetItem
        // gives its row; ids with no case get no action.
        switch (setItem.mTitleId) {
            case R.string.setting_ignore:   //忽略白名单
                container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SettingsActivity.this, WhiteListActivity.class);
                        startActivity(i);
                    }
                });
                break;
            case R.string.setting_language:   //用户语言设置
                container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SettingsActivity.this, LanguageSettingActivity.class);
                        startActivity(i);
                    }
                });

                // The language row shows the current choice in its secondary text view: the stored
                // value AUTO is shown as the localized default label, and any other value is shown
                // as stored.
                TextView language = (TextView) container.findViewById(R.id.layout_item).findViewById(R.id.content_message);
                language.setVisibility(View.VISIBLE);
                String lang = SettingsPrefs.getInstance().getAppLanguage(getApplication());
                if (lang.equals("AUTO")) {
                    language.setText(getString(R.string.language_default));
                } else {
                    language.setText(SettingsPrefs.getInstance().getAppLanguage(getApplication()));
                }
                break;
            case R.string.setting_score:   //去评分
                container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLauncher.openStorePage(SettingsActivity.this, "com.mob.safeexp");
                    }
                });
                break;

            case R.string.setting_about:   //关于
                container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SettingsActivity.this, AboutSettingActivity.class);
                        startActivity(i);
                    }
                });
                final TextView tv_version = (TextView) container.findViewById(R.id.layout_item).findViewById(R.id.content_message);
                final ImageView iv_checkUpdate = (ImageView) container.findViewById(R.id.layout_item).findViewById(R.id.action_upgrade);

                //检测是否存在有新版本
                boolean isNeedUpdate = UpgradeManager.getInstance(SettingsActivity.this).needsUpgrade();
                // The upgrade badge is visible only while UpgradeManager reports a newer version.
                if (isNeedUpdate) {
                    iv_checkUpdate.setVisibility(View.VISIBLE);
                } else {
                    iv_checkUpdate.setVisibility(View.GONE);
                }
                try {
                    // Appends the installed versionName to the prefix text the layout already
                    // holds; if the package lookup throws, the text is not changed.
                    tv_version.setText(tv_version.getText() + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.string.setting_notification:    //通知设置
                container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SettingsActivity.this, NotificationSettingActivity.class);
                        startActivity(i);
                    }
                });
                break;

            case R.string.setting_protection:    //实时保护设置
                // The switch is set from the stored flag before its listener is attached, so this
                // first setChecked writes nothing back.
                boolean isChecked = manager.isRealTimeProtection();
                SwitchCompat mmwitch = (SwitchCompat) container.findViewById(R.id.cb_action);
                mmwitch.setChecked(isChecked);

                mmwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each flip is saved at once, with no confirmation.
                        manager.setRealTimeProtection(isChecked);
                    }
                });
                break;
            case R.string.setting_privacy:    //隐私
                container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SettingsActivity.this, PrivacySettingActivity.class);
                        startActivity(i);
                    }
                });
                break;
            case R.string.pay_nt_title:    //支付通知

                // Same order as the protection row: the initial state comes from LockerController,
                // then the listener is attached, so setup does not fire it.
                boolean isChecked1 = LockerController.getInstance().isLockEnabled();
                final SwitchCompat swipay = (SwitchCompat) container.findViewById(R.id.cb_action);
                swipay.setChecked(isChecked1);
                swipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning off asks first. The enable button re-checks the switch, which
                        // runs this listener again with true; only the disable button closes
                        // payment protection.
                        if (!isChecked) {
                            String content = getResources().getString(R.string.pay_cancle_content);
                            String negeBtn = getResources().getString(R.string.dialog_disable);
                            String posBtn = getResources().getString(R.string.dialog_enable);
                            new ConfirmDialog(mContext, content, negeBtn, posBtn, new IDialogCallBack() {
                                @Override
                                public void onPostive() {
                                    swipay.setChecked(true);
                                }

                                @Override
                                public void onNegePostive() {
                                    //disable pay
                                    ScanManager.getInstance().closePayProtect();    //更新保护
                                }
                            }).show();
                        } else {
                            // When canSkipUsagePrompt is false, the permission dialog is shown and
                            // monitoring is not started here. It starts later in handleUsageItem,
                            // after returning from settings with usage access.
                            boolean isRecommend = DeviceUtils.canSkipUsagePrompt(SettingsActivity.this);
                            if (!isRecommend) {
                                // Kept so the ignore handler can detach this listener, uncheck the
                                // switch without running it, and attach the same listener again.
                                final CompoundButton.OnCheckedChangeListener payListener = this;
                                OpenPermissionDialog mPermissionDialog = new OpenPermissionDialog(SettingsActivity.this);
                                mPermissionDialog.setOnIgnoreListener(new OpenPermissionDialog.OnIgnoreListner() {
                                    @Override
                                    public void onIgnore() {
                                        //keep no access usage permission, uncheck the switch quietly.
                                        swipay.setOnCheckedChangeListener(null);
                                        swipay.setChecked(false);
                                        swipay.setOnCheckedChangeListener(payListener);
                                    }
                                });
                                mPermissionDialog.setOnSettingListener(new OpenPermissionDialog.OnSettingListener() {
                                    @Override
                                    public void onSetting() {
                                        // Leaves for the system usage-access page; the outcome
                                        // returns to onActivityResult with OPEN_USAGE.
                                        jumpToUsageSetting(OPEN_USAGE);
                                    }
                                });
                                mPermissionDialog.show();
                            } else {
                                // Reached when canSkipUsagePrompt says the prompt can be skipped,
                                // so protection changes at once with no permission dialog.
                                if (isChecked) {
                                    //enable pay
                                    ScanManager.getInstance().openPayProtect();    //更新保护
                                } else {
                                    //disable pay
                                    ScanManager.getInstance().closePayProtect();    //更新保护
                                }
                            }
                        }
                    }
                });
                break;
            case R.string.notify_toggle_title:
                final SwitchCompat swi = (SwitchCompat) container.findViewById(R.id.cb_action);
                // Initial state comes from PushManager before the listener is attached, so setup
                // does not fire it.
                boolean isChecked2 = PushManager.isPersistNotifyOpen(mContext);
                swi.setChecked(isChecked2);
                swi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning off asks first: continue stores the flag as off, and cancel
                        // re-checks the switch, which runs this listener again through the
                        // enabling branch.
                        if (!isChecked) {
                            if (mIDialogCallBack == null) {
                                mIDialogCallBack = new IDialogCallBack() {
                                    @Override
                                    public void onPostive() {
                                        PushManager.setPersistNotifyOpen(mContext, false);
                                    }

                                    @Override
                                    public void onNegePostive() {
                                        swi.setChecked(true);
                                    }
                                };
                            }
                            String content = getResources().getString(R.string.notify_alert_content);
                            String negeBtn = getResources().getString(R.string.interrupt_cancel);
                            String posBtn = getResources().getString(R.string.interrupt_continue);
                            new ConfirmDialog(mContext, content, negeBtn, posBtn, mIDialogCallBack).show();
                        } else {
                            // Enabling stores the flag and immediately calls sendPushNotice,
                            // passing whether a day has elapsed.
                            PushManager.setPersistNotifyOpen(mContext, isChecked);
                            DeviceUtils.sendPushNotice(MyApp.getContext(), DeviceUtils.isDayElapsed());
                        }

                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the usage-access request is handled here; other request codes get nothing beyond
        // the base class call above.
        switch (requestCode) {
            case OPEN_USAGE:
                handleUsageItem(OPEN_USAGE, "USEAGE");
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the return from the usage-access page. It stops polling and returns early if that
     * page cannot be opened on this device. Payment protection is opened and the rows refreshed
     * only when usage stats are now available.
     */
    private void handleUsageItem(int requestCode, String content) {
        mhandler.removeCallbacks(checkUsage);
        if (!DeviceUtils.canOpenUsageAccessSettings(this)) {
            return;
        }
        if (DeviceUtils.hasUsageStats(this)) {
            switch (requestCode) {
                case OPEN_USAGE:
                    ScanManager.getInstance().openPayProtect();    //更新保护
                    refreshView();  //刷新View
                    break;
                default:
                    break;
            }
        }
        return;
    }

    @Override
    public String getSettingName() {
        return getResources().getString(R.string.setting_title);
    }

    @Override
    public void initContentView() {

    }


    /**
     * Sets the row order from top to bottom: the protection and payment toggles, then six
     * navigation rows. Each formatItem call takes an icon, row type, gap type, title id, message
     * id, an extra string and a final flag; the last row passes false where every other row passes
     * true.
     */
    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> items = new ArrayList<>();
        int iconBase_one = R.drawable.icon_protection;
        int titleBase_one = R.string.setting_protection;
        int messageBase_one = R.string.setting_protection_messgae;

        items.add(AppEntity.AppSetItem.formatItem(iconBase_one, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                titleBase_one, messageBase_one, "", true));

        int iconBase_pay = R.drawable.nt_pay;
        int titleBase_pay = R.string.pay_nt_title;
        int messageBase_pay = R.string.pay_nt_content;
        items.add(AppEntity.AppSetItem.formatItem(iconBase_pay, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                titleBase_pay, messageBase_pay, "", true));

        int iconBase_white = R.drawable.icon_white_list;
        int titleBase_white = R.string.setting_ignore;
        int messageBase_white = R.string.setting_ignore_message;
        items.add(AppEntity.AppSetItem.formatItem(iconBase_white, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                titleBase_white, messageBase_white, "", true));

        int iconBase_privacy = R.drawable.icon_privacy_cleanup;
        int titleBase_privacy = R.string.setting_privacy;
        int messageBase_privacy = R.string.setting_privacy_message;
        items.add(AppEntity.AppSetItem.formatItem(iconBase_privacy, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                titleBase_privacy, messageBase_privacy, "", true));

        int iconBase_notify = R.drawable.icon_notification_setting;
        int titleBase_notify = R.string.setting_notification;
        int messageBase_notify = R.string.setting_notification_message;

        items.add(AppEntity.AppSetItem.formatItem(iconBase_notify, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                titleBase_notify, messageBase_notify, "", true));

        int iconBase_laguage = R.drawable.icon_language;
        int titleBase_laguage = R.string.setting_language;
        // The language row passes -1 instead of a message string id; setItemAction puts the
        // current language in its content view instead.
        int messageBase_laguage = -1;
        items.add(AppEntity.AppSetItem.formatItem(iconBase_laguage, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                titleBase_laguage, messageBase_laguage, "", true));

        int iconBase_score = R.drawable.icon_score;
        int titleBase_score = R.string.setting_score;
        int messageBase_score = R.string.setting_score_message;
        items.add(AppEntity.AppSetItem.formatItem(iconBase_score, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                titleBase_score, messageBase_score, "", true));


        int iconBase_about = R.drawable.icon_about;
        int titleBase_about = R.string.setting_about;
        int messageBase_about = R.string.setting_about_message;
        items.add(AppEntity.AppSetItem.formatItem(iconBase_about, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                titleBase_about, messageBase_about, "", false));

        return items;
    }
}
