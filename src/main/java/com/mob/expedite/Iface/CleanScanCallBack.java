/*
 * Callback set for a cleaning scan: start, current file name, refresh and completion.
 */
package com.mob.expedite.Iface;

public interface CleanScanCallBack {

	void onScanStart();

	void onScanFileChange(String scanFileName);

	void onRefresh();

	void onAllFinish();

}
