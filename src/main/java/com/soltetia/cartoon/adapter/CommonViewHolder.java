package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates one item layout and caches its child lookups. The holder is stored as the item view's
 * tag so that a recycled view returns the same holder.
 */
public class CommonViewHolder {
    private final SparseArray<View> views;
    private View itemView;
    private Context context;

    private CommonViewHolder(final Context context, final ViewGroup parent, final int layoutId) {
        this.context = context;
        views = new SparseArray<View>();
        // Passing the parent gives correct layout params. attachToRoot is false because the list
        // attaches the view itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        itemView.setTag(this);
    }

    /**
     * Get an ViewHolder with an reusable View
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutID
     * @return
     */
    public static CommonViewHolder get(final Context context, View convertView, final ViewGroup parent,
                                       final int layoutID) {
        return getWithListener(context, convertView, parent, layoutID, null);
    }

    /**
     * Get an ViewHolder with an reusable View and do some pre setting when the item created at the first time.
     * e.g. common setting of view, setOnClickListener...
     * <p/>
     * If you donnot need init anything, use get(Context context, View convertView, ViewGroup parent, int layoutID).
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutID
     * @param listener
     * @return
     */
    public static CommonViewHolder getWithListener(final Context context, View convertView, final ViewGroup parent,
                                                   final int layoutID, ViewInitListener listener) {
        // The init listener runs only when a new view is inflated, never on reuse.
        if (convertView == null) {
            CommonViewHolder holder = new CommonViewHolder(context, parent,
                    layoutID);

            if (listener != null) {
                listener.onInit(holder);
            }

            return holder;
        }

        // The convertView must come from this class, or the cast fails. On reuse, the context,
        // parent and layout id passed in are ignored and the holder keeps its original context.
        return (CommonViewHolder) convertView.getTag();
    }

    /**
     * The result is unchecked, so a wrong target type throws ClassCastException at the caller. An
     * id that is not found caches null, so it is searched again on every call.
     */
    public <T extends View> T findView(final int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return context;
    }


    public interface ViewInitListener {
        void onInit(CommonViewHolder viewHolder);
    }
}
