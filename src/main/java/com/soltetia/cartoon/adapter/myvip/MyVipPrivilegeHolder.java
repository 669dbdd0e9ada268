/*
 * Shows one VIP privilege entry in a list: its icon is loaded with ImageLoader, its title and
 * content are set as text, and a tap anywhere on the row opens the entry's route through
 * JumpUtils.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyVipPrivilegeHolder extends RecyclerView.ViewHolder {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RecycledImageView icon;
    private TextView tvTitle, tvContent;

    public MyVipPrivilegeHolder(View itemView) {
        super(itemView);
        icon = (RecycledImageView) itemView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_content);
        tvContent = (TextView) itemView.findViewById(R.id.tv_sub_content);
    }

    public void bindItem(final GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto item) {
        // A null item leaves the recycled row with the text, image and click listener it had from
        // its previous bind.
        if (item == null)
            return;
        imageLoader.displayImage(StringUtils.toStringOrEmpty(item.getIconUrl()), icon, ImageOptions.defaultOptions());
        tvTitle.setText(StringUtils.toStringOrEmpty(item.getTitle()));
        tvContent.setText(StringUtils.toStringOrEmpty(item.getContent()));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route URL and params are read at tap time from the item captured by this
                // bind.
                JumpUtils.jumpToActivityByName(itemView.getContext(), item.getRouteUrl(), item.getRouteParams());
            }
        });
    }
}
