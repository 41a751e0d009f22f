package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mob.expedite.Iface.IVirusScanCallBack;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.mgr.ScanManager;

import java.util.List;

/**
 * Deep storage scan: runs ScanManager.startSdcardScan (APK files on storage), shows its progress
 * and the path being scanned, then opens ScanResultActivity as DEEP_SCAN. Stop cancels.
 */
public class DeepScannerActivity extends AppCompatActivity {

    private ProgressBar mProgress;
    private TextView mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_scanner);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        mPath = (TextView) findViewById(R.id.tv_path);
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the scan before closing, so no result page follows a stop.
                ScanManager.getInstance().cancelAvlScan();
                finish();
            }
        });
        try {
            ScanManager.getInstance().startSdcardScan(new IVirusScanCallBack() {
                @Override
                public void onScanFinished(List<AppInfo> virusInfos, List<AppInfo> riskInfos, long speedTime, boolean isSdCardVirusOnFinish) {
                    // Stop has already called finish(), so a late finish callback must not open
                    // the result page after the user cancelled or left.
                    if (isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(DeepScannerActivity.this, ScanResultActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.DEEP_SCAN);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onProgressChange(float progress, long speedTime) {
                    // The fraction is dropped, so 42.9 shows as 42.
                    mProgress.setProgress((int) progress);
                }

                @Override
                public void onVirusAdd(AppInfo appInfo) {
                }

                @Override
                public void scanSingleIng(String appName, String apkPath, String pkgName) {
                    // Shows the package name of the item being scanned, not apkPath.
                    mPath.setText(pkgName);
                }

                @Override
                public void onScanStart(long mSpeedTime) {
                }
            });
        } catch (Exception e) {
            // If the scan cannot start, the screen closes without a result page.
            finish();
        }
    }
}
