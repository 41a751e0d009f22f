/*
 * Contract for a notification's text, icon, show callback, on/off state and show-count limits.
 */
package com.mob.expedite.push.model.config;

import android.graphics.drawable.Drawable;

public interface NotifyConfig {

    String title();
    String content();
    Drawable icon();
    void onShow();
    boolean isOpen();
    int maxShow();
    int hadShowTimes();
}
