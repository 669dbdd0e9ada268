/*
 * Builds share grid cells, each a single text view showing the share name with the share icon
 * drawn above it.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ShardEntity;
import com.kankan.manhua.R;

public class ShareItemAdapter extends TemplateAdapter<ShardEntity> {
    @Override
    protected int getLayoutId() {
        return R.layout.gv_share_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, ShardEntity data, int position) {
        TextView textView = (TextView) holder.findView(R.id.tv_shard_content);
        Drawable imgDrawable = holder.getContext().getResources().getDrawable(data.getShardIconId());
        // setCompoundDrawables uses the drawable's current bounds, so they are first set to its
        // intrinsic size; without this step the icon would not draw at its natural size.
        imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, imgDrawable, null, null);
        textView.setText(StringUtils.toStringOrEmpty(data.getShardName()));
    }
}
