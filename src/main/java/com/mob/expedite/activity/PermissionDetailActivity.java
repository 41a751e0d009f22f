package com.mob.expedite.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorbevik.applock.activity.ThemableActivity;
import com.mob.expedite.R;

/**
 * Details of a risky app (from the risk notification): its name and the permissions it asks
 * for, with a button to uninstall it. The package comes as the extra "PKG_KEY".
 */
public class PermissionDetailActivity extends ThemableActivity implements View.OnClickListener {
    private String packageName;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.permission_detail_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        packageName = getIntent().getStringExtra("PKG_KEY");
        TextView appText = (TextView) findViewById(R.id.permission_app);
        TextView listText = (TextView) findViewById(R.id.permission_list);
        // The package name is shown first and stays as the title if the lookup below fails.
        appText.setText(packageName);
        try {
            PackageManager pm = getPackageManager();
            // Throws when the package is not installed, for example once it has been removed. The
            // catch then leaves an empty permission list.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            appText.setText(info.applicationInfo.loadLabel(pm));
            StringBuilder sb = new StringBuilder();
            // requestedPermissions is null for a package that asks for no permissions.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    sb.append(permission).append('\n');
                }
            }
            listText.setText(sb.toString());
        } catch (Exception e) {
            listText.setText("");
        }
        findViewById(R.id.permission_uninstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ACTION_DELETE opens the system uninstall confirmation. This screen stays open behind it.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
