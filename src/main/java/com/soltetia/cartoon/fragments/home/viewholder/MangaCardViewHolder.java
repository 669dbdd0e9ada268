/*
 * Fills a manga card from only the first section entity of a ModularMangaEntity: cover, name,
 * description, author and a row of tag labels built at bind time. Because the holder is recycled,
 * bind clears the tag row before adding new labels and replaces the click listener. That listener
 * opens the detail screen for the first manga through JumpUtils.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.kankan.manhua.R;

/**
 * 漫画卡片
 */

public class MangaCardViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView cover;
    private TextView name;
    private TextView content;
    private TextView author;
    private LinearLayout tagContainer;
    private View divider;

    public MangaCardViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_cover);
        name = itemView.findViewById(R.id.tv_name);
        content = itemView.findViewById(R.id.tv_content);
        author = itemView.findViewById(R.id.tv_author);
        tagContainer = itemView.findViewById(R.id.ll_tag);
        divider = itemView.findViewById(R.id.line);
    }

    public void bind(final Context context, final ModularMangaEntity entity) {
        // A null entity or an empty section list returns before anything is touched, so the views
        // keep whatever an earlier bind put in them.
        if (null == entity || StringUtils.isEmptyList(entity.getMangaSectionEntities())) {
            return;
        }

        cover.setImageURI(StringUtils.toStringOrEmpty(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl()));
        name.setText(StringUtils.toStringOrEmpty(entity.getMangaSectionEntities().get(0).getMangaName()));

        String mangaContent = entity.getMangaSectionEntities().get(0).getMangaContent();

        content.setText(StringUtils.toStringOrEmpty(mangaContent));
        author.setText(StringUtils.toStringOrEmpty(entity.getMangaSectionEntities().get(0).getMangaAuthor()));


        // Clearing first matters on recycled holders; without it, labels from previous cards would
        // pile up in front of the new ones.
        tagContainer.removeAllViews();
        String tags = entity.getMangaSectionEntities().get(0).getMangaTags();

        // Tags are space-separated; each one becomes a small label
        if (!StringUtils.isEmptyString(tags)) {
            // Splitting on a single space means "a  b" gives three tokens with an empty middle
            // one, and each token still gets its own label.
            String[] tagsArray = tags.split(" ");

            for (String str : tagsArray) {
                TextView tv = new TextView(context);
                // Padding and margins here are raw pixels, while setTextSize(11) is in scaled
                // pixels, so label text follows the user's font setting but the spacing does not.
                tv.setPadding(20, 0, 20, 0);
                tv.setText(StringUtils.toStringOrEmpty(str));
                tv.setBackgroundResource(R.mipmap.icon_txt_read_rectangle);
                tv.setTextSize(11);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(context.getResources().getColor(R.color.color_front2));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 0, 0, 0);

                tagContainer.addView(tv, lp);
            }

        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(0).getMangaId(), entity.getMangaSectionEntities().get(0).getMangaName());
            }
        });
    }
}
