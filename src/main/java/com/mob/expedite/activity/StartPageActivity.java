package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mob.expedite.R;

/**
 * The launcher screen: shows the app logo briefly, then opens the main screen (NewMainActivity)
 * and closes itself. MyApp keeps isFirstLaunch true while this screen is shown.
 */
public class StartPageActivity extends BaseActivity {
    /** How long the start page stays up, in milliseconds. */
    static final long SHOW_TIME_MS = 1000;

    /**
     * Bound to the main looper so openMain runs on the UI thread, where startActivity and finish
     * belong.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(StartPageActivity.this, NewMainActivity.class);
            // Launch extras are passed on to NewMainActivity; with no extras nothing is copied.
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        handler.postDelayed(openMain, SHOW_TIME_MS);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending open if the screen closes within the second, so the main screen is not
        // started after the user left.
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
