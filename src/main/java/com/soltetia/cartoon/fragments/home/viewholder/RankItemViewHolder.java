/*
 * Binds one ranking entry: cover, name, intro, an "update to" line built from a string resource
 * plus the newest content, a badge for the first three positions, and a tap that opens
 * DetailActivity with the manga id. Every bind overwrites each of these, so a recycled holder
 * carries nothing over from its previous entry.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;
import com.kankan.manhua.R;

public class RankItemViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView cover;
    private TextView name;
    private TextView content;
    private TextView update;
    private ImageView rankIcon;

    public RankItemViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_manga_conver);
        name  = itemView.findViewById(R.id.tv_manga_name);
        content = itemView.findViewById(R.id.tv_manga_content);
        update = itemView.findViewById(R.id.tv_manga_update);
        rankIcon = itemView.findViewById(R.id.iv_rank);
    }

    public void bind(final Context context, final ModularRankSectionEntity entity) {
        cover.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl())));
        name.setText(StringUtils.toStringOrEmpty(entity.getMangaName()));
        content.setText(StringUtils.toStringOrEmpty(entity.getMangaIntro()));
        // The prefix is read from the application instance rather than the passed context. When
        // the newest content is empty, the line is just the prefix.
        update.setText(ManhuarenApplication.getInstance().getString(R.string.str_update_to) +
                StringUtils.toStringOrEmpty(entity.getMangaNewestContent()));

        // Only the top three positions get a rank badge
        if (entity.get_position() == 0) {
            rankIcon.setImageResource(R.mipmap.h_icon_rank1);
        } else if (entity.get_position() == 1) {
            rankIcon.setImageResource(R.mipmap.h_icon_rank2);
        } else if (entity.get_position() == 2) {
            rankIcon.setImageResource(R.mipmap.h_icon_rank3);
        } else {
            // Resource id 0 clears the image, so a holder reused from a top-three row drops its
            // badge. Positions are zero-based, so position 3 is the fourth row and gets no badge.
            rankIcon.setImageResource(0);
        }

        rankIcon.setVisibility(View.VISIBLE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // The id is passed as an Intent extra named "mangaId", unlike the JumpUtils route
                // used by the other holders.
                intent.putExtra("mangaId", entity.getMangaId());
                context.startActivity(intent);
            }
        });
    }
}
