/*
 * Wraps the caller's adapter in RowAdapter, which lays the grid out as header rows, then the items
 * padded with invisible cells to a whole row, then footer rows. In a header or footer row, the
 * first cell is a FullRowLayout holding the view at the grid's width, and the other cells are
 * SpacerViews that copy its height. Adding a header or footer, or a change in the inner adapter,
 * notifies RowAdapter so its counts are recomputed. With 3 columns, 1 header, 7 items and 1
 * footer, cells 0–2 are the header, 3–9 the items, 10–11 padding and 12–14 the footer.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer views, each a full row across all columns. Item clicks are
 * reported with the position in the grid's own adapter (header cells left out), so a tap on a
 * header or footer gives a position outside the adapter's range.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private ListAdapter innerAdapter;
    private RowAdapter rowAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Notifies only once an adapter is set; headers added earlier are counted when setAdapter
        // builds RowAdapter.
        changed();
    }

    public void addFooterView(View view) {
        footers.add(view);
        changed();
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old wrapper from the previous inner adapter; a non-null rowAdapter always
        // comes with a non-null innerAdapter.
        if (rowAdapter != null) {
            innerAdapter.unregisterDataSetObserver(rowAdapter.observer);
        }
        // Must be assigned before RowAdapter is built, because its constructor registers on
        // innerAdapter.
        innerAdapter = adapter;
        rowAdapter = adapter == null ? null : new RowAdapter();
        super.setAdapter(rowAdapter);
    }

    /** The grid's own adapter, as set by setAdapter. */
    public ListAdapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header cells gives the inner adapter's position: with 3 columns
                // and 1 header, grid position 5 is item 2.
                listener.onItemClick(parent, view, position - headers.size() * columns(), id);
            }
        });
    }

    private void changed() {
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // getNumColumns can be zero or negative before the grid has resolved its columns; 1 keeps
        // the divisions and remainders below defined.
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    private class RowAdapter extends BaseAdapter {
        private final DataSetObserver observer;

        RowAdapter() {
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            innerAdapter.registerDataSetObserver(observer);
        }

        private int itemCells() {
            int count = innerAdapter.getCount();
            int columns = columns();
            // Rounds the item count up to whole rows: 7 items in 3 columns give 7 + 3 - 1 = 9
            // cells.
            return count % columns == 0 ? count : count + columns - count % columns;
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        @Override
        public Object getItem(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < innerAdapter.getCount() ? innerAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < innerAdapter.getCount() ? innerAdapter.getItemId(item) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headers.size() * columns();
            // Header cells give a negative item and footer cells one at or past itemCells, so both
            // stay enabled; only padding cells are disabled.
            return item < innerAdapter.getCount() || item >= itemCells();
        }

        @Override
        public int getViewTypeCount() {
            // Header, footer and padding cells report IGNORE_ITEM_VIEW_TYPE, so they are not
            // recycled, and the inner adapter gets back as convertView only views of its own
            // types.
            return innerAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < innerAdapter.getCount() ? innerAdapter.getItemViewType(item) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            int headerCells = headers.size() * columns;
            if (position < headerCells) {
                return rowCell(headers.get(position / columns), position % columns == 0);
            }
            int item = position - headerCells;
            if (item < innerAdapter.getCount()) {
                return innerAdapter.getView(item, convertView, parent);
            }
            if (item < itemCells()) {
                View empty = new View(getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            int footer = item - itemCells();
            // footer / columns picks the footer and footer % columns the cell within its row: with
            // 3 columns, footer cell 4 is the second footer's second cell.
            return rowCell(footers.get(footer / columns), footer % columns == 0);
        }

        private View rowCell(View view, boolean first) {
            if (!first) {
                return new SpacerView(getContext(), view);
            }
            // A header already wrapped is returned in its existing wrapper instead of being
            // wrapped again.
            if (view.getParent() instanceof FullRowLayout) {
                return (View) view.getParent();
            }
            // A view can have only one parent, so it is taken from any other parent before being
            // added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FullRowLayout row = new FullRowLayout(getContext());
            row.addView(view);
            return row;
        }
    }

    /** Holds a header or footer and measures it across the grid's whole width. */
    private class FullRowLayout extends FrameLayout {
        FullRowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width less this layout's own padding; before the grid is
            // measured this is not positive and the incoming spec is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The other cells of a header's or footer's row: empty, as tall as the header. */
    private static class SpacerView extends View {
        private final View row;

        SpacerView(Context context, View row) {
            super(context);
            this.row = row;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the cell's spec and height from the header's last measured height,
            // so the spacers line up with the row's first cell.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
        }
    }
}
