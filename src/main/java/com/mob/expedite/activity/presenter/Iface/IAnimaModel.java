package com.mob.expedite.activity.presenter.Iface;

import android.view.View;

/**
 * Contract for the ripple and floating-view animations; implementations receive the views that
 * IAnimaView supplies.
 */
public interface IAnimaModel {

    /**
     * 波纹动画
     */
    void animaRipple(View view);

    /**
     * 浮动View的动画
     * @param view
     * @param start 起始坐标
     * @param end   终点坐标
     * @param index 这个view在View数组中的位置
     */
    void animationFloatView(View view, int[] start, int[] end, int index);
}
