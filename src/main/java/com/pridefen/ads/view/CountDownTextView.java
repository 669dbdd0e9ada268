/*
 * Draws a round countdown badge: a filled inner circle, an outline ring, the view's text centred,
 * and a progress arc whose sweep follows progress from 0 to 100. Each setter stores a value and
 * invalidates to redraw. start and stop post and remove countdownRunnable, a CountdownTask built
 * with this view.
 */
package com.pridefen.ads.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.widget.TextView;

public class CountDownTextView extends TextView {
	public static enum ProgressType {
		COUNT, COUNT_BACK;
	}

	public static abstract interface CountdownListener {
		public abstract void onCountdown();
	}

	private int outLineColor = 0;
	private int outLineWidth = 2;
	/**
	 * Colour 0 has zero alpha, so the inner circle is invisible until setInCircleColor is called.
	 */
	private ColorStateList inCircleColor = ColorStateList.valueOf(0);
	private int lastStateColor ;
	private int progressColor = -12303292;
	private int progressLineWidth = 8;
	private Paint progressPaint = new Paint();
	private RectF progressRect = new RectF();

	int progress = 100;
	ProgressType progressType = ProgressType.COUNT_BACK;
	long timeMillis = 3000L;
	int timeSeconds;
	int progressPerSecond; // 每经过1000毫秒(1秒) 需要显示的进度

	private Rect textRect = new Rect();
	/**
	 * Set to 1 once a listener is given, and never reset here.
	 */
	int hasListener = 0;
	CountdownListener progressListener;

	Runnable countdownRunnable = new CountdownTask(this);

	public CountDownTextView(Context context) {
		super(context);
		this.progressPaint.setAntiAlias(true);
		this.inCircleColor = ColorStateList.valueOf(0);
		this.lastStateColor = this.inCircleColor.getColorForState(getDrawableState(), 0);
	}

	public void setOutLineColor(@ColorInt int color) {
		this.outLineColor = color;
		invalidate();
	}

	public void setOutLineWidth(@ColorInt int width) {
		this.outLineWidth = width;
		invalidate();
	}

	public void setInCircleColor(@ColorInt int color) {
		this.inCircleColor = ColorStateList.valueOf(color);
		invalidate();
	}

	public void setProgressColor(@ColorInt int color) {
		this.progressColor = color;
		invalidate();
	}

	public void setProgressLineWidth(int width) {
		this.progressLineWidth = width;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = clamp(progress);
		invalidate();
	}

	public int getProgress() {
		return this.progress;
	}

	public void setTimeSeconds(int seconds) {
		// For example, 3 seconds gives 3000 ms and 100 / 3 = 33 per second, so three steps reach
		// 99, not 100; zero seconds is guarded against division by zero.
		this.timeMillis = (1000 * seconds);
		this.timeSeconds = seconds;
		this.progressPerSecond = (seconds == 0 ? 0 : 100 / seconds);
		invalidate();
	}

	public long getTimeMillis() {
		return this.timeMillis;
	}

	public void setProgressType(ProgressType progressType) {
		this.progressType = progressType;
		// Changing the type resets progress to its starting end: 0 when counting up and 100 when
		// counting back.
		switch (this.progressType) {
		case COUNT:
			this.progress = 0;
			break;
		case COUNT_BACK:
			this.progress = 100;
			break;
		}
		invalidate();
	}

	public ProgressType getProgressType() {
		return this.progressType;
	}

	public final void setCountdownProgressListener(CountdownListener listener) {
		this.hasListener = 1;
		this.progressListener = listener;
	}

	public final void start() {
		// Removing any pending run first keeps repeated start calls from queuing two countdowns.
		stop();
		post(this.countdownRunnable);
	}

	public final void stop() {
		removeCallbacks(this.countdownRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getDrawingRect(this.textRect);

		// The circle fits the shorter side, and the radius uses integer division, so a 45-pixel
		// side gives 22.
		int bound = this.textRect.height() > this.textRect.width() ? this.textRect.width() : this.textRect.height();
        float radius = bound / 2;
		int color = this.inCircleColor.getColorForState(getDrawableState(), 0);

		this.progressPaint.setStyle(Paint.Style.FILL);
		this.progressPaint.setColor(color);
		canvas.drawCircle(this.textRect.centerX(), this.textRect.centerY(), radius - this.outLineWidth, this.progressPaint);

		this.progressPaint.setStyle(Paint.Style.STROKE);
		this.progressPaint.setStrokeWidth(this.outLineWidth);
		this.progressPaint.setColor(this.outLineColor);
		// A stroke is centred on its path, so shrinking the radius by half the outline width keeps
		// the ring's outer edge on the bound.
		canvas.drawCircle(this.textRect.centerX(), this.textRect.centerY(), radius - this.outLineWidth / 2, this.progressPaint);

		Paint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative and descent positive, so subtracting half their sum centres the
		// glyphs; ascent -30 and descent 8 put the baseline 11 below centre.
		float y = this.textRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2.0F;
		canvas.drawText(getText().toString(), this.textRect.centerX(), y, textPaint);

		this.progressPaint.setColor(this.progressColor);
		this.progressPaint.setStyle(Paint.Style.STROKE);
		this.progressPaint.setStrokeWidth(this.progressLineWidth);
		this.progressPaint.setStrokeCap(Paint.Cap.ROUND);

		// Insetting by half the combined line widths keeps the arc stroke inside the view; the
		// rectangle is the whole drawing rect, so a non-square view gives an oval arc.
		int progressOffset = this.progressLineWidth + this.outLineWidth;
		this.progressRect.set(this.textRect.left + progressOffset / 2, this.textRect.top + progressOffset / 2,
				this.textRect.right - progressOffset / 2, this.textRect.bottom - progressOffset / 2);

		// The sweep starts at 3 o'clock and runs clockwise; integer math maps progress 25 to 90
		// degrees.
		canvas.drawArc(this.progressRect, 0.0F, this.progress * 360 / 100, false, this.progressPaint);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int color = this.inCircleColor.getColorForState(getDrawableState(), 0);
		// Redraws only when the new drawable state resolves to a different inner colour.
		if (this.lastStateColor != color) {
			this.lastStateColor = color;
			invalidate();
		}
	}

	static int clamp(int value) {
		if (value > 100) {
			value = 100;
		} else if (value < 0) {
			value = 0;
		}
		return value;
	}
}
