package com.mob.expedite.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of app icons on the battery screens; the grid itself does not scroll.
 */
public class BatteryGridManager extends GridLayoutManager {

    public BatteryGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // The grid never scrolls vertically, so all of its rows must fit in the space its parent
        // gives it.
        return false;
    }
}
