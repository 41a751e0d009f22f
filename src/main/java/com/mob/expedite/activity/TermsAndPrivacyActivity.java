package com.mob.expedite.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.lorbevik.applock.activity.ThemableActivity;
import com.mob.expedite.R;

/**
 * Shows one of the app's own pages (terms.html or privacy.html in assets) in a WebView. The
 * caller passes the page as the extra "url" and the toolbar title as "title".
 */
public class TermsAndPrivacyActivity extends ThemableActivity {
    private WebView webView;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // Without a "title" extra the toolbar keeps its default title.
        if (title != null) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar, so this line
        // must come after it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        webView = (WebView) findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, closes the page.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
