/*
 * A framework dialog with a caller-chosen theme that also carries a public IDialogCallBack, set at
 * construction, for code that handles the dialog.
 */
package app.scan;

import android.app.Dialog;
import android.content.Context;

import com.mob.expedite.Iface.IDialogCallBack;

public class CallbackDialog extends Dialog {

    public IDialogCallBack callback = null;

    public CallbackDialog(Context context, int theme, IDialogCallBack callback) {
        super(context, theme);
        this.callback = callback;
    }

}
