package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.event.ScanResultEvent;

import java.util.ArrayList;
import java.util.List;

import app.scan.DeviceUtils;
import app.scan.EventDispatcher;
import app.scan.MainEvents;
import app.scan.MemoryUtil;
import app.scan.ProcessFilter;
import app.scan.ProcessKiller;
import app.scan.ProtectedList;
import app.scan.SettingsPrefs;

/**
 * Phone boost: lists the running background apps that can be stopped, stops them on the boost
 * button and shows the memory freed on the result page. With nothing to stop it goes straight to
 * the result page.
 */
public class PhoneBoostActivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * Packages found by the latest scan(); boost() stops exactly these.
     */
    private final List<String> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        findViewById(R.id.btn_boost).setOnClickListener(this);
        scan();
        // With nothing to stop, the result page opens at once with 0 freed, and this screen
        // finishes.
        if (packages.isEmpty()) {
            enterResult(0);
        }
    }

    private void scan() {
        packages.clear();
        for (String pkg : ProcessFilter.getCleanableProcesses(this, true)) {
            // Packages in ProtectedList are never listed and never stopped.
            if (!ProtectedList.getPackages().contains(pkg)) {
                packages.add(pkg);
            }
        }
        ((TextView) findViewById(R.id.tv_boost_count)).setText(String.valueOf(packages.size()));
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_boost_apps);
        list.removeAllViews();
        for (String pkg : packages) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_boost_app, list, false);
            String label = DeviceUtils.getAppLabel(this, pkg);
            // Falls back to the package name when no label is found.
            row.setText(label == null ? pkg : label);
            list.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_boost) {
            boost();
        }
    }

    private void boost() {
        // Freed memory is used-before minus used-after. With 4096 total, 1000 available before and
        // 1300 after, used goes from 3096 to 2796, so 300 is freed, in MemoryUtil's units.
        long usedBefore = MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this);
        for (String pkg : packages) {
            ProcessKiller.killProcess(pkg);
        }
        long usedAfter = MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this);
        SettingsPrefs.getInstance().putLong3("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        MainEvents.reportBoostInfo(String.valueOf(packages.size()));
        // Clamped at 0 because memory use can rise between the two readings.
        enterResult(Math.max(usedBefore - usedAfter, 0L));
    }

    private void enterResult(long freed) {
        // Closes any older result page, so only the new one stays on the stack.
        EventDispatcher.getInstance().post(new ScanResultEvent.HideSafeResultActivity());
        long total = MemoryUtil.getTotalMemory();
        long used = total - MemoryUtil.getAvailableMemory(this);
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
        intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, freed);
        // Integer percent: 2796 used of 4096 gives 279600 / 4096 = 68. A total of 0 shows 0 and
        // avoids dividing by zero.
        intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, total > 0 ? (int) (used * 100 / total) : 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        MainEvents.reportBoostBack();
        finishGoBack();
    }
}
