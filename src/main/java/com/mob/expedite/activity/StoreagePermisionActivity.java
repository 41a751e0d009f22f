package com.mob.expedite.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Base for screens that need external storage: after {@link #doCreateInit()} it asks for
 * WRITE_EXTERNAL_STORAGE (request code 3) through {@link #showDialog()}, and calls
 * {@link #actionAfterGrantPermission()} once the permission is granted, also when it was granted
 * in the system settings while the screen was in the background.
 */
public abstract class StoreagePermisionActivity extends BaseScanActivity {

    protected static final int REQUEST_STORAGE = 3;
    /**
     * True from a denied check in onCreate until a grant is seen; it keeps onResume from calling
     * actionAfterGrantPermission again.
     */
    private boolean waitingPermission = false;

    public abstract void doCreateInit();

    public abstract void actionAfterGrantPermission();

    protected abstract void showDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doCreateInit runs before the check, so whatever it sets up exists when
        // actionAfterGrantPermission runs straight away.
        doCreateInit();
        if (hasStoragePermission()) {
            actionAfterGrantPermission();
        } else {
            waitingPermission = true;
            showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a grant made in system settings. A grant through the dialog has already cleared
        // the flag, so the action runs once.
        if (waitingPermission && hasStoragePermission()) {
            waitingPermission = false;
            actionAfterGrantPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to subclasses.
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result array, as from a cancelled request, counts as denied and shows the
        // dialog again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            waitingPermission = false;
            actionAfterGrantPermission();
        } else {
            showDialog();
        }
    }

    protected boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
