/*
 * Renders cost history entries as list rows. getItemView inflates the row layout only when no
 * recycled view is passed in, keeps its views in a CostHistoryHolder stored as the view tag, and
 * then fills the brief, time and amount from the entity at that position. The divider shown under
 * a row depends on whether it is the last row.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CostHistoryEntity;
import com.kankan.manhua.R;

public class CostHistoryAdapter extends BaseListAdapter<CostHistoryEntity> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CostHistoryHolder holder;
        // A row is inflated only when there is no recycled view; otherwise the holder saved in its
        // tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_cost_history, null);
            holder = new CostHistoryHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (CostHistoryHolder) convertView.getTag();
        CostHistoryEntity entity = getItem(position);
        // Every occurrence of 次元币 in the brief is replaced with 元宝 before display, and a null
        // brief shows as empty text.
        holder.descriptionView.setText(StringUtils.toStringOrEmpty(entity.getBrief()).replace("次元币", "元宝"));
        holder.timeView.setText(StringUtils.toStringOrEmpty(entity.getTime()));
        holder.amountView.setText(StringUtils.toStringOrEmpty(entity.getAmount()));
        // The last row shows the full-width divider and hides the half one, and every other row
        // does the reverse. Both are set each time because recycled views keep their old
        // visibility.
        if (position == getCount() - 1) {
            holder.allLineView.setVisibility(View.VISIBLE);
            holder.halfLineView.setVisibility(View.GONE);
        } else {
            holder.allLineView.setVisibility(View.GONE);
            holder.halfLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class CostHistoryHolder {
        private TextView descriptionView;
        private TextView timeView;
        private TextView amountView;

        private View allLineView;
        private View halfLineView;

        public CostHistoryHolder(View convertView) {
            descriptionView = (TextView) convertView.findViewById(R.id.tv_descri);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            amountView = (TextView) convertView.findViewById(R.id.tv_amount);

            allLineView = convertView.findViewById(R.id.line_all);
            halfLineView = convertView.findViewById(R.id.line_half);
        }
    }
}
