// Stand-in for the monetisation SDK's lock-screen host activity (com.xapp.monetize.locker.Locker,
// outside code): a full-screen activity over the keyguard that hosts app.scan.LockerFragment with the
// locker config as Thrift bytes under "config".
package com.xapp.monetize.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.scan.AdPreloadConfig;
import app.scan.ShowLimiter;
import app.scan.ThriftHelper;

import java.lang.ref.WeakReference;

public class Locker extends FragmentActivity {

    static final String LOCKER_FRAGMENT = "app.scan.LockerFragment";

    private static WeakReference<Locker> current;

    /**
     * Records the show under LockerModule's limit keys (the module leaves that to the locker), then
     * opens the locker.
     */
    public static void start(Context context, AdPreloadConfig config) {
        new ShowLimiter(context.getSharedPreferences("monetizesdk_locker", Context.MODE_PRIVATE), "locker_last_show_time",
                config.getMinInterval(), "locker_daily_show_count", config.getDailyCount()).recordShow();
        Intent intent = new Intent(context, Locker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("config", ThriftHelper.toBytes(config));
        context.startActivity(intent);
    }

    /** The locker on screen, or null. */
    public static Locker getCurrent() {
        return current != null ? current.get() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        current = new WeakReference<>(this);
        if (savedInstanceState == null) {
            Bundle data = new Bundle();
            data.putByteArray("config", getIntent().getByteArrayExtra("config"));
            // The SDK names the app's fragment instead of linking it.
            Fragment fragment = Fragment.instantiate(this, LOCKER_FRAGMENT, data);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getCurrent() == this) {
            current = null;
        }
    }
}
