package app.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mob.expedite.Iface.IDialogCallBack;

/**
 * A question with two buttons. The first button text is the negative button (IDialogCallBack
 * onNegePostive), the second the positive one (onPostive).
 */
public class ConfirmDialog {
    private final AlertDialog dialog;

    public ConfirmDialog(Context context, String content, String negativeText, String positiveText,
                         final IDialogCallBack callBack) {
        // Not cancelable, so back or an outside tap cannot close it and one of the two buttons
        // always ends it. A null callBack is allowed, and the buttons then only close the dialog.
        dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) callBack.onNegePostive();
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) callBack.onPostive();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
