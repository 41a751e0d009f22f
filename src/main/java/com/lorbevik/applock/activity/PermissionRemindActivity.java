package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.scan.AppResources;
import app.scan.AppUtils;

/**
 * After an unlock without usage access: reminds the user that the lock of the app (extra
 * PACKAGENAME) works better with usage access, and opens its settings.
 */
public class PermissionRemindActivity extends ThemableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_permission_remind);
        String pkg = getIntent().getStringExtra("PACKAGENAME");
        TextView nameView = (TextView) findViewById(AppResources.IdRes.remind_app_name);
        // Without the extra, the name view keeps its layout text.
        if (pkg != null) {
            nameView.setText(AppUtils.getAppName(pkg));
        }
        findViewById(AppResources.IdRes.remind_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Settings opens in its own task, and the reminder closes so returning from
                // settings does not show it again.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        findViewById(AppResources.IdRes.remind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
