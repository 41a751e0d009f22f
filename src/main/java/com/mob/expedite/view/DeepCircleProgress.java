/*
 * Draws circular progress as a filled wedge plus an outline arc, both starting at the bottom (90
 * degrees, clockwise from three o'clock) and sweeping clockwise in proportion to the value. Values
 * arrive through onProcessChange, which turns them into a fraction of maxProgress, redraws, and
 * passes the raw value on to an optional listener.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mob.expedite.Iface.IProcessChange;
import com.mob.expedite.R;

public class DeepCircleProgress extends View implements IProcessChange {

    private final String logTag = "DeepCircleProgress";
    private Context context = null;
    /**
     * Divisor that turns the incoming value into a fraction.
     */
    private int maxProgress = 100;
    /**
     * Ring width in pixels; halved with integer division when insetting, so 8 gives 4.
     */
    private int strokeWidth = 8;
    private int fillStrokeWidth = 18;
    /**
     * Extra inset for the ring, read from a dimension resource in initPaints.
     */
    private float progressWidth = 0.0f;
    private float progressValue;
    Paint strokePaint;
    Paint fillPaint;
    /**
     * Expected 0 to 1; stays 0 until the first value arrives, so nothing is drawn before then.
     */
    float progressFraction;

    IProcessChange processListener;

    public void setiProcessChange(IProcessChange processChange) {
        this.processListener = processChange;
    }

    public DeepCircleProgress(Context context) {
        super(context);
        initContext(context);
    }

    public DeepCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public DeepCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        fillPaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        // Reads resources, so it needs the context stored by initContext first.
        fillPaint.setColor(context.getResources().getColor(R.color.one_transparent));
        fillPaint.setStrokeWidth(fillStrokeWidth);
        progressWidth = context.getResources().getDimension(R.dimen.progress_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Makes both sides the smaller one, so a 200x300 view draws within a 200x200 square at the
        // top-left.
        if (width > height) {
            width = height;
        }
        if (width <= height) {
            height = width;
        }

        RectF rect = new RectF();
        // Insets the ring rect by half the stroke plus progressWidth so the stroke stays inside
        // the square.
        rect.left = strokeWidth / 2 + progressWidth;
        rect.top = strokeWidth / 2 + progressWidth;
        rect.right = width - strokeWidth / 2 - progressWidth;
        rect.bottom = height - strokeWidth / 2 - progressWidth;
        canvas.drawColor(Color.TRANSPARENT);
        RectF fillRect = new RectF();
        // Fixed insets: 8+8+34 = 50 px on the left and top, and 18/2+8+32 = 49 px on the right and
        // bottom.
        fillRect.left = strokeWidth + 8 + 34;
        fillRect.top = strokeWidth + 8 + 34;
        fillRect.right = width - fillStrokeWidth / 2 - 8 - 32;
        fillRect.bottom = height - fillStrokeWidth / 2 - 8 - 32;
        // Example: a fraction of 0.25 sweeps 90 degrees, from bottom to left.
        float angle1 = progressFraction * 360;
        canvas.drawArc(fillRect, 90, angle1, true, fillPaint);
        canvas.drawArc(rect, 90, angle1, false, strokePaint);
    }

    @Override
    public void onProcessChange(float processValue) {
        this.progressValue = processValue;
        // The 1.0f keeps the division in float; a value of 25 gives 0.25.
        this.progressFraction = (1.0f * progressValue) / maxProgress;
        this.invalidate();
        if (processListener != null) {
            processListener.onProcessChange(processValue);
        }
    }
}
