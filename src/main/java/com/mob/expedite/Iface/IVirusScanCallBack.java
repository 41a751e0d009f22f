/*
 * Listener for virus scanning: start time, progress with elapsed time, each added AppInfo, the app
 * currently scanned, and the final virus and risk lists with a flag for an SD card result.
 */
package com.mob.expedite.Iface;

import com.mob.expedite.entity.info.AppInfo;

import java.util.List;

public interface IVirusScanCallBack {
    void onScanFinished(List<AppInfo> virusInfos, List<AppInfo> riskInfos, long speedTime, final boolean isSdCardVirusOnFinish);

    void onProgressChange(float progress, long speedTime);

    void onVirusAdd(AppInfo appInfo);
    
    void scanSingleIng(String appName, String apkPath, String pkgName);
    
    void onScanStart(long mSpeedTime);
}
