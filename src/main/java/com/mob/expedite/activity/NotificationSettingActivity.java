/*
 * Builds a notification settings screen of five toggle rows and ties each row's switch to an
 * on/off flag held by the shared ScanManager instance. getSetItem describes the rows in display
 * order, and setItemAction binds one row's switch. It picks the flag by the row's title string id,
 * shows the flag's current value, and then attaches a listener that writes each change back to the
 * manager.
 */
package com.mob.expedite.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.ScanManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseSettingActivity {

    /**
     * Single manager instance holding the state behind every toggle; each row reads it once when
     * bound and writes it from its listener.
     */
    private ScanManager mScanManger;

    public NotificationSettingActivity() {
        mScanManger = ScanManager.getInstance();
    }

    @Override
    public String getSettingName() {
        return getResources().getString(R.string.setting_notification);
    }

    @Override
    public void initContentView() {

    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        // Each row is a toggle with no gap, a title and a message string id. The title id is also
        // the key setItemAction switches on, so a new row needs a matching case there.
        List<AppEntity.AppSetItem> items = new ArrayList<AppEntity.AppSetItem>();
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.notification_open_suspicious,
                R.string.notification_open_suspicious_message, "", true));
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.notification_open_records,
                R.string.notification_open_records_message, "", true));
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.notification_open_clean,
                R.string.notification_open_clean_message, "", true));
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.notification_open_memory,
                R.string.notification_open_memory_message, "", true));
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.notification_open_battery,
                R.string.notification_open_battery_message, "", false));
        return items;
    }

    @Override
    public void setItemAction(final LinearLayout actionZone, final AppEntity.AppSetItem item) {
        // The row layout must hold a SwitchCompat with this id, or the cast fails.
        final SwitchCompat action = (SwitchCompat) actionZone.findViewById(R.id.cb_action);
        // Rows whose title id has no case fall to default, and their switch keeps whatever state
        // it already had with no listener added here.
        switch (item.mTitleId) {
            case R.string.notification_open_battery:
                // The battery row reflects the permission-check flag. Setting the state before
                // attaching the listener keeps this initial assignment from calling the setter.
                action.setChecked(mScanManger.isPermissionCheck());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mScanManger.setPermissionCheck(checked);
                    }
                });
                break;
            case R.string.notification_open_records:
                // The records row reflects the real-time protection flag.
                action.setChecked(mScanManger.isRealTimeProtection());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mScanManger.setRealTimeProtection(checked);
                    }
                });
                break;
            case R.string.notification_open_clean:
                // The clean row reflects the auto-clean flag.
                action.setChecked(mScanManger.isAutoClean());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mScanManger.setAutoClean(checked);
                    }
                });
                break;
            case R.string.notification_open_memory:
                // The memory row reflects the pay-switch flag.
                action.setChecked(mScanManger.isPaySwitch());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mScanManger.setPaySwitch(checked);
                    }
                });
                break;
            case R.string.notification_open_suspicious:
                // The suspicious row reflects the notify-enabled flag.
                action.setChecked(mScanManger.isNotifyEnabled());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mScanManger.setNotifyEnabled(checked);
                    }
                });
                break;
            default:
                break;
        }

    }
}
