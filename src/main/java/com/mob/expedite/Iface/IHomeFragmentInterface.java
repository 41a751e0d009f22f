/*
 * Contract a home screen host implements so a fragment can drive tab layout, colour alpha, scan
 * animation and scanning, report security level changes, and ask for usage settings, results or
 * payment outcome screens.
 */
package com.mob.expedite.Iface;

import com.mob.expedite.entity.info.VirusEntity;

public interface IHomeFragmentInterface {
	
	void recoverTabLayout(boolean needAnimation);
	
	void changeColor(Integer alpha);
	
	int getSourcId();
	
	void jumpToUsageSetting(boolean grantPermission);
	
	void onScanLevelChange(VirusEntity.SecurityLevel level);
	
	void openResultActivity();
	
	void jumpToPayResult(boolean success);
	
	void startScanAnimation();
	
	void doScan();
}
