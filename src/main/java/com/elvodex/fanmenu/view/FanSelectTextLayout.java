/*
 * Draws a quarter-circle menu selector anchored at one bottom corner of the view, with the text
 * children fanned around that corner. The corner is the left one when isPositioned() is true and
 * the right one otherwise. onMeasure caches the size, and onLayout pins each child to the corner
 * and then rebuilds the gradient and pivot. drawChild rotates each label about that same corner
 * according to its index. A down inside the ring between centerPadding and bgRadius is claimed
 * from the parent, and a short, still tap is turned by its angle into a type 1 to 3 for
 * selectCardChangeListener. updateTextColors cross-fades the three labels as an offset moves
 * between types.
 */
package com.elvodex.fanmenu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvodex.fanmenu.view.base.CommonPositionViewGroup;

import app.scan.AdLayoutIds;
import app.scan.ColorTween;
import app.scan.DensityUtils;

/**
 * wrap three text buttons to select menu group
 */
public class FanSelectTextLayout extends CommonPositionViewGroup {

    public static final String TAG = FanSelectTextLayout.class.getSimpleName();

    /**
     * Fill paint for the corner circle; its shader is replaced by updateGradient after each
     * layout.
     */
    private Paint paint;

    /**
     * Distance from the corner's side edge to each label's near edge, and also the inner radius of
     * the touch ring in isInsideRing.
     */
    private int centerPadding;
    private int unselectedTextColor;
    private int whiteColor;
    private int[] gradientColors;
    /**
     * Radius of the drawn circle, side length of the indicator's square, and outer radius of the
     * touch ring.
     */
    private int bgRadius;
    /**
     * Size cached by onMeasure so that dispatchSelection can turn touch points into
     * corner-relative coordinates.
     */
    private int measuredHeightValue;
    private int measuredWidthValue;

    /**
     * Down position and time, kept so that ACTION_UP can test for a tap and dispatchSelection can
     * use where the finger landed.
     */
    private float downX;
    private float downY;
    /**
     * Tap movement limit: 4dp converted to pixels in initResources.
     */
    private int tapSlop;
    private long downTime;

    private TextView recentlyTextView;
    private TextView toolboxTextView;
    private TextView favoriteTextView;

    /**
     * One shared evaluator, reconfigured with fraction and colors before each evaluate call in
     * updateTextColors.
     */
    private ColorTween argbEvaluator = new ColorTween();

    public FanSelectTextLayout(Context context) {
        super(context);
        initResources(context);
    }

