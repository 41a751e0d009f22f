package com.lorbevik.applock.activity;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Empty transparent screen kept in front while the lock overlay runs an activity-bound step
 * (fingerprint); hideLockerTopActivity closes it when the overlay goes.
 */
public class LockerTopActivity extends Activity {

    /**
     * A weak reference, so this static field never keeps a destroyed screen alive.
     */
    private static WeakReference<LockerTopActivity> current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<LockerTopActivity>(this);
    }

    @Override
    protected void onDestroy() {
        // Only the instance that is still recorded clears the field. A late onDestroy of an older
        // instance cannot drop a newer one.
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static void hideLockerTopActivity() {
        LockerTopActivity activity = current != null ? current.get() : null;
        // A screen that is already finishing is not finished twice. The reference is cleared
        // either way.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        current = null;
    }
}
