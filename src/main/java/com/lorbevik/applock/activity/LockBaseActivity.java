package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mob.expedite.constant.Constant;

/**
 * Base of the app lock home screen: remembers where the screen was opened from (the
 * ProcessTypeSource extra, -1 when absent).
 */
public abstract class LockBaseActivity extends ThemableActivity {

    protected int sourceFromId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The source is read before super.onCreate so ThemableActivity's onCreate and all later
        // code already see it.
        handleIntentSource(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent, so the new one is read directly. A new
        // intent without the extra resets the source to -1.
        handleIntentSource(intent);
    }

    private void handleIntentSource(Intent intent) {
        if (intent != null) {
            sourceFromId = intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
        }
    }
}
