/*
 * Steps a settings screen supplies: build the head and content views, list its AppSetItem rows,
 * and wire each row's action into its inflated LinearLayout.
 */
package com.mob.expedite.Iface;

import android.widget.LinearLayout;

import com.mob.expedite.entity.AppEntity;

import java.util.List;

public interface SettingInterface {
	
	public void initContentView();
	
	public void initHeadView();
	
	public void setItemAction(LinearLayout parent,AppEntity.AppSetItem item);
	
	public List<AppEntity.AppSetItem> getSetItem();

}
