/*
 * Builds one data row of a table under the column header row. bindDataRows clears the horizontal
 * container and shows the first string as a left-aligned text label. Every later string becomes an
 * icon cell: one image for the value "0" and another for any other value. The cells use the same
 * weights as the header (1.3 for the label, 1 for each icon), so each icon sits under its column
 * name.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class DataRowsViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout rootLayout;

    public DataRowsViewHolder(View itemView) {
        super(itemView);

       // Its child views are replaced on every bind.
       rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
    }

    public void bindDataRows(ArrayList<String> dataRows) {
        // Recycled holders keep the views of their last row, so they must be cleared before new
        // cells are added.
        rootLayout.removeAllViews();

        // A list that StringUtils.isEmptyList treats as empty leaves the row with no cells.
        if (StringUtils.isEmptyList(dataRows) || itemView.getContext() == null) return;

        for (int i = 0; i < dataRows.size(); ++i) {
            // Only index 0 is a text label; every other index is a yes/no icon.
            if (i == 0) {
                TextView textView = new TextView(itemView.getContext());
                textView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_front1));
                // The size is read as pixels from the dimension and applied in pixel units, so it
                // is not scaled again.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) itemView.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.text_size_12));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.3f);
                textView.setLayoutParams(params);
                textView.setText(dataRows.get(i));
                textView.setGravity(Gravity.LEFT);
                textView.setPadding((int) itemView.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.text_size_10), 0, 0, 0);
                rootLayout.addView(textView);
            } else {
                ImageView imageView = new ImageView(itemView.getContext());
                // MATCH_PARENT height lets the icon cell take the row's height, which the label
                // sets. ScaleType CENTER draws the image at its own size, centred, without
                // scaling.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // Only the exact string "0" picks icon_my_vip_false. Any other text, such as "1",
                // "" or "no", picks icon_my_vip_true.
                imageView.setImageResource((dataRows.get(i).equals("0")) ? R.mipmap.icon_my_vip_false : R.mipmap.icon_my_vip_true);
                rootLayout.addView(imageView);
            }
        }
    }
}
