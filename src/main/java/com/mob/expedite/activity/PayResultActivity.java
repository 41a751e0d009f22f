package com.mob.expedite.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevik.applock.activity.ThemableActivity;
import com.mob.expedite.R;
import com.mob.expedite.mgr.ScanManager;

import java.util.ArrayList;
import java.util.List;

import app.scan.LockerController;
import app.scan.SecurityConfigCache;

/**
 * Pay protection: whether it is on (it rides on the app lock, LockerController.isLockEnabled), a
 * button to switch it (ScanManager.open/closePayProtect) and the installed apps that are in the
 * payment-app list.
 */
public class PayResultActivity extends ThemableActivity implements View.OnClickListener {
    private TextView statusText;
    private Button switchButton;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pay_main_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        statusText = (TextView) findViewById(R.id.pay_status);
        switchButton = (Button) findViewById(R.id.pay_switch);
        switchButton.setOnClickListener(this);

        List<String> payApps = new ArrayList<String>();
        PackageManager pm = getPackageManager();
        // Read once in onCreate. Switching pay protection does not rebuild this list.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (SecurityConfigCache.getInstance().isInPayList(info.packageName)) {
                // The app label is shown, not the package name.
                payApps.add(String.valueOf(info.loadLabel(pm)));
            }
        }
        ((ListView) findViewById(R.id.pay_apps)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, payApps));
        showState();
    }

    private void showState() {
        // The shown state comes from the app lock, not from a pay-protect flag, so it follows the
        // lock even when the lock is changed elsewhere.
        boolean on = LockerController.getInstance().isLockEnabled();
        statusText.setText(on ? R.string.pay_open_sucess_tip : R.string.pay_nt_content);
        switchButton.setText(on ? R.string.dialog_disable : R.string.dialog_enable);
    }

    @Override
    public void onClick(View v) {
        // Decided by the lock state at tap time. showState reads it again afterwards, so the label
        // shows the state that resulted, even if the call changed nothing.
        if (LockerController.getInstance().isLockEnabled()) {
            ScanManager.getInstance().closePayProtect();
        } else {
            ScanManager.getInstance().openPayProtect();
        }
        showState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
