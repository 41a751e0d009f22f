package com.lorbevik.applock.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Header pager of the lock overlay (app info page, then the ad page).
 */
public class AdViewPager extends ViewPager {

    /**
     * Both constructors are needed; the one taking AttributeSet is the one used when the pager is
     * inflated from XML.
     */
    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