    public FanSelectTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public FanSelectTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // updateTextColors calls these three views without null checks, so the inflated layout
        // must contain all three ids.
        recentlyTextView = (TextView) findViewById(AdLayoutIds.id.fanmenu_select_text_view_recently);
        toolboxTextView = (TextView) findViewById(AdLayoutIds.id.fanmenu_select_text_view_toolbox);
        favoriteTextView = (TextView) findViewById(AdLayoutIds.id.fanmenu_select_text_view_favorite);
    }

    private void initResources(Context context) {
        Resources res = context.getResources();
        int color1 = res.getColor(AdLayoutIds.color.fan_menu_select_text_bg_color1);
        int color2 = res.getColor(AdLayoutIds.color.fan_menu_select_text_bg_color2);
        int color3 = res.getColor(AdLayoutIds.color.fan_menu_select_text_bg_color3);
        whiteColor = res.getColor(AdLayoutIds.color.fan_menu_common_white_color);
        unselectedTextColor = res.getColor(AdLayoutIds.color.fan_menu_select_text_color2);
        tapSlop = DensityUtils.dpToPx(context, 4.0f);
        bgRadius = res.getDimensionPixelSize(AdLayoutIds.dimen.fan_menu_select_text_bg_radius);
        centerPadding = res.getDimensionPixelSize(AdLayoutIds.dimen.fan_menu_select_text_padding_center);
        // Three colors matching the three stops 0, 0.8 and 1 that updateGradient passes to
        // LinearGradient.
        gradientColors = new int[]{color1, color2, color3};

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Depends on the measured size, so it runs at the end of onLayout. When positioned, the
     * gradient runs from (2r, 0) to (0, h); otherwise it runs from (w - 2r, 0) to (w, h). The
     * pivot moves to the same bottom corner, so scaling or rotating the whole view is centred
     * there.
     */
    protected void updateGradient() {
        Shader gradient = new LinearGradient(isPositioned() ? bgRadius * 2 : getMeasuredWidth() - bgRadius * 2, 0, isPositioned() ? 0 : getMeasuredWidth(), getMeasuredHeight(),
                gradientColors, new float[]{0, 0.8f, 1}, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        setPivotX(isPositioned() ? 0 : getWidth());
        setPivotY(getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Width is always the spec size, whatever the mode. Height is the height spec size only in
        // EXACTLY mode; otherwise it takes the width spec size, so a request of EXACTLY 300 wide
        // and AT_MOST 800 high measures 300 x 300.
        int width = widthSpecMode != MeasureSpec.EXACTLY ? widthSpecSize : widthSpecSize;
        int height = heightSpecMode != MeasureSpec.EXACTLY ? widthSpecSize : heightSpecSize;

        setMeasuredDimension(width, height);
        // Cached for dispatchSelection, which runs from touch handling rather than during layout.
        measuredWidthValue = getMeasuredWidth();
        measuredHeightValue = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        final int childCount = getChildCount();
        final int width = right - left;
        final int height = bottom - top;

        // The indicator fills a bgRadius square in the corner. Every other child starts
        // centerPadding in from the corner's side edge and is centred vertically on the bottom
        // edge, so its lower half lies below the view. For example, a 40px label in a 300px-high
        // view spans 280 to 320, and drawChild then rotates it into place.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (isPositioned()) {
                if (child instanceof FanSelectTextIndicator) {
                    child.layout(0, height - bgRadius, bgRadius, height);
                } else {
                    child.layout(centerPadding, height - child.getMeasuredHeight() / 2
                            , centerPadding + child.getMeasuredWidth(), height + child.getMeasuredHeight() / 2);
                }

            } else {
                if (child instanceof FanSelectTextIndicator) {
                    child.layout(width - bgRadius, height - bgRadius, width, height);
                } else {
                    child.layout(width - centerPadding - child.getMeasuredWidth(), height - child.getMeasuredHeight() / 2
                            , width - centerPadding, height + child.getMeasuredHeight() / 2);
                }
            }
        }

        // Runs after the children are placed because the gradient and pivot need the final width
        // and height.
        updateGradient();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;
        // The indicator is drawn as laid out; only the labels are rotated.
        if (child instanceof FanSelectTextIndicator) {
            more = super.drawChild(canvas, child, drawingTime);
        } else {

            final int buttonsCount = getChildCount();
            final int childIndex = indexOfChild(child);
            // Integer division over all children, indicator included: with four children the gap
            // is 90 / 4 = 22, so the child at index 2 turns 44 degrees and index 0 stays along the
            // bottom edge. The sign makes labels from either corner swing upward into the view,
            // pivoting at that corner.
            final int gapAngle = 90 / buttonsCount;
            final int rotateAngle = isPositioned() ? -gapAngle : gapAngle;

            // save/restore keeps each child's rotation from carrying over to the next child.
            canvas.save();
            canvas.rotate(rotateAngle * childIndex, isPositioned() ? 0 : getWidth(), getHeight());
            more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        }
        return more;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int cx = isPositioned() ? 0 : getWidth();
        final int cy = getHeight();
        // The centre sits on the corner, so only the quarter inside the view's bounds shows.
        canvas.drawCircle(cx, cy, bgRadius, paint);
    }

    @Override
    public void setPositionState(int state) {
        super.setPositionState(state);
        // The pivot depends on the side, so it is refreshed whenever the state changes, not only
        // after layout.
        setPivotX(isPositioned() ? 0 : getWidth());
        setPivotY(getHeight());
    }

    /**
     * Type 1 selects favorite, 2 selects toolbox and 3 selects recently; any other value changes
     * nothing. At offset 0 the selected label is white and the other two use the unselected color.
     * Otherwise the selected label goes from white toward unselected at fraction |offset|, and one
     * neighbour goes from unselected toward white. A positive offset picks the next label in the
     * cycle favorite, toolbox, recently, favorite, and a negative offset picks the previous one;
     * the third label stays unselected.
     */
    public void updateTextColors(int lastFanType, float offset) {
        switch (lastFanType) {
            case 1:
                if (offset == 0.0F) {
                    favoriteTextView.setTextColor(whiteColor);
                    toolboxTextView.setTextColor(unselectedTextColor);
                    recentlyTextView.setTextColor(unselectedTextColor);
                } else {
                    // selected Text
                    int selectColor = argbEvaluator
                            .setFraction(Math.abs(offset))
                            .setStartColor(whiteColor)
                            .setEndColor(unselectedTextColor)
                            .evaluate();

                    favoriteTextView.setTextColor(selectColor);

                    int visibleColor = argbEvaluator
                            .setFraction(Math.abs(offset))
                            .setStartColor(unselectedTextColor)
                            .setEndColor(whiteColor)
                            .evaluate();

                    if (offset > 0) {
                        toolboxTextView.setTextColor(visibleColor);
                        recentlyTextView.setTextColor(unselectedTextColor);
                    } else {
                        recentlyTextView.setTextColor(visibleColor);
                        toolboxTextView.setTextColor(unselectedTextColor);
                    }
                }
                break;
            case 2:
                // For type 2 with offset -0.3, toolbox gets the white-to-unselected color at 0.3,
                // favorite gets the unselected-to-white color at 0.3, and recently stays
                // unselected.
                if (offset == 0.0F) {
                    toolboxTextView.setTextColor(whiteColor);
                    favoriteTextView.setTextColor(unselectedTextColor);
                    recentlyTextView.setTextColor(unselectedTextColor);
                } else {
                    // selected Text
                    int selectColor = argbEvaluator
                            .setFraction(Math.abs(offset))
                            .setStartColor(whiteColor)
                            .setEndColor(unselectedTextColor)
                            .evaluate();

                    toolboxTextView.setTextColor(selectColor);

                    int visibleColor = argbEvaluator
                            .setFraction(Math.abs(offset))
                            .setStartColor(unselectedTextColor)
                            .setEndColor(whiteColor)
                            .evaluate();

                    if (offset > 0) {
                        recentlyTextView.setTextColor(visibleColor);
                        favoriteTextView.setTextColor(unselectedTextColor);
                    } else {
                        favoriteTextView.setTextColor(visibleColor);
                        recentlyTextView.setTextColor(unselectedTextColor);
                    }
                }
                break;
            case 3:
                if (offset == 0.0F) {
                    recentlyTextView.setTextColor(whiteColor);
                    toolboxTextView.setTextColor(unselectedTextColor);
                    favoriteTextView.setTextColor(unselectedTextColor);
                } else {
                    // selected Text
                    int selectColor = argbEvaluator
                            .setFraction(Math.abs(offset))
                            .setStartColor(whiteColor)
                            .setEndColor(unselectedTextColor)
                            .evaluate();

                    recentlyTextView.setTextColor(selectColor);

                    int visibleColor = argbEvaluator
                            .setFraction(Math.abs(offset))
                            .setStartColor(unselectedTextColor)
                            .setEndColor(whiteColor)
                            .evaluate();

                    if (offset > 0) {
                        favoriteTextView.setTextColor(visibleColor);
                        toolboxTextView.setTextColor(unselectedTextColor);
                    } else {
                        toolboxTextView.setTextColor(visibleColor);
                        favoriteTextView.setTextColor(unselectedTextColor);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // r is never changed, so the result is whatever super.onTouchEvent returns, except for a
        // down inside the ring, which is consumed directly.
        boolean r = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // A down outside the ring falls through to super. If super returns false, the
                // framework delivers no further events of that gesture here, so no tap is
                // detected.
                if (isInsideRing(event.getX(), event.getY())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return r;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                long upTime = System.currentTimeMillis();
                float moveDistance = DensityUtils.distance(upX, upY, downX, downY);
                // A tap moves less than tapSlop and lasts under 400 ms; the selection is computed
                // from the down point, not the up point.
                if (moveDistance < tapSlop && upTime - downTime < 400) {
                    dispatchSelection();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return r && super.onTouchEvent(event);
    }

    /**
     * Converts the down point to coordinates measured from the corner, with x away from the side
     * edge and y up from the bottom, so both sides share one angle range. An angle below 30 gives
     * type 3, strictly between 30 and 60 gives 2, and any other gives 1.
     */
    public void dispatchSelection() {
        double angle;
        if (isPositioned()) {
            angle = DensityUtils.angle(downX, measuredHeightValue - downY);
        } else {
            angle = DensityUtils.angle(measuredWidthValue - downX, measuredHeightValue - downY);
        }
        int type = (angle < 30 ? 3 : (angle > 30 && angle < 60) ? 2 : 1);
        // Nothing is sent when no listener is set.
        if (selectCardChangeListener != null) {
            selectCardChangeListener.onSelectCardChanged(type);
        }
    }

    /**
     * Inclusive on both radii: with centerPadding 40 and bgRadius 200, points 40 to 200 pixels
     * from the corner count, but a point 30 pixels away does not.
     */
    public boolean isInsideRing(float x, float y) {
        float distance = DensityUtils.distance(x, y, isPositioned() ? 0 : getWidth(), getHeight());
        return distance <= bgRadius && distance >= centerPadding;
    }

}
