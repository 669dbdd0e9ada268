/*
 * Holds a list of items for an Android list view and offers ways to add, prepend, replace, remove
 * and clear them. Each change runs the onDataChanged hook. The non-silent methods then call
 * notifyDataSetChanged so the view redraws. getView tells the bottom and top listeners when the
 * last or first row is bound, then passes binding to getItemView, which subclasses supply.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
    /**
     * Starts empty. setData and setDataSilently replace it with the caller's list object itself,
     * so later changes the caller makes to that list show in the adapter.
     */
    protected List<T> data = new ArrayList<>();

    protected OnBottomListener loadMoreListener;

    protected OnTopListener refreshListener;

    /**
     * Returns the live list, not a copy; editing it changes rows without any hook or notify.
     */
    public List<T> getData()
    {
        return data;
    }

    public void setOnBottomListener(OnBottomListener loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnTopListener(OnTopListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    /**
     * 末尾添加数据
     */
    public void addData(List<T> list)
    {
        // A null list is ignored, with no hook call and no notify; an empty list still triggers
        // both.
        if(list == null)
        {
            return;
        }

        data.addAll(list);
        // The hook runs before notifyDataSetChanged, so subclass state derived from the data is
        // ready when the view redraws.
        onDataChanged();
        notifyDataSetChanged();
    }

    /**
     * 末尾添加数据without notify
     */
    public void appendDataSilently(List<T> list)
    {
        if(list == null)
        {
            return;
        }

        // No notify here, so the caller must call notifyDataSetChanged later or the view keeps
        // drawing the old count.
        data.addAll(list);
        onDataChanged();
    }

    /**
     * 开头添加数据
     */
    public void prependData(List<T> list)
    {
        if(list == null)
        {
            return;
        }

        // Inserting at index 0 keeps the given order: prepending [c, d] to [a, b] gives [c, d, a,
        // b].
        data.addAll(0, list);
        onDataChanged();
        notifyDataSetChanged();
    }

    /**
     * 替换数据
     */
    public void setData(List<T> list)
    {
        if(list == null)
        {
            return;
        }

        // The list itself is stored, so the adapter and the caller now share one list object.
        data = list;
        onDataChanged();
        notifyDataSetChanged();
    }

    /**
     * 替换数据without notify
     */
    public void setDataSilently(List<T> list)
    {
        if(list == null)
        {
            return;
        }

        data = list;
        onDataChanged();
    }

    /**
     * 清空数据without notify
     */
    public void clearDataSilently()
    {
        data.clear();
        onDataChanged();
    }

    /**
     * 清空数据
     */
    public void clearData()
    {
        data.clear();
        onDataChanged();
        notifyDataSetChanged();
    }

    /** The search screens' names for addData and clearData. */
    public void addItems(List<T> list)
    {
        addData(list);
    }

    public void clear()
    {
        clearData();
    }

    public void removeAll()
    {
        clearData();
    }

    public void removeAt(int i)
    {
        // An index at or past the size leaves the data unchanged and skips the hook and notify;
        // with size 3, i = 3 just returns.
        if(data == null || data.size() == 0 || data.size() <= i)
        {
            return ;
        }
        data.remove(i);
        onDataChanged();
        notifyDataSetChanged();
    }

    public void remove(T object)
    {
        if(data == null || data.size() == 0)
        {
            return ;
        }
        // Removes the first element that is equal by equals; the hook and notify still run when
        // nothing matched.
        data.remove(object);
        onDataChanged();
        notifyDataSetChanged();
    }

    /**
     * Empty hook, run after every data change and before any notify; subclasses override it to
     * keep derived state in step.
     */
    public void onDataChanged()
    {
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public T getItem(int position)
    {

        // Positions outside 0 to size-1 give null rather than throwing; with 3 items, both -1 and
        // 3 give null.
        if(position < 0 || position > (data.size() - 1))
        {
            return null;
        }

        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so a row's id shifts when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Runs each time the last row is bound, including rebinds while scrolling, so the listener
        // can be told the same count more than once. With a single row, the end hook and the top
        // hook both fire, the end hook first.
        if(position == getCount() - 1)
        {
            onReachEnd();
        }
        if(position == 0)
        {
            onReachTop();
        }
        return getItemView(position, convertView, parent);
    }

    protected void onReachEnd()
    {
        notifyCountChanged();
    }

    /** Tells the bottom listener the count, the offset of the next page. Some lists name the hook this way. */
    protected void notifyCountChanged()
    {
        if(loadMoreListener != null)
        {
            loadMoreListener.onReached(getCount());
        }
    }

    protected void onReachTop()
    {
        if(refreshListener != null)
        {
            // The top listener receives the current count, not the position 0 that triggered it.
            refreshListener.onReached(getCount());
        }
    }

    /**
     * Subclasses build or reuse the row view here; it runs after the end and top hooks.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * List Adapter底部到达监听接口
     *
     */
    public interface OnBottomListener
    {
        /**
         * Receives the item count at the moment the last row is bound.
         */
        void onReached(int position);

        /** The comment lists' names for onReached. */
        default void onLoadMore(int position)
        {
            onReached(position);
        }

        /**
         * Like onLoadMore, this only forwards to onReached, so an implementer needs to write just
         * that one method.
         */
        default void onCountChanged(int position)
        {
            onReached(position);
        }
    }

    /**
     * List Adapter顶部到达监听接口
     *
     */
    public interface OnTopListener
    {
        void onReached(int position);
    }

}
