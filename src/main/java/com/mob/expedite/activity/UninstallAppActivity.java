package com.mob.expedite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.mgr.ScanManager;

import java.util.ArrayList;
import java.util.List;

import app.scan.AppInfo2;

/**
 * Privacy-risk page of the scan result: the risk apps, each with Uninstall, and Ignore all. Once
 * no risk app is left it returns result code PRIVACY (55) to ScanResultActivity.
 */
public class UninstallAppActivity extends AppCompatActivity {

    /**
     * Returned on Ignore all or once the list is empty. It is not RESULT_OK, so the caller tests
     * for 55.
     */
    private final int PRIVACY = 55;
    /**
     * Request code of the system uninstall dialog, matched in onActivityResult.
     */
    private final int UNINSTALL = 1;
    private List<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * The app whose uninstall dialog is open. It is set on click and cleared after every result,
     * so a stale entry is never removed later.
     */
    private AppInfo uninstalling;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_app);
        // A local copy of the risk apps. Removing from it leaves the map alone; ScanManager learns
        // of a removal only through deleteVirusFile.
        apps.addAll(ScanManager.getInstance().getRiskMap().values());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_igonre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanManager.getInstance().ignoreAllRisks();
                setResult(PRIVACY);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog's result code is not used. The app counts as removed only if it is no longer
        // installed, so a cancelled dialog leaves its row.
        if (requestCode == UNINSTALL && uninstalling != null
                && !AppInfo2.isAppInstalled(this, uninstalling.getPackageName())) {
            ScanManager.getInstance().deleteVirusFile(uninstalling);
            apps.remove(uninstalling);
            adapter.notifyDataSetChanged();
            // Leaving with back sets no result, so the caller gets RESULT_CANCELED instead of
            // PRIVACY.
            if (apps.isEmpty()) {
                setResult(PRIVACY);
                finish();
            }
        }
        uninstalling = null;
    }

    class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(UninstallAppActivity.this)
                    .inflate(R.layout.item_uninstall_app, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Final so the click listener keeps this row's app even after the holder is bound to
            // another position.
            final AppInfo info = apps.get(position);
            holder.icon.setImageDrawable(info.getAppIcon(UninstallAppActivity.this));
            holder.name.setText(info.getAppName());
            holder.uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the dialog opens, because onActivityResult gets no package
                    // name back.
                    uninstalling = info;
                    startActivityForResult(new Intent(Intent.ACTION_DELETE,
                            Uri.parse("package:" + info.getPackageName())), UNINSTALL);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            Button uninstall;

            Holder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                name = (TextView) itemView.findViewById(R.id.tv_app_name);
                uninstall = (Button) itemView.findViewById(R.id.btn_uninstall);
            }
        }
    }
}
