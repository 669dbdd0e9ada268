/*
 * ImageView that catches failures while drawing and reports them to a listener, can fix its height
 * as a multiple of its width, and records where the latest press and release happened so callers
 * can read them after a click.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.soltetia.cartoon.common.impl.BitmapRecycledListener;

public class RecycledImageView extends ImageView {
	private BitmapRecycledListener bitmapRecycledListener;
	
	public RecycledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecycledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycledImageView(Context context) {
		super(context);
	}
	
	public BitmapRecycledListener getBitmapRecycledListener() {
		return bitmapRecycledListener;
	}

	public void setBitmapRecycledListener(
			BitmapRecycledListener bitmapRecycledListener) {
		this.bitmapRecycledListener = bitmapRecycledListener;
	}

	public void onBitmapRecycled() {
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception from the platform draw, such as drawing an already recycled bitmap, is
		// swallowed so that frame is skipped rather than crashing; the listener is told only if
		// one is set.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			if (bitmapRecycledListener != null) {
				bitmapRecycledListener.onBitmapRecycled();
			}
		}
	}

	/**
	 * 设置ImageView宽高比例
	 */
	private float ratio = -1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// -1 means unset and normal measuring applies. Otherwise the width spec's size is used
		// whatever its mode, and height follows it: 300 wide with ratio 1.5 gives 450.
		if (ratio != -1) {
			// 计算宽度
			int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
			// 计算高度
			int viewHeight = Math.round(viewWidth * ratio);

			setMeasuredDimension(viewWidth, viewHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Takes effect at the next measure pass; no layout is requested here.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	private int it_clk_pnt_down_x = 0, it_clk_pnt_down_y = 0;
	private int it_clk_pnt_up_x = 0, it_clk_pnt_up_y = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Coordinates are view-local and truncated, and are saved before the event is passed on so
		// handlers further down already see them; other actions leave them unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			it_clk_pnt_down_x = (int) ev.getX();
			it_clk_pnt_down_y = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			it_clk_pnt_up_x = (int) ev.getX();
			it_clk_pnt_up_y = (int) ev.getY();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public int getIt_clk_pnt_down_x() {
		return it_clk_pnt_down_x;
	}

	public int getIt_clk_pnt_down_y() {
		return it_clk_pnt_down_y;
	}

	public int getIt_clk_pnt_up_x() {
		return it_clk_pnt_up_x;
	}

	public int getIt_clk_pnt_up_y() {
		return it_clk_pnt_up_y;
	}

}
