/*
 * A full-screen prompt for granting a full storage scan. The grant button goes to the callback's
 * onPostive, and both the back control and the Back key go to onNegePostive.
 */
package app.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.mob.expedite.Iface.IDialogCallBack;
import com.mob.safeexp.R;

public class StorageFullscanGrantDialog extends CallbackDialog {
    public StorageFullscanGrantDialog(Context context, IDialogCallBack callback) {
        super(context, R.style.Dialog_Fullscreen_with_title, callback);
        // 80 is Gravity.BOTTOM, so the window is anchored to the bottom edge.
        getWindow().setGravity(80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_storage_fullscan_grant, null);
        setContentView(R.layout.dialog_storage_fullscan_grant);
        initViews();
    }

    private void initViews() {
        bindClicks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is KeyEvent.KEYCODE_BACK. The callback is told first, and the default key
            // handling then still runs through super.
            case 4:
                if (this.callback != null) {
                    this.callback.onNegePostive();
                    break;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's content. The null
     * checks let the dialog work without a callback.
     */
    void bindClicks() {
        findViewById(R.id.tv_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StorageFullscanGrantDialog.this.callback != null) {
                    StorageFullscanGrantDialog.this.callback.onPostive();
                }
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StorageFullscanGrantDialog.this.callback != null) {
                    StorageFullscanGrantDialog.this.callback.onNegePostive();
                }
            }
        });
    }
}
