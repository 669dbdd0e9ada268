/*
 * Lets this pager and the ViewPager given through setViewPager share horizontal swipes. On touch
 * down it stops the given pager (and its parents) from intercepting. It hands the gesture back
 * once a drag of more than 5 px goes past its first or last page, and on up or cancel it releases
 * the lock. With no pager set it acts as a plain ViewPager.
 */
package com.soltetia.cartoon.fragments.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExternalViewPager extends ViewPager {
	private float downX;
	private boolean allowIntercept = true;
	/**
	 * Pager whose interception is toggled; while null, dispatchTouchEvent does no arbitration.
	 */
	private ViewPager viewPager;

	public ExternalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExternalViewPager(Context context) {
		super(context);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Any exception leaves result false, so the event is reported as not consumed.
		try {
			if (viewPager == null) {
				return super.dispatchTouchEvent(ev);
			}
			float curX = ev.getX();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				viewPager.requestDisallowInterceptTouchEvent(true);
				// Reset on each down, so a single drag hands off at most once.
				allowIntercept = true;
				downX = curX;
				break;
			case MotionEvent.ACTION_MOVE:
				// 在首页右滑或末页左滑时，把事件交还给外层ViewPager
				if (allowIntercept) {
					if ((curX - downX > 5) && getCurrentItem() == 0) {
						allowIntercept = false;
						viewPager.requestDisallowInterceptTouchEvent(false);
					}
					if ((curX - downX < -5)
							&& getCurrentItem() == getAdapter().getCount() - 1) {
						allowIntercept = false;
						viewPager.requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				viewPager.requestDisallowInterceptTouchEvent(false);
				break;
			}
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			// 出错时不消费事件
		}
		return result;
	}

}
