/*
 * Binds the "more" footer under a home section: it shows the section's label or a default one,
 * hides the divider on request and opens the section's full list, as a novel column or a comic
 * column, when tapped.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.kankan.manhua.R;

public class MoreViewHolder extends RecyclerView.ViewHolder {

    private TextView moreText;
    private View lineView;
    private View rootView;

    public MoreViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        lineView = itemView.findViewById(R.id.v_line);
        moreText = itemView.findViewById(R.id.tv_more);
    }

    public void bind(Context context, final HomeBaseEntity entity) {
        if (entity == null) {
            return;
        }
        // A goneSpace of 1 hides the divider; any other value shows it.
        lineView.setVisibility(entity.getGoneSpace() == 1 ? View.GONE : View.VISIBLE);
        // A blank label falls back to the fixed default text.
        moreText.setText(StringUtils.defaultIfBlank(entity.getContentTv(), "查看更多"));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Novel sections jump with the book type, others with the manga type; both pass
                // the section's skip type, id and title.
                if (entity.isNovel()) {
                    JumpUtils.jumpToColumn(rootView.getContext(), entity.getSkipType(),
                            entity.getId(), entity.getTitle(), entity.getBookType());
                } else {
                    JumpUtils.jumpToColumnList(rootView.getContext(), entity.getSkipType(),
                            entity.getId(), entity.getTitle(), entity.getMangaType());
                }

            }
        });
    }
}
