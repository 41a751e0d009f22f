/*
 * Contract for a view that supplies the ripple target and the floating views to animate.
 */
package com.mob.expedite.activity.presenter.Iface;

import android.view.View;

import java.util.List;

public interface IAnimaView {

    /**
     * 得到需要做波纹动画的View
     */
    View getRipple();

    /**
     *得到需要做动画的FloatView
     */
    List<View> getFloatViews();
}
