/*
 * Draws the fan menu's center button: a gradient-filled circle anchored at a bottom corner with a
 * small white X on top. Colors and sizes are loaded from resources once, in the constructors.
 * onLayout then works out the circle center and the X's segment endpoints from the measured size,
 * and calls updateGradient to build the shader and set the pivot. isPositioned() picks the corner:
 * bottom-left when true, bottom-right when false, and setPositionState moves the pivot to match.
 * onDraw only reads the values onLayout stored.
 */
package com.elvodex.fanmenu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.elvodex.fanmenu.view.base.CommonPositionView;

import app.scan.AdLayoutIds;
import app.scan.DensityUtils;

/**
 * 扇型菜单中的中心View
 * 
 */
public class FanCenterView extends CommonPositionView {

	private int gradientStartColor;

	private int gradientEndColor;

	private int centerX;

	private int centerY;

	private int viewWidth;

	private int textOffsetX;

	private int textWidthHalf;

	// 绘制交叉线条的画笔
	private Paint strokePaint;

	// 绘制圆形背景的画笔
	private Paint fillPaint;

	/**
	 * Two line segments of four coordinates each (x0, y0, x1, y1), as Canvas.drawLines expects;
	 * together they form the X.
	 */
	private float[] linePoints = new float[8];

	public FanCenterView(Context context) {
		super(context);
		initResources(context);
	}

	public FanCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public FanCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	private void initResources(Context context) {
		Resources mResources = context.getResources();
		int lineColor = mResources
				.getColor(AdLayoutIds.color.fan_menu_common_white_color);
		gradientStartColor = mResources
				.getColor(AdLayoutIds.color.fan_menu_center_bg_color_start);
		gradientEndColor = mResources
				.getColor(AdLayoutIds.color.fan_menu_center_bg_color_end);
		int lineWidth = DensityUtils.dpToPx(context, 1.0f);
		viewWidth = mResources
				.getDimensionPixelSize(AdLayoutIds.dimen.fan_menu_center_view_width);
		textOffsetX = mResources
				.getDimensionPixelSize(AdLayoutIds.dimen.fan_menu_center_text_offset_x);
		textWidthHalf = mResources
				.getDimensionPixelSize(AdLayoutIds.dimen.fan_menu_center_text_width_half);
		strokePaint = new Paint();
		strokePaint.setColor(lineColor);
		strokePaint.setStrokeWidth(lineWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		centerY = getMeasuredHeight() - centerX;
		centerX = isPositioned() ? centerX : getMeasuredWidth() - centerX;
	}

	protected void updateGradient() {
		// The gradient runs from the top edge to the bottom corner across from the anchor; e.g.
		// positioned with centerX 70 and centerY 130 it goes from (200, 0) to (0, height).
		LinearGradient mLGradient = new LinearGradient(isPositioned() ? centerX + centerY
				: centerX - centerY, 0, isPositioned() ? 0 : getMeasuredWidth(),
				getMeasuredHeight(), gradientStartColor, gradientEndColor,
				Shader.TileMode.REPEAT);
		fillPaint.setShader(mLGradient);
		// Scaling or rotating the view then happens around the anchored bottom corner.
		setPivotX(isPositioned() ? 0 : getWidth());
		setPivotY(getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Any mode other than EXACTLY, AT_MOST included, falls back to viewWidth, so an
		// unconstrained view is a viewWidth square.
		int width = widthSpecMode != MeasureSpec.EXACTLY ? viewWidth
				: widthSpecSize;
		int height = heightSpecMode != MeasureSpec.EXACTLY ? viewWidth
				: heightSpecSize;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// For a 200x200 view: centerX = 70 and centerY = 130; when not positioned centerX becomes
		// 200 - 70 = 130, mirroring the circle to the right edge.
		centerX = (int) (getMeasuredHeight() * 0.35f);
		centerY = getMeasuredHeight() - centerX;
		centerX = isPositioned() ? centerX : getMeasuredWidth() - centerX;

		int rightLineCenterX = centerX
				+ (isPositioned() ? textOffsetX : -textOffsetX);

		// The X sits textOffsetX away from the circle center, upward and toward the inside of the
		// view.
		int rightLineCenterY = centerY - textOffsetX;

		// First segment runs from the top-left to the bottom-right corner of a square of half-size
		// textWidthHalf.
		linePoints[0] = rightLineCenterX - textWidthHalf;
		linePoints[1] = rightLineCenterY - textWidthHalf;
		linePoints[2] = rightLineCenterX + textWidthHalf;
		linePoints[3] = rightLineCenterY + textWidthHalf;

		// Second segment runs from bottom-left to top-right, crossing the first at the X center.
		linePoints[4] = rightLineCenterX - textWidthHalf;
		linePoints[5] = rightLineCenterY + textWidthHalf;
		linePoints[6] = rightLineCenterX + textWidthHalf;
		linePoints[7] = rightLineCenterY - textWidthHalf;

		updateGradient();
	}

	@Override
	public void setPositionState(int state) {
		super.setPositionState(state);
		// The anchor corner can change here without a new layout, so the pivot is reset as well as
		// in updateGradient.
		setPivotX(isPositioned() ? 0 : getWidth());
		setPivotY(getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius equals centerY, so the circle reaches exactly the top edge of the view.
		canvas.drawCircle(centerX, centerY, centerY, fillPaint);
		canvas.drawLines(linePoints, strokePaint);
	}
}
