/*
 * Base class for the toolbox items. bind attaches a view through a weak reference and runs onBind,
 * and execute runs onClick and returns the enabled flag. showToast speaks only after binding has
 * finished.
 */
package app.scan;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ToolboxItem {

    protected boolean enabled = false;
    protected boolean isBind = false;
    protected WeakReference<ToolboxItemView> listener;

    public abstract void onBind(Context context);

    public abstract void onClick(Context context);

    public void bind(Context context, ToolboxItemView view) {
        // Cleared during onBind so that the initial icon refresh raises no toast.
        isBind = false;
        listener = new WeakReference<>(view);
        onBind(context);
        isBind = true;
    }

    public boolean execute(Context context) {
        onClick(context);
        return enabled;
    }

    protected void showToast(Context context, String text) {
        if (isBind) {
            AdRefresher.show(context, text);
        }
    }
}
