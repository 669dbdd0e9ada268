package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base recycler adapter that provides the standard set of methods
 * that a recycler adapter needs to implement.
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list of items in the adapter
     */
    protected List<T> items = new ArrayList<>();

    /**
     * A load more listener to be invoked when the adapter reaches
     * its final item
     */
    protected OnLoadMoreListener loadMoreListener;

    /**
     * A listener interface for when the adapter has reached its final item
     */
    public interface OnLoadMoreListener {
        /**
         * itemCount is the list size when the last row was bound, usable as the offset for the
         * next page.
         */
        void onLoadMore(int itemCount);
    }

    /**
     * Get the adapter's underlying list of items
     *
     * @return items - the list of items in the adapter
     */
    public List<T> getItems() {
        // This is the live list. Changes made through it trigger no notification, so the caller
        // must notify the adapter.
        return items;
    }

    /**
     * Set the load more listener to be invoked when the adapter reaches
     * its final item
     *
     * @param listener the load more listener
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Add a collection of items to the end of the current list
     * then issue notifyDatasetChanged()
     *
     * @param newItems the items to be added
     */
    public void addItems(List<T> newItems) {
        // A null list is ignored. An empty list still triggers a full refresh.
        if (newItems == null) {
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Add a collection of items to the end of the current list
     * without issuing notifyDatasetChanged()
     *
     * @param newItems the items to be added
     */
    public void addItemsSilently(List<T> newItems) {
        if (newItems == null) {
            return;
        }
        // The caller must notify the adapter before the next layout; otherwise the RecyclerView
        // and the list disagree on the item count.
        items.addAll(newItems);
    }

    /**
     * Default onBindViewHolder implementation that notifies listener
     * when the adapter has reached its last item
     *
     * @param viewHolder the viewholder to be bound to the adapter
     * @param position   the position in the list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Fires every time the last position is bound, including rebinds and scrolling back, so
        // the listener must ignore repeats. With no items the position is never -1, so it does not
        // fire.
        if (position == getItemCount() - 1) {
            notifyLoadMore();
        }
    }

    /**
     * Call this when the recycler view has reached the bottom. A call to
     * the loadMoreListener will only be made if it has been set appropriately.
     * This would usually be invoked from onBindViewHolder() when the adapter
     * has reached its final item.
     */
    protected void notifyLoadMore() {
        if (loadMoreListener != null) loadMoreListener.onLoadMore(getItemCount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses must override this, because RecyclerView rejects a null ViewHolder.
        return null;
    }
}
