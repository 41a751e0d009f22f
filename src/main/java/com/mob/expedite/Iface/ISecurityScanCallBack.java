/*
 * Listener for a security scan: start, total count, each app in progress, each app finished with
 * its level, errors, stop and finish.
 */
package com.mob.expedite.Iface;

public interface ISecurityScanCallBack {

    void onScanStart();

    void ScanSingleEnd(int scanLevel, String appName, String apkPath, String pkgName);

    void ScanSingleIng(String appName, String apkPath, String pkgName);

    void onScanNum(int num);

    void onErrorMessage(String error);

    void onScanStop();

    void onScanFinished();
}
