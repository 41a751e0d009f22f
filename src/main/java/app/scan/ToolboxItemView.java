/*
 * Receives a toolbox item's title and icon updates for display.
 */
package app.scan;

import android.graphics.drawable.Drawable;

public interface ToolboxItemView {

    void setTitle(String title);

    void setItemIcon(Drawable icon);

}
