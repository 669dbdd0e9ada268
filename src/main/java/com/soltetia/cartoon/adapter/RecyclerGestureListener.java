/*
 * Passes a RecyclerView's touch events to a gesture detector without consuming them. Single taps
 * and long presses are resolved to the child view under the touch point, and its ViewHolder is
 * handed to onItemClick or onItemLongPress, which subclasses override. A touch that lands on no
 * child is ignored.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerGestureListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerGestureListener(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        gestureDetector=new GestureDetectorCompat(recyclerView.getContext(),new TapGestureListener());

    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView=recyclerView.findChildViewUnder(e.getX(),e.getY());
            if (null!=childView){
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemClick(childViewHolder);
            }
            // The tap counts as handled even when no child lies under the touch point.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View childView=recyclerView.findChildViewUnder(e.getX(),e.getY());
            if (null!=childView){
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongPress(childViewHolder);
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // 只交给手势识别，不拦截事件
        gestureDetector.onTouchEvent(e);
        // Returning false leaves scrolling and child clicks to the RecyclerView, while the
        // detector still sees every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * This does nothing by default; a subclass overrides it to react to the tapped item.
     */
    public void onItemClick(RecyclerView.ViewHolder childViewHolder){
        //点击事件得到childViewHolder
    }

    /**
     * This does nothing by default; a subclass overrides it to react to a long press.
     */
    public void onItemLongPress(RecyclerView.ViewHolder childViewHolder){
        //长按事件得到childViewHolder
    }


}
