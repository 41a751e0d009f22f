/*
 * Listener for a multi-stage scan: stage switches, float progress, virus and risk maps with
 * elapsed time, garbage size, clipboard frequency, private item count, a real-time protection
 * check, the app currently scanned, and the security level moving from an old value to a new one.
 */
package com.mob.expedite.Iface;

import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.VirusEntity;

import java.util.Map;

/**
 * 阶段变化 démarrer, la découverte de virus, scan sdcard
 */

public interface IStageChange {

    enum StageType {
        STAET, START_VIRUSES, SCAN_SDCARD
    }

    void onStageChange(StageType type);

    void onProcessing(float percent);

    void onFindVirus(Map<String, AppInfo> virusInfos, Map<String, AppInfo> riskInfos, long speedTime);

    void onFindGarbage(long size);

    void onFindClipboard(String frequency);

    void onCheckRealTimeProtection();


    void onFindPrivate(int allNum);

    void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newestLevel);

    void scanSingleIng(String appName, String apkPath, String pkgName);
}
