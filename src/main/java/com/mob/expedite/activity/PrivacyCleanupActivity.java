package com.mob.expedite.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevik.applock.activity.ThemableActivity;
import com.mob.expedite.R;
import com.mob.expedite.mgr.ScanManager;

/**
 * Privacy cleanup (from the privacy settings and notification 108): shows how many browser
 * history, search history and clipboard entries ScanManager found and clears them on the button.
 */
public class PrivacyCleanupActivity extends ThemableActivity implements View.OnClickListener {
    private TextView summary;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_cleanup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.privacy_cleanup_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        summary = (TextView) findViewById(R.id.privacy_summary);
        ((Button) findViewById(R.id.privacy_clean)).setOnClickListener(this);
        showCounts();
    }

    private void showCounts() {
        ScanManager manager = ScanManager.getInstance();
        // Format arguments in order: browser history, search history, clipboard count.
        summary.setText(getString(R.string.privacy_cleanup_summary, manager.loadBrowserHistory(),
                manager.getSearchHistoryCount(), manager.getClipboardCount()));
    }

    @Override
    public void onClick(View v) {
        // One tap clears all three kinds, with no confirmation.
        ScanManager manager = ScanManager.getInstance();
        manager.clearBrowserHistory();
        manager.clearSearchHistory();
        manager.clearClipboard();
        // Reads the counts again, so the summary shows what ScanManager reports after clearing.
        showCounts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
