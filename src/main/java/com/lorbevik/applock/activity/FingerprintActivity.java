package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;

import app.scan.AppLockerView;
import app.scan.TopViewManager;

/**
 * Fingerprint checks need an app in the foreground: this screen starts the check of the lock
 * overlay, then hands over to the transparent LockerTopActivity, which stays until the overlay
 * goes.
 */
public class FingerprintActivity extends android.app.Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopViewManager manager = TopViewManager.getInstance();
        // With no manager or no overlay view, nothing is started and the screen just closes.
        AppLockerView view = manager != null ? manager.getView() : null;
        if (view != null) {
            // The transparent screen starts before the fingerprint check so an app is in the
            // foreground when the check begins.
            Intent intent = new Intent(this, LockerTopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            view.startFingerprint(true);
        }
        // This screen always finishes at once. Only LockerTopActivity stays.
        finish();
    }
}
