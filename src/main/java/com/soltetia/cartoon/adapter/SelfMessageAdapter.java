/*
 * Binds menu-style rows from SelfListEntity. The entity's type picks which separator lines show,
 * and the icon and label come from resource ids. A badge shows the red count when it is above
 * zero. The right-hand text and the head image are always cleared and hidden.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.kankan.manhua.R;

public class SelfMessageAdapter extends TemplateAdapter<SelfListEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_self_message;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, SelfListEntity entity, int position) {
        View line_all = holder.findView(R.id.line_all);
        View line_half = holder.findView(R.id.line_half);
        ImageView iv_icon = (ImageView) holder.findView(R.id.iv_icon);
        TextView tv_content = (TextView) holder.findView(R.id.tv_content);
        TextView tv_red = (TextView) holder.findView(R.id.tv_red_point);
        TextView tv_content_right = (TextView) holder.findView(R.id.tv_context_right);
        ImageView iv_head = (ImageView) holder.findView(R.id.iv_head);
        View line_bottom = holder.findView(R.id.line_bottom);
        View line_space = holder.findView(R.id.line_space);
        // All four separators start hidden, so each type switches on only its own, and a type
        // outside 0 to 3 shows none. Example: type 2 shows line_half, line_bottom and line_space;
        // type 3 shows the same set with line_all in place of line_half.
        line_all.setVisibility(View.GONE);
        line_half.setVisibility(View.GONE);
        line_bottom.setVisibility(View.GONE);
        line_space.setVisibility(View.GONE);
        if (entity.getType() == 0) {
            line_all.setVisibility(View.VISIBLE);
        } else if (entity.getType() == 1) {
            line_half.setVisibility(View.VISIBLE);
        } else if (entity.getType() == 2) {
            line_half.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.VISIBLE);
            line_space.setVisibility(View.VISIBLE);
        } else if (entity.getType() == 3) {
            line_all.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.VISIBLE);
            line_space.setVisibility(View.VISIBLE);
        }
        iv_icon.setImageResource(entity.getIconId());
        // getContentId must be a string resource id, since getString looks it up in the row's
        // context.
        tv_content.setText(StringUtils.toStringOrEmpty(holder.getContext().getString(entity.getContentId())));
        // A count of zero or below hides the badge; above zero, the badge text comes from
        // StringUtils.formatCount rather than the raw number.
        if (entity.getRedCount() > 0) {
            tv_red.setVisibility(View.VISIBLE);
            tv_red.setText(StringUtils.formatCount(entity.getRedCount()));
        } else {
            tv_red.setVisibility(View.GONE);
        }
        tv_content_right.setText("");
        iv_head.setVisibility(View.GONE);
    }
}
