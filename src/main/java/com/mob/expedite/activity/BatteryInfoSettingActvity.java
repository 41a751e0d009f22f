/*
 * Battery info settings screen with one toggle row that has the battery info title, a NONE gap,
 * and no icon, message or description. setItemAction finds the row's SwitchCompat, but its switch
 * on the title id has only a default branch, so nothing is wired. initContentView adds no views.
 */
package com.mob.expedite.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;

import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfoSettingActvity extends BaseSettingActivity {

	@Override
	public String getSettingName() {

		return getResources().getString(R.string.navigation_battery_info);
	}

	@Override
	public List<AppEntity.AppSetItem> getSetItem() {
		List<AppEntity.AppSetItem> list = new ArrayList<AppEntity.AppSetItem>();
		AppEntity.AppSetItem item = AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE, R.string.navigation_battery_info, -1, "", false);
		list.add(item);
		return list;
	}

	@Override
	public void setItemAction(LinearLayout parent, AppEntity.AppSetItem item) {
		SwitchCompat row = (SwitchCompat) parent.findViewById(R.id.cb_action);
		// Every title id falls to the default branch, so the row is left as built.
		switch (item.mTitleId) {
		default:
			break;
		}

	}

	@Override
	public void initContentView() {

	}
}
