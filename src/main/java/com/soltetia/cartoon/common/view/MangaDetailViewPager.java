/*
 * A ViewPager whose paging can be switched off with setCanScroll: when off, it neither intercepts
 * touches nor pages, and it consumes its own touches.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MangaDetailViewPager extends ViewPager {

	private boolean canScroll = true;
	
	public MangaDetailViewPager(Context context) {
		super(context);
	}
	
	public MangaDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException from the base interception is treated as not intercepting.
		try {
			return canScroll ? super.onInterceptTouchEvent(ev): false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	
	public void setCanScroll(boolean b){
		this.canScroll=b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return canScroll ? super.onTouchEvent(event) : true;
	}
}
