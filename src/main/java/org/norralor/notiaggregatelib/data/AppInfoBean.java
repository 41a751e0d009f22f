/*
 * App entry for the interception list: package, display name, icon and whether that app is
 * shielded.
 */
package org.norralor.notiaggregatelib.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfoBean implements Serializable {
    public String packageName;
    public String name;
    public Drawable icon;
    public boolean isShield = false;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppInfoBean) {
            AppInfoBean bean = (AppInfoBean) obj;
            // Equality compares only the name, ignoring case, so "Mail" and "mail" match even with
            // different package names.
            if (this.name.equalsIgnoreCase(bean.name)) {
                return true;
            }
        }
        return false;
    }
}
