/*
 * Circular form of the numbered progress bar: it measures itself as a square sized from a radius
 * and draws a background ring, a progress arc and optional centered text, reusing the parent's
 * colors, bar heights and paint.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.kankan.manhua.R;

/**
 * 在HorizontalProgressBarWithNumber的基础上，改变样式为圆形
 */
public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

	private int innerSize;

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The reached bar is made 2.5 times the unreached height; onMeasure uses the larger one as
		// the inner margin.
		reachedBarHeight = (int) (unreachedBarHeight * 2.5f);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBarWidthNumber);
		radius = (int) mTypedArray.getDimension(1, radius);
		strokeWidth = (int) mTypedArray.getDimension(0, strokeWidth);
		mTypedArray.recycle();

		paint.setStyle(Paint.Style.STROKE);//画笔
		paint.setAntiAlias(true); // 消除锯齿  
		paint.setDither(true); // 设置抖动
		paint.setStrokeCap(Paint.Cap.ROUND);// 让进度带圆弧
	}

	/**
	 * These initializers run after the super constructor but before the constructor body, so they
	 * are the defaults the typed array falls back to.
	 */
	private int radius = dp2px(30); // 半径
	private int strokeWidth = 3; // 圆环的宽度
	// 是否显示中间的进度
	private boolean showTextEnabled = false;
	// null则为默认的进度，设置了则显示设置文字
	private String showText;

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		innerSize = Math.max(reachedBarHeight, unreachedBarHeight);

		// The square shrinks to the smaller side and the radius is recomputed from it: padding 0,
		// innerSize 10, an exact 150 px width and unspecified height give desired 190, realWidth
		// 150, radius (150 - 10) / 2 = 70, and later passes start from 70.
		int desired = radius * 2 + innerSize + getPaddingLeft() + getPaddingRight();
		int width = resolveSize(desired, widthMeasureSpec);
		int height = resolveSize(desired, heightMeasureSpec);
		int realWidth = Math.min(width, height);
		radius = (realWidth - getPaddingLeft() - getPaddingRight() - innerSize) / 2;
		setMeasuredDimension(realWidth, realWidth);
	}

	public void setShowTextEnabled(boolean showTextEnabled) {
		this.showTextEnabled = showTextEnabled;
		// Only disabling redraws at once; enabling shows the text at the next redraw.
		if (!this.showTextEnabled)
			invalidate();
	}

	public boolean isShowTextEnabled() {
		return showTextEnabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = "";
		if (showTextEnabled) {
			if (this.showText != null)
				text = this.showText;
			else
				text = getProgress() + "%";
		}
		paint.setTextSize(dp2px(30));
		float textWidth = paint.measureText(text);
		// 计算文字居中辅助线
		float textHeight = (paint.descent() + paint.ascent()) / 2;
		// 适配左右，上下padding
		canvas.save();
		// 移动画布原点
		canvas.translate(getPaddingLeft() + innerSize / 2, getPaddingTop() + innerSize / 2);
		paint.setStyle(Paint.Style.STROKE);
		// 底
		paint.setColor(unreachedBarColor );
		paint.setStrokeWidth(dp2px(strokeWidth));
		// 内圆
		canvas.drawCircle(radius, radius, radius, paint);

		// 绘制进度圆弧
		paint.setColor(reachedBarColor);
		paint.setStrokeWidth(dp2px(strokeWidth));
		// 当前进度对应的角度
		float revolve = (float) getProgress() * 1 / getMax() * 360;
		canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 0, revolve, false, paint);

		paint.setStyle(Paint.Style.FILL);
		// 绘制进度值, 居中
		canvas.drawText(text, radius - textWidth / 2, radius - textHeight, paint);
		// 保存画布后一定要还原
		canvas.restore();
	}
}
