/*
 * Draws a stroked ring that fills the view's bounds, using a default colour that callers can
 * replace and a stroke width taken from a dimension resource. onMeasure stores the size it chooses
 * and onDraw reads those stored values, so drawing depends on measurement having run first.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mob.expedite.R;

public class PhoneBoostBgView extends View {
    private int viewHeight;
    private int viewWidth;
    private Paint p = null;

    public PhoneBoostBgView(Context context) {
        super(context);
        initPaint();
    }

    public PhoneBoostBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PhoneBoostBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Every constructor calls this, so the paint exists before setPaintColor or onDraw use it.
     */
    public void initPaint() {
        this.p = new Paint();
        this.p.setAntiAlias(true);
        this.p.setStrokeWidth(getResources().getDimension(R.dimen.phone_boost_bg_width));
        this.p.setStyle(Paint.Style.STROKE);
        this.p.setARGB(255, 58, 82, 133);
    }

    public void setPaintColor(int paintColor) {
        // Only affects the next draw; nothing here triggers a redraw.
        this.p.setColor(paintColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectf = new RectF(0.0f, 0.0f, this.viewWidth, this.viewHeight);
        // A sweep from 0 to 360 degrees with useCenter false draws a closed oval outline inside
        // the rectangle.
        canvas.drawArc(rectf, 0.0f, 360.0f, false, this.p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int specMode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is EXACTLY and Integer.MIN_VALUE is AT_MOST. In those modes the width takes
        // the offered size; when UNSPECIFIED it is 0.
        if (specMode == 1073741824 || specMode == Integer.MIN_VALUE) {
            this.viewWidth = specSize;
        } else {
            this.viewWidth = 0;
        }
        // The height takes the offered size only when EXACTLY; AT_MOST and UNSPECIFIED (0) both
        // give 15 dp.
        if (specMode2 == Integer.MIN_VALUE || specMode2 == 0) {
            this.viewHeight = dpToPx(15);
        } else {
            this.viewHeight = specSize2;
        }
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    private int dpToPx(int dp) {
        // Rounds half away from zero: at density 2.75, 15 dp gives 41.25 + 0.5 = 41.75, which
        // truncates to 41 px.
        return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + (dp >= 0 ? 0.5f : -0.5f));
    }
}
