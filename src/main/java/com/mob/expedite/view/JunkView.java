/*
 * Draws a white dot filling its width, with one of two opacities chosen at random when built.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class JunkView extends View {

    private Paint paint;

    public JunkView(Context context) {
        super(context);
        initJunkPaint(context);
    }

    public JunkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initJunkPaint(context);
    }

    public JunkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initJunkPaint(context);
    }

    public void initJunkPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        Random random = new Random();
        // nextInt(3) gives 0 to 2, so alpha 115 comes with a one-in-three chance and 200
        // otherwise.
        int ret = random.nextInt(3);
        if (ret == 0) {
            paint.setAlpha(115);
        } else {
            paint.setAlpha(200);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Uses the width for center and radius on both axes, so the circle fits only when the
        // height is at least the width.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        super.onDraw(canvas);
    }
}
