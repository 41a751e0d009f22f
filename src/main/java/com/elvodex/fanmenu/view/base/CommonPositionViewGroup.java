package com.elvodex.fanmenu.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.scan.ViewEventListener;

/**
 * ViewGroup twin of CommonPositionView: position state 1 puts the fan in the bottom-left corner,
 * any other value in the bottom-right one.
 */
public abstract class CommonPositionViewGroup extends ViewGroup {

    /**
     * The field is public, so it can be set either directly or through
     * setSelectCardChangeListener.
     */
    public ViewEventListener selectCardChangeListener = null;
    private boolean positioned = false;

    public CommonPositionViewGroup(Context context) {
        super(context);
    }

    public CommonPositionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPositionViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPositionState(int state) {
        // Only 1 means bottom-left. 0, 2, negatives and anything else all mean bottom-right.
        positioned = (state == 1);
    }

    public void setSelectCardChangeListener(ViewEventListener selectCardChangeListener) {
        this.selectCardChangeListener = selectCardChangeListener;
    }

    public boolean isPositioned() {
        return positioned;
    }
}
