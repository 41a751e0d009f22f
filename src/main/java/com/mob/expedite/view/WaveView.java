/*
 * Draws two filled sine waves that scroll at different speeds and rise with progress.
 * onSizeChanged builds a sine table with one entry per pixel column. Each onDraw rotates that
 * table by two offsets, draws one vertical line per column for each wave, moves the offsets on,
 * and asks for another frame, so the view keeps redrawing for as long as it is drawn. onDraw
 * relies on onSizeChanged having created the arrays.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.mob.expedite.R;

import app.scan.DisplayUtils;

public class WaveView extends View {

	private int width;
	private int height;

	private float[] baseWave;
	private float[] waveOne;
	private float[] waveTwo;

	private int offsetOne;
	private int offsetTwo;

	private int waveColorTwo = 0;
	private int waveColor = 0;

	private int maxWaveHeight = 0;

	/**
	 * The wave is raised by progress / maxProgress of maxWaveHeight; for example, progress 50 with
	 * maxWaveHeight 200 raises it by 100 px.
	 */
	private float progress = 0;
	private int maxProgress = 100;

	private float waveFrequency;

	/**
	 * Pixels the offsets move per frame, converted from 20 dp and 10 dp.
	 */
	private int speedOne;
	private int speedTwo;
	
	private Paint paint;
	private DrawFilter drawFilter;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		speedOne = DisplayUtils.dpToPx(context, 20f);
		speedTwo = DisplayUtils.dpToPx(context, 10f);
		waveColor = context.getResources().getColor(R.color.wave_color);
		waveColorTwo = context.getResources().getColor(R.color.wave_color_two);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(waveColor);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
		maxWaveHeight = DisplayUtils.getMaxWaveHeight(context);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// postInvalidate allows progress to be set from any thread.
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		float offsetY = progress * maxWaveHeight / maxProgress;
		shiftWaves();
		for (int i = 0; i < width; i++) {
			paint.setColor(waveColor);
			// Each column is filled from the wave's top down to the bottom edge, and wave two is
			// painted over wave one.
			canvas.drawLine(i, height - waveOne[i] - offsetY, i, height, paint);
			paint.setColor(waveColorTwo);
			canvas.drawLine(i, height - waveTwo[i] - offsetY, i, height, paint);
		}
		offsetOne += speedOne;
		offsetTwo += speedTwo;
		// The offsets stay within range. For width 1080 and speedOne 60, offsetOne runs 0, 60 …
		// 1020 and then resets at 1080. offsetTwo may equal width, and the shift then gives the
		// same result as offset 0.
		if (offsetOne >= width) {
			offsetOne = 0;
		}
		if (offsetTwo > width) {
			offsetTwo = 0;
		}
		postInvalidate();
	}

	/**
	 * Rotates the table left by each offset, so waveOne[i] = baseWave[(i + offsetOne) % width];
	 * for example, a width of 4 and an offset of 1 give [b1, b2, b3, b0].
	 */
	private void shiftWaves() {
		// baseWave前边offsetOne个元素全部移到waveOne队尾，并且顺序不变
		int tailLengthOne = baseWave.length - offsetOne;
		System.arraycopy(baseWave, offsetOne, waveOne, 0, tailLengthOne);
		System.arraycopy(baseWave, 0, waveOne, tailLengthOne, offsetOne);

		int tailLengthTwo = baseWave.length - offsetTwo;
		System.arraycopy(baseWave, offsetTwo, waveTwo, 0, tailLengthTwo);
		System.arraycopy(baseWave, 0, waveTwo, tailLengthTwo, offsetTwo);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		offsetOne = 0;
		offsetTwo = 0;
		baseWave = new float[width];
		waveOne = new float[width];
		waveTwo = new float[width];
		// One full sine period spans the view's width.
		waveFrequency = (float) (2 * Math.PI / width);
		for (int i = 0; i < width; i++) {
			// Heights range from -10 to 30 px around a 10 px baseline.
			baseWave[i] = (float) (10 + 20 * Math.sin(waveFrequency * i));
		}
	}
}
