package com.mob.expedite.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import app.scan.SettingsPrefs;

/**
 * Privacy settings (from Settings): whether the scan looks at the clipboard
 * (SettingsPrefs clipboard flag) and a row to the privacy cleanup screen.
 */
public class PrivacySettingActivity extends BaseSettingActivity {

    @Override
    public String getSettingName() {
        return getResources().getString(R.string.setting_privacy);
    }

    @Override
    public void initContentView() {
    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> items = new ArrayList<AppEntity.AppSetItem>();
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.privacy_clipboard_title, R.string.privacy_clipboard_message, "", true));
        items.add(AppEntity.AppSetItem.formatItem(R.drawable.icon_privacy_cleanup, AppEntity.AppSetItemType.MORE, AppEntity.GapType.NONE,
                R.string.privacy_cleanup_title, R.string.setting_privacy_message, "", false));
        return items;
    }

    @Override
    public void setItemAction(LinearLayout container, AppEntity.AppSetItem item) {
        // Rows are matched by title id, so every item from getSetItem needs a distinct title id.
        if (container == null || item == null) {
            return;
        }
        if (item.mTitleId == R.string.privacy_clipboard_title) {
            SwitchCompat swi = (SwitchCompat) container.findViewById(R.id.cb_action);
            // The state is set before the listener is added, so setting it does not write the
            // preference back.
            swi.setChecked(SettingsPrefs.getInstance().isClipboardNeedScan());
            swi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stored on every change; nothing here undoes it on leaving.
                    SettingsPrefs.getInstance().setClipboardNeedScan(isChecked);
                }
            });
        } else if (item.mTitleId == R.string.privacy_cleanup_title) {
            container.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cleanup row only opens PrivacyCleanupActivity; nothing is cleared from
                    // here.
                    startActivity(new Intent(PrivacySettingActivity.this, PrivacyCleanupActivity.class));
                }
            });
        }
    }
}
