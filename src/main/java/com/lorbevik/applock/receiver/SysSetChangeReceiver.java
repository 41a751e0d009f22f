/*
 * Turns system broadcasts into LockerService requests: Wi-Fi being enabled, Bluetooth turning on
 * and the recent-apps button show lock overlays, while the home key closes them. Screen-off is
 * passed on after a 2 s delay, and screen-on, boot and media-mounted are passed on as a screen-on
 * request. Nothing is done unless LockManager reports that some lock is enabled. When the saved
 * relock mode is SCREEN_OFF, a target whose key LockManager has cached is not locked again. The
 * receiver keeps its own state: the time of the last accepted recent-apps press and a Handler for
 * the delayed screen-off.
 */
package com.lorbevik.applock.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.service.LockerService;

import app.scan.LockManager;
import app.scan.LockerController;
import app.scan.NativeAdManager;

public class SysSetChangeReceiver extends BroadcastReceiver {

    private String tag = SysSetChangeReceiver.class.getSimpleName();

    /**
     * Key and values of the "reason" extra carried by ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    final String reasonKey = "reason";
    final String recentAppsKey = "recentapps";
    final String homeKey = "homekey";

    /**
     * Time of the last recent-apps press that got past the 1.5 s debounce; 0 lets the first press
     * through.
     */
    private long lastMenuClickTime = 0;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the receiver.
     */
    Handler handler = new Handler();

    /**
     * Removing its own callbacks first drops any copies still queued by a later screen-off, so
     * several quick screen-offs produce one service request.
     */
    Runnable screenOffRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(screenOffRunnable);
            LockerService.startSelf(LockerController.getInstance().getContext(), Intent.ACTION_SCREEN_OFF, null);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LockManager.getInstance().isAnyLockEnabled()) {

            String action = intent.getAction();
            boolean isRelockoMode = false;
            // True only when the stored relock mode is SCREEN_OFF's ordinal; in that mode, targets
            // cached in LockManager skip the overlay.
            if (PreferenceManager.getInstance().getRelockMode() == PreferenceManager.RelockMode.SCREEN_OFF.ordinal()) {
                isRelockoMode = true;
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra counts as DISABLED, which marks Wi-Fi as closed.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    if (PreferenceManager.getInstance().isWifiLockEnable()) {
                        Log.d(tag, "WIFI Locker Appear!!");
                        if (!isRelockoMode || !LockManager.getInstance().isCached("WIFI")) {
                            // The Wi-Fi overlay appears only if Wi-Fi was recorded as closed
                            // earlier; that flag is set on DISABLED and is not cleared here.
                            if (PreferenceManager.getInstance().isWifiClosed()) {
                                LockerService.startSelf(context, "com.lorbevik.locker.SHOW_TOPVIEW_WIFI_ACTION", "WIFI");
                            }
                        }

                    }
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    PreferenceManager.getInstance().setWifiClosed(true);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only STATE_TURNING_ON acts; a missing extra gives 0, which matches no handled
                // state.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        if (PreferenceManager.getInstance().isBluetoothLockEnable()) {
                            Log.d(tag, "BlueTooth Locker Appear!!");
                            if (!isRelockoMode || !LockManager.getInstance().isCached("BLUE_TEETH")) {
                                LockerService.startSelf(context, "com.lorbevik.locker.SHOW_TOPVIEW_BLUTEETH_ACTION", "BLUE_TEETH");
                            }

                        }
                        break;
                    default:
                        break;
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (recentAppsKey.equals(reason)) {
                    if (PreferenceManager.getInstance().isLockRecentApps()) {
                        // Ignore repeated recent-apps presses within 1.5 seconds
                        if (System.currentTimeMillis() - lastMenuClickTime < 1500) {
                            return;
                        }
                        Log.d(tag, "Menu Click ~~~~");
                        // The time is updated only after a press passes the check, so presses at
                        // 0, 1000 and 1600 ms show the lock at 0, drop 1000, and show it again at
                        // 1600 because 1600 - 0 >= 1500.
                        lastMenuClickTime = System.currentTimeMillis();
                        if (!isRelockoMode || !LockManager.getInstance().isCached("RECENT_APPS")) {
                            LockerService.startSelf(context, "com.lorbevik.locker.SHOW_TOPVIEW_RECENT_ACTION", "RECENT_APPS");
                        }
                    } else {
                        // With recent-apps locking off, the service is told to close any
                        // recent-apps overlay instead.
                        LockerService.startSelf(context, "com.lorbevik.locker.CLOSE_TOPVIEW_ACTION", "RECENT_APPS");
                    }
                } else if (homeKey.equals(reason)) {
                    // Pressing home also asks the service to close the overlay.
                    LockerService.startSelf(context, "com.lorbevik.locker.CLOSE_TOPVIEW_ACTION", homeKey);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // The screen-off request reaches the service only after 2000 ms.
                handler.postDelayed(screenOffRunnable, 2000);
            } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                // All three actions are forwarded as ACTION_SCREEN_ON; the "ad_head" ad is
                // preloaded only when the lock feature is on.
                LockerService.startSelf(context, Intent.ACTION_SCREEN_ON, null);
                if (LockManager.getInstance().isLockFeatureOn()) {
                    NativeAdManager.getInstance(context).preLoadAd("ad_head");
                }
            }
        }
    }
}
