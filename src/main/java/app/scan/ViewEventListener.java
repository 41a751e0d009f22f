/*
 * Callbacks reporting a view's visibility, index and state changes, drag positions, direction tags
 * and the selected card type.
 */
package app.scan;

import android.view.View;

public interface ViewEventListener {
    void onViewVisibilityChanged(View v, boolean visible);
    void onViewIndexChanged(View v, int newIndex);
    void onViewStateChanged(View v, MenuItemInfo newState);
    void onDrag(float x, float y, MenuItemInfo state, boolean flingFinished, boolean manually);
    void onDirectionChanged(int tag);
    void onSelectCardChanged(int type);
}
