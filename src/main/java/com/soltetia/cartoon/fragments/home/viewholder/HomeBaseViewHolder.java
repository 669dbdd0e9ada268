/*
 * Binds one home-feed row: an optional icon, a text line and padding chosen from two dimension
 * resources, then routes a tap on the whole row through JumpUtils. The constructor reads the
 * spacings once and caches the child views, so bind can be called again each time the holder is
 * recycled. Each bind resets the icon visibility, padding, text and click listener.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.kankan.manhua.R;

public class HomeBaseViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout container;
    private SimpleDraweeView icon;
    private TextView content;
    private int smallSpace;
    private int largeSpace;

    public HomeBaseViewHolder(View itemView) {
        super(itemView);
        // getDimension returns pixels as a float and the cast truncates, so a value such as 27.5
        // becomes 27.
        smallSpace = (int) itemView.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10);
        largeSpace = (int) itemView.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_15);

        container = (RelativeLayout) itemView;
        icon = itemView.findViewById(R.id.iv_icon);
        content = itemView.findViewById(R.id.tv_content);
    }

    public void bind(final HomeBaseEntity entity) {
        if (StringUtils.isEmptyString(entity.getImageUrl())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getImageUrl())));
        }

        // A gone-space entity gets a tighter bottom padding
        int bottom = (entity.getGoneSpace() == 1) ? (smallSpace / 2) : (largeSpace);

        // Left padding is the small space and right padding is zero. With smallSpace 20, a
        // gone-space row gets a bottom of 10; the halving is integer division, so 21 would also
        // give 10.
        container.setPadding(smallSpace, largeSpace, 0, bottom);


        content.setText(StringUtils.toStringOrEmpty(entity.getContentTv()));

        if (null != itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Novel entries pass the book type and other entries pass the manga type, both
                    // alongside the skip type and id.
                    if (entity.isNovel()) {
                        JumpUtils.jumpToColumn(itemView.getContext(), entity.getSkipType(), entity.getId(), entity.getTitle(), entity.getBookType());
                    } else {
                        JumpUtils.jumpToColumnList(itemView.getContext(), entity.getSkipType(), entity.getId(), entity.getTitle(), entity.getMangaType());
                    }
                }
            });
        }
    }
}
