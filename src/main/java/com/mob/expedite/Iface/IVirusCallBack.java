/*
 * One-method callback tied to scanning a newly installed APK.
 */
package com.mob.expedite.Iface;

public interface IVirusCallBack {
	
	void onScanNewInstalledApk();

}
