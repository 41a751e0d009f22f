package app.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user to grant usage access, which the app lock needs to see the foreground app.
 */
public class UsageTipDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final Activity activity;
    private ConfirmListener listener;

    public UsageTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel only closes the dialog; the listener is told only about OK.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(AppResources.StringRes.usage_guide_tip)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at tap time, so one set after show() still gets the
                        // call.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
