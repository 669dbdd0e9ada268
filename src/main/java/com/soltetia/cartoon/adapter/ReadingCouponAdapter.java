/*
 * Lists reading coupons in one of two modes, active or expired, chosen at construction.
 * getItemView reuses the tagged holder of a recycled row and fills the cover, name, description
 * and receive time from a coupon item. The tag icon and the name colour depend on both the mode
 * and the item's status.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetReadingCouponHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

public class ReadingCouponAdapter extends BaseListAdapter<GetReadingCouponHistoryBean.Item> {
    public static final int TYPE_ACTIVE = 0;
    public static final int TYPE_EXPIRED = 1;
    private int couponType = TYPE_ACTIVE;

    public ReadingCouponAdapter(int couponType) {
        this.couponType = couponType;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_read_code_item, null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        GetReadingCouponHistoryBean.Item item = getItem(position);
        int status = item.getStatus();
        // Status 0 shows no tag in the active list, because resource 0 clears the image, and the
        // used tag in the expired list. Status 1 shows icon_read_code_colseofdate in the active
        // list and icon_read_code_outofdate in the expired list.
        if (status == 0) {
            holder.tagView.setImageResource(couponType == TYPE_ACTIVE ? 0 : R.mipmap.icon_read_code_used);
        } else if (status == 1) {
            holder.tagView.setImageResource(couponType == TYPE_ACTIVE ? R.mipmap.icon_read_code_colseofdate : R.mipmap.icon_read_code_outofdate);
        }

        // Active coupons use color_front1 for the name, and expired ones use color_front2.
        holder.nameView.setTextColor(couponType == TYPE_ACTIVE ? parent.getResources().getColor(R.color.color_front1) : parent.getResources().getColor(R.color.color_front2));
        holder.coverView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(item.getCoverImageUrl())));
        holder.nameView.setText(StringUtils.toStringOrEmpty(item.getName()));
        holder.validityView.setText(StringUtils.toStringOrEmpty(item.getBrief()));
        // The receive time is shown after a fixed "获赠时间:" prefix.
        holder.gainValidityView.setText("获赠时间:" + StringUtils.toStringOrEmpty(item.getGetTime()));
        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused through the view's
     * tag.
     */
    private class CouponViewHolder {
        private SimpleDraweeView coverView;
        private TextView nameView, validityView, gainValidityView;
        private ImageView tagView;

        public CouponViewHolder(View item) {
            coverView = (SimpleDraweeView) item.findViewById(R.id.iv_head);
            nameView = (TextView) item.findViewById(R.id.tv_name);
            validityView = (TextView) item.findViewById(R.id.tv_validity);
            tagView = (ImageView) item.findViewById(R.id.iv_tag);
            gainValidityView = (TextView) item.findViewById(R.id.tv_gain_validity);
        }
    }
}
