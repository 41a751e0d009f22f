/*
 * Read-only view of a junk entry: icon, label, size and default selection.
 */
package app.scan;

import android.graphics.drawable.Drawable;

public interface JunkItem {
    Drawable getIcon();
    String getLabel();
    long getSize();
    boolean isDefaultSelected();
}
