/*
 * Draws an oval stroke showing scan progress, coloured by security level or by a custom colour.
 * Progress arrives as a percentage through onProcessChange. That call stores it, invalidates the
 * view and forwards the truncated value to an optional listener. onMeasure sets the size used to
 * build the arc bounds. onDraw strokes only the part of the oval that progress has not yet
 * covered.
 */
package com.mob.expedite.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.mob.expedite.Iface.IProcessChange;
import com.mob.expedite.R;
import com.mob.expedite.entity.info.VirusEntity;

public class ScanProgressView extends View implements IProcessChange{
    /**
     * Optional downstream listener; onProcessChange forwards to it after updating this view.
     */
    IProcessChange processChangeListener;

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Insets the oval by half the stroke width plus extra padding so the stroke is not clipped at
     * the edges.
     */
    private int arcPadding =0;
    private VirusEntity.SecurityLevel securityLevel = VirusEntity.SecurityLevel.SAFETY;
    private int customColor = 0;
    private int progress;
    /**
     * Progress as a fraction, from 0 to 1 for inputs from 0 to 100.
     */
    float progressRatio;

    public ScanProgressView(Context context) {
        super(context);
        init(context);
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScanProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        arcPadding =(int) getResources().getDimension(R.dimen.progress_width)/2
                +(int) getResources().getDimension(R.dimen.progress_padding);
    }

    public void setiProcessChange(IProcessChange iProcessChange){
        processChangeListener = iProcessChange;
    }

    @Override
    public void onProcessChange(float value) {
        // An input of 42.7 stores 42 and a ratio of 0.427; the listener receives the truncated 42,
        // while drawing uses the exact ratio.
        progress = (int) value;
        progressRatio = (1.0f*value)/100.0f;
        // invalidate must run on the UI thread, so progress has to be delivered there.
        invalidate();
        if(processChangeListener!=null){
            processChangeListener.onProcessChange(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setupPaint();
        RectF oval = new RectF(arcPadding, arcPadding, viewWidth - arcPadding, viewHeight - arcPadding);

        // An angle of 270 is 12 o'clock. With ratio 0.25 the coloured arc starts at 360 and sweeps
        // 270 degrees back to the top, covering the part not yet scanned.
        float endAngle = 270.0f + progressRatio * 360;
        float swipeAngle = 360.0f - progressRatio * 360;
        canvas.drawArc(oval, endAngle, swipeAngle, false, paint);

        // The completed part is stroked in a transparent colour, so under default blending the
        // background shows through there.
        paint.setColor(Color.TRANSPARENT);
        canvas.drawArc(oval, 270.0f, progressRatio * 360, false, paint);
    }

    public void setSecurityLevel(VirusEntity.SecurityLevel level){
        securityLevel = level;
    }

    public void setCustomColor(int color){
        customColor = color;
    }

    private void setupPaint(){
        paint.setAntiAlias(true);
        paint.setStrokeWidth((int) getResources().getDimension(R.dimen.progress_width));
        paint.setStyle(Paint.Style.STROKE);
        // Zero means no custom colour, so fully transparent black cannot be chosen as a custom
        // colour.
        if(customColor!=0){
            paint.setColor(customColor);
        }else {
            switch (securityLevel) {
                case SAFETY:
                    paint.setARGB(255, 58, 82, 133);
                    break;
                case RISK:
                    paint.setARGB(255, 238, 120, 9);
                    break;
                case DANGER:
                    paint.setARGB(255, 202, 41, 71);
                    break;
                default:
                    paint.setARGB(255, 238, 120, 9);
                    break;
            }
        }
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before truncating, which rounds to the nearest pixel; 15dp at
        // density 1.5 is 22.5, plus 0.5 gives 23.
        return (int) ((dp >= 0 ? 1 : -1) * .5f + (dp * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width follows the parent's size unless the mode is UNSPECIFIED, which gives 0 and so an
        // empty oval.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }

        // Height is 15dp unless it is set exactly; wrap_content ignores the parent's limit here.
        if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15);
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
