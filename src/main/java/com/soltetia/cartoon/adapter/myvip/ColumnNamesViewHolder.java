/*
 * Builds the header row of a table from a list of column names. bindColumnNames clears the row's
 * horizontal LinearLayout and adds one TextView per name. The first column gets a wider weight and
 * left alignment, and the other columns get equal, centred shares. DataRowsViewHolder lays out its
 * cells with the same 1.3 and 1 weights, so the header and data columns line up.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class ColumnNamesViewHolder extends RecyclerView.ViewHolder {
    /**
     * Found once in the constructor; its child views are rebuilt on every bind.
     */
    private LinearLayout rootLayout;

    public ColumnNamesViewHolder(View itemView) {
        super(itemView);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
    }

    public void bindColumnNames(ArrayList<String> columnNames) {
        // Clearing comes first because a recycled holder still holds the cells of the row it
        // showed before; without this, cells would pile up across binds.
        rootLayout.removeAllViews();

        // When StringUtils.isEmptyList reports the list as empty, the row is left blank, because
        // the views were already removed above.
        if (StringUtils.isEmptyList(columnNames) || itemView.getContext() == null) return;

        for (int i = 0; i < columnNames.size(); ++i) {
            TextView textView = new TextView(itemView.getContext());
            textView.setTextColor(itemView.getContext().getResources().getColor(
                    R.color.color_front2));
            // The dimension resource is read in pixels and applied with COMPLEX_UNIT_PX, so it is
            // not scaled a second time; the int cast drops any fraction.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)itemView.getContext().getResources(
            ).getDimension(com.yingqidm.pay.R.dimen.text_size_12));
            textView.setText(columnNames.get(i));
            if (i == 0) {
                //第一个值
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup
                        .LayoutParams.WRAP_CONTENT, 1.3f);
                // Each cell has width 0, so the weights split the row. With three columns, the
                // first gets 1.3/3.3, about 39 percent, and each of the others gets 1/3.3, about
                // 30 percent.
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.LEFT);
                // Only the first column gets a left inset, taken from a text-size dimension, which
                // keeps its left-aligned text off the row's edge.
                textView.setPadding((int)itemView.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.text_size_10), 0, 0, 0);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup
                        .LayoutParams.WRAP_CONTENT, 1.0f);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
            }

            rootLayout.addView(textView);
        }
    }
}
