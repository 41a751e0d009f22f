package com.lorbevik.applock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorbevik.applock.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

import app.scan.AppResources;
import app.scan.LockManager;
import app.scan.SuccessAppAdapter;

/**
 * Shown once after the first password is set: the apps now locked, and a button back to the app
 * lock home.
 */
public class LockSuccessActivity extends ThemableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_success);
        ListView listView = (ListView) findViewById(AppResources.IdRes.success_list);
        List<AppInfo> locked = LockManager.getInstance().getSelectedApps();
        // A null list shows as empty. The copy keeps later changes in LockManager's list out of
        // this adapter.
        listView.setAdapter(new SuccessAppAdapter(this,
                locked == null ? new ArrayList<AppInfo>() : new ArrayList<AppInfo>(locked)));
        findViewById(AppResources.IdRes.success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
