/*
 * Settings screen with a single toggle row titled standby, built on BaseSettingActivity.
 * getSetItem returns that one row with -1 for the icon and message ids, and setItemAction finds
 * the row's switch and matches its title id without attaching any behavior.
 */
package com.mob.expedite.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;

import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

public class StandbySettingActvity  extends BaseSettingActivity{
    @Override
    public String getSettingName() {
        return getResources().getString(R.string.standby);
    }

    @Override
    public void initContentView() {

    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> items = new ArrayList<>();
        items.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.standby, -1, "", false));
        return items;
    }

    @Override
    public void setItemAction(LinearLayout container, AppEntity.AppSetItem setItem) {
        SwitchCompat swi = (SwitchCompat) container.findViewById(R.id.cb_action);
        switch (setItem.mTitleId) {
            case R.string.standby:
                break;
            default:
                break;
        }
    }
}
