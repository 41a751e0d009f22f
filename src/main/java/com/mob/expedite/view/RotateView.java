/*
 * Rotates an image about its center in proportion to a progress value out of a configurable
 * maximum.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateView extends ImageView implements Runnable {

    private final String tag = "RotateView";
    private float progress = 0.0f;
    private int maxProgress = 100;

    private Context context = null;

    public RotateView(Context context) {
        super(context);
        this.context = context;
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(0.0f);
        this.context = context;
    }

    @Override
    public void run() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After each layout the pivot moves to the middle so rotation turns around the center;
        // halves use integer division, so 101 px gives 50.
        super.onLayout(changed, left, top, right, bottom);
        /* 设置旋转中心点 */
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);
    }


    /**
     * Only affects later setProgress calls; the current angle is not recomputed.
     */
    public void setMaxProgress(int max){
        this.maxProgress = max;
    }


    /**
     * Maps progress to degrees as progress / max * 360: 25 of 100 gives 90 degrees, and a value
     * past max turns more than a full circle.
     */
    public void setProgress(float progress){
        this.progress = 1.0f * progress / maxProgress *360;
        setRotation(this.progress);
    }

}
