/*
 * Plain View base holding a side flag and an optional listener for subclasses. setPositionState(1)
 * makes isPositioned() true, any other value makes it false, and false is the default.
 */
package com.elvodex.fanmenu.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.scan.ViewEventListener;

/**
 * 基础左右区分
 */
public class CommonPositionView extends View {

    /**
     * Public and null until set, so users must check for null before calling it.
     */
    public ViewEventListener selectCardChangeListener = null;
    private boolean positioned = false;

    public CommonPositionView(Context context) {
        super(context);
    }

    public CommonPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPositionState(int state) {
        positioned = (state == 1);
    }

    public void setSelectCardChangeListener(ViewEventListener selectCardChangeListener) {
        this.selectCardChangeListener = selectCardChangeListener;
    }

    public boolean isPositioned() {
        return positioned;
    }


}
