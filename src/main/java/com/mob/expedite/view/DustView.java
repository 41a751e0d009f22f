/*
 * Fills its whole measured area with one dark blue whose opacity is chosen at random, once, when
 * the view is built, so each instance keeps its own shade.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class DustView extends View {

    private Paint paint;

    public DustView(Context context) {
        super(context);
        initDustPaint(context);
    }

    public DustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDustPaint(context);
    }

    public DustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDustPaint(context);
    }

    public void initDustPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // setARGB sets full opacity; the random alpha below overrides it.
        paint.setARGB(255, 30, 47, 102);

        Random random = new Random();
        // Picks one of seven alphas, equally likely, from 255 down to 103 in steps of about 25.
        int ret = random.nextInt(7);
        switch (ret) {
            case 0:
                paint.setAlpha(255);
                break;
            case 1:
                paint.setAlpha(229);
                break;
            case 2:
                paint.setAlpha(204);
                break;
            case 3:
                paint.setAlpha(178);
                break;
            case 4:
                paint.setAlpha(153);
                break;
            case 5:
                paint.setAlpha(128);
                break;
            case 6:
                paint.setAlpha(103);
                break;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the measured size, so it covers the area given by the last measure pass.
        canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(),paint);
        super.onDraw(canvas);
    }
}
