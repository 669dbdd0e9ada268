/*
 * Connects ItemTouchHelper gestures to an ItemMoveListener. Drags report adapter positions through
 * onItemMoved, and swipes report through onItemSwiped. clearView fires an optional DragEndListener
 * when the touched item is released. The allowed drag directions depend on the layout manager.
 * Long-press drag is turned off, so a drag begins only when the caller calls startDrag on the
 * ItemTouchHelper.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表项拖动与滑动回调
 */
public class SwipeDragCallback extends ItemTouchHelper.Callback {

    private Drawable background = null;

    public interface DragEndListener{
        void onDragEnded();
    }

    public interface ItemMoveListener {
        void onItemSwiped(int position);

        void onItemMoved(int fromPosition, int toPosition);
    }

    /**
     * Optional listener, set through the chaining setter and checked for null before each use.
     */
    private DragEndListener dragEndListener;
    private ItemMoveListener moveListener;
    private int lastAction = -1;

    public SwipeDragCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid items may be dragged in all four directions, while items in other layouts move only
        // up and down. The swipe flags are 0 in both cases.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }else{
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();

        // Returning true tells ItemTouchHelper that the move took place, so the listener must
        // reorder the backing data for the list to stay in step.
        moveListener.onItemMoved(fromPosition,toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int swipedPosition = viewHolder.getAdapterPosition();
        moveListener.onItemSwiped(swipedPosition);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe the default drawing, which translates the item by dX, is skipped, so the
        // row stays in place.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder){
        super.clearView(recyclerView,viewHolder);
        // ItemTouchHelper calls clearView when the interaction ends, so this fires after a drag
        // has finished.
        if(dragEndListener != null){
            dragEndListener.onDragEnded();
        }
    }

    public SwipeDragCallback setDragEndListener(DragEndListener listener){
        this.dragEndListener = listener;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

}
