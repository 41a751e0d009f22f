/*
 * Draws a square circular progress indicator: a background ring, an optional centred percentage,
 * and a progress arc that is either a ring segment or a filled pie. The constructor reads colours,
 * sizes, max, text visibility and style from styleable attributes. onMeasure fixes a square size
 * and stores radius and centre in fields that onDraw then reads, so drawing depends on a measure
 * pass having run. Progress and max go through synchronized accessors, and setProgress schedules a
 * redraw from any thread.
 */
package com.mob.expedite.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mob.expedite.R;

import app.scan.DensityUtil2;

public class RoundProgressBar extends View {

	private int cricleColor; // 圆环颜色

	private int cricleProgressColor; // 圆环进度颜色

	private int textColor; // 中间进度百分比字符串的颜色

	private float textSize; // 中间进度百分比字符串的字体

	private float roundWidth; // 圆环宽度

	private int max; // 最大进度

	private int progress; // 当前进度

	private boolean textVisible;//进度文本是否可见

	public static final int STROKE = 0;   //圆环，设置此样式，进度表示为带有画笔所绘制的圆环，画笔的宽度由 style 属性中的 roundWidth 指定  .

	public static final int FILL = 1;	//圆饼，设置此样式，进度表示为实心的饼状。

	/**
	 * Either STROKE or FILL, read from attribute index 7 with STROKE as the default; any other
	 * value draws no progress arc.
	 */
	private int style;
	/**
	 * Geometry computed in onMeasure and read in onDraw; all of it stays zero until the view is
	 * measured.
	 */
	private int centerX=0;
	private int centerY=0;
	private int height=0;
	private int width=0;
	private int radius=0;
	private Paint paint=new Paint();
	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		//获取自定义属性。颜色、圆环的宽度、进度值~
		cricleColor = mTypedArray.getColor(0, 0xFFFF0000);
		// Attributes are read by position in the styleable array, so the order of its entries must
		// match these indices.
		cricleProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
		textColor = mTypedArray.getColor(3, 0xFF00FF00);
		textSize = mTypedArray.getDimension(4, 15);
		roundWidth = mTypedArray.getDimension(2, 5);
		max = mTypedArray.getInteger(5, 100);
		textVisible = mTypedArray.getBoolean(6, true);
		style = mTypedArray.getInt(7, 0);

		mTypedArray.recycle();
		// Replaces the field's initial 25 with 25dp converted to pixels; field initializers run
		// before this constructor body, so this value wins.
		defaultSize=DensityUtil2.dip2px(context,25);
	}


	int defaultSize=25;//默认尺寸25dp

	/**
	 * Returns the spec size only for EXACTLY; UNSPECIFIED and AT_MOST both yield defaultSize, so
	 * wrap_content gives 25dp even when the parent allows more.
	 */
	private int measureSize(int defaultSize, int measureSpec) {
		int mResult = defaultSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:/*如果没有指定大小，就设置为默认大小*/
				mResult = defaultSize;
				break;
			case MeasureSpec.AT_MOST:/*最大取值模式下同样使用默认大小*/
				break;
			case MeasureSpec.EXACTLY:/*如果是固定的大小，那就不要去改变它*/
				mResult = specSize;
				break;
		}
		return mResult;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//第一步 调用父类方法测量信息
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//第二步 计算控件的宽/高
		int mHeight = measureSize(defaultSize, heightMeasureSpec);
		int mWidth = measureSize(defaultSize, widthMeasureSpec);


		Log.e("log123",widthMeasureSpec+" "+heightMeasureSpec+" "+mHeight+"  "+mWidth);

		//第三步保存测量结果
		int min = Math.min(mHeight, mWidth);
		setMeasuredDimension(min, min);
		height=min;
		width=min;
		Log.e("log234",width+" "+width);

		radius=((width >= height ? height : width)/2);
		centerX=width/2;
		centerY=height/2;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);



		// Insets the ring by half its stroke so the stroke stays inside the bounds; radius 100 and
		// width 10 give 95, so the stroke covers 90 to 100.
		int trueRadius=(int)(radius-(roundWidth/2));//真实半径

		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true);  // 消除锯齿
		canvas.drawCircle(centerX, centerY, trueRadius, paint); // 画出圆环

		Log.e("log111",radius+" "+centerX+" "+centerY+" "+trueRadius);

		/**
		 * 画进度百分比
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Progress 37 with max 150 gives 24. If max and progress are both 0, 0/0 is NaN, which
		// casts to 0 and hides the text.
		int percent = (int)(((float)progress / (float)max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		if(textVisible&&percent!=0&&style == STROKE){
			// Positions use radius instead of centerX and centerY, which are equal because the
			// view is square; adding half the text size to the baseline only roughly centres the
			// text vertically.
			canvas.drawText(percent + "%", radius-textWidth/2.0f, radius+textSize/2.0f, paint);
		}

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		//设置进度是实心还是空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor);  // 设置进度的颜色

		// Same bounds as the background ring, so the progress arc lies over it.
		RectF oval = new RectF(radius - trueRadius, radius - trueRadius, radius + trueRadius, radius + trueRadius);  // 用于定义的圆弧的形状和大小的界限


		switch (style) {
			case STROKE:{
				paint.setStyle(Paint.Style.STROKE);
				if(max != 0)
					canvas.drawArc(oval, 0, 360 * progress / max, false, paint);
				break;
			}
			case FILL:{
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// In pie mode zero progress draws nothing.
				if(progress !=0 && max != 0)
					canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  // 根据进度画圆弧
				break;
			}
		}

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * @param max
	 */
	public synchronized void setMax(int max) {

		// Zero is accepted; onDraw checks max before dividing by it.
		if(max < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Larger values are clamped to max, so with max 100 a call with 130 stores 100.
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			// postInvalidate queues the redraw on the UI thread, so this may be called from a
			// worker thread.
			postInvalidate();
		}

	}





	public int getCricleColor() {
		return cricleColor;
	}

	/**
	 * The colour and size setters only store the value and do not redraw; the change shows on the
	 * next invalidation.
	 */
	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
