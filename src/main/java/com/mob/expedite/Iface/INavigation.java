/*
 * Callback that receives the chosen navigation item as a UIBean.NavigateItemType.
 */
package com.mob.expedite.Iface;

import com.mob.expedite.entity.UIBean;

public interface INavigation {

	public abstract void onclick(UIBean.NavigateItemType type);
}
