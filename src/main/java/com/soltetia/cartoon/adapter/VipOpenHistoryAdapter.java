/*
 * Shows one row per VIP purchase record: its brief, its open time after a fixed label, and its
 * business info. Views are inflated only when no recycled view is given. A ViewHolder stored in
 * the tag keeps the three text views so reused rows skip the findViewById calls.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.bean.GetVipOpenHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

/**
 * 开通历史【VIP】适配器
 */
public class VipOpenHistoryAdapter extends BaseListAdapter<GetVipOpenHistoryBean.VipOpenHistories> {


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means a new row is needed. Otherwise the ViewHolder saved in its tag
        // is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_vip_open_history, null);

            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }
        // Null fields on the record become empty text through toStringOrEmpty, so the row still
        // shows but without a value.
        GetVipOpenHistoryBean.VipOpenHistories entity = getItem(position);
        vh.titleText.setText(StringUtils.toStringOrEmpty(entity.getBrief()));
        // The open time is shown as received, after a fixed label, and is not reformatted.
        vh.timeText.setText("开通时间:" + StringUtils.toStringOrEmpty(entity.getOpenTime()));
        vh.bizInfoText.setText(StringUtils.toStringOrEmpty(entity.getBizInfo()));
        return convertView;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    private class ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView bizInfoText;

        public ViewHolder(View view) {
            titleText  = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            bizInfoText = (TextView) view.findViewById(R.id.tv_biz_info);
        }
    }

}
