/*
 * A ListView that notices when the user keeps dragging downward with the list at its top, then
 * hands the gesture to an OnTopListener. dispatchTouchEvent records direction and distance for
 * each gesture. checkTopReached counts top hits; on the second it calls the listener, turns off
 * its own touch handling and arms a one-shot intercept. Scrolling comes back only through
 * setCanScroll, and setStop turns all interception off.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.soltetia.cartoon.common.utils.Logger;

public class MyListView extends ListView {

	private boolean isScrollingDown = false;
	float totalDx;
	float totalDy;
	private boolean hasMoved = false;
	// 连续到达顶部的次数，达到 2 次才触发 OnTopListener
	private int topHitCount = 0;
	private boolean pendingTopIntercept = false;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			isScrollingDown = false;
			totalDy = 0;
			totalDx = 0;
			lastX = event.getX();
			lastY = event.getY();
			hasMoved = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			float y = event.getY();
			// A growing y means the finger moves down: 100 to 104 gives -4 and sets the flag.
			if (lastY - y < 0) {
				isScrollingDown = true;
			} else {
				isScrollingDown = false;
			}
			checkTopReached();
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// Distances add up over the gesture, so small moves count together: 3 and then 4
			// pixels vertically pass the 5-pixel limit.
			if (totalDx > 20 || totalDy > 5) {
				hasMoved = true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	float lastX, lastY;

	private void checkTopReached() {
		try {
			// In an empty list getChildAt(0) is null; the resulting exception is swallowed and
			// nothing happens.
			int top = getChildAt(0).getTop();
			if (getFirstVisiblePosition() == 0 && top >= 0 && isScrollingDown) { // 滚动到顶端
				if (onTopListener != null) {
					topHitCount++;
					// The first hit only counts; leaving the top or moving upward resets the
					// count.
					if (topHitCount < 2) {
						return;
					}
					topHitCount = 0;
					onTopListener.onTop();
					canScroll = false;
					pendingTopIntercept = true;
				}
			} else {
			topHitCount=0;
			}
		} catch (Exception e) {
		}

	}

	private OnTopListener onTopListener;

	public void setmIOnTopListener(OnTopListener listener) {
		this.onTopListener = listener;
	}

	public interface OnTopListener {
		void onTop();
	}

	public void registerScrollListener() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Logger.warn("onScroll=======================");
				checkTopReached();
			}
		});
	}

	private boolean canScroll = true;

	public void setCanScroll(boolean b) {
		this.canScroll = b;
	}

	private boolean stopped;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (stopped) {
			return false;
		} else if (pendingTopIntercept) {
			// The armed intercept is used once: a downward drag takes the gesture, and a touch
			// that has not moved passes it to the children.
			pendingTopIntercept = false;
			if (isScrollingDown) { // 向下滑动
				return true;
			} else if (!hasMoved) {  // 未移动
				return false;
			}
			return super.onInterceptTouchEvent(ev);

		} else {
			return super.onInterceptTouchEvent(ev);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return canScroll ? super.onTouchEvent(event) : false;
	}

	public void setStop(boolean stop) {
		this.stopped = stop;
	}

}
