/*
 * Shows a toast built from a NotifyConfig when the config is open, has content and is under its
 * show limit, then reports the show back to the config.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.mob.expedite.push.model.config.NotifyConfig;

public class NotifyPusher extends NotifyBase {
    Context context;

    private NotifyPusher() {
    }

    public NotifyPusher(Context context, NotifyConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Returns true only when the toast was shown; e.g. with maxShow 3 and hadShowTimes 3 nothing
     * shows and the result is false.
     */
    public boolean show() {
        boolean ret = false;
        if (config != null && !TextUtils.isEmpty(config.content()) && config.isOpen()
                && config.hadShowTimes() < config.maxShow()) {
            InstallToast toast = new InstallToast(context, config.content());
            toast.show();
            ret = true;
            if (config != null) {
                config.onShow();
            }
        }
        return ret;
    }
}
