/*
 * Fills a row of three VerticalMangaView slots from the first three section entities of a
 * ModularMangaEntity. Each slot uses the manga's tags as its description and the given width and
 * height as its size. Every slot follows the same order: make it visible, take its descriptor, set
 * the fields, hand the descriptor back, then call bindData. When the list runs out, the remaining
 * slots are made invisible and the method returns early; any entities past the third are ignored.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaViewDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.kankan.manhua.R;

public class ThreeMangaViewHolder extends RecyclerView.ViewHolder {
    private VerticalMangaView firstManga;
    private VerticalMangaView secondManga;
    private VerticalMangaView thirdManga;

    public ThreeMangaViewHolder(View itemView) {
        super(itemView);
        firstManga = itemView.findViewById(R.id.mangaview1);
        secondManga = itemView.findViewById(R.id.mangaview2);
        thirdManga = itemView.findViewById(R.id.mangaview3);
    }

    public void bind(final Context context, final ModularMangaEntity entity, int width, int height){
        // A null entity or an empty list skips everything, leaving all three slots as a previous
        // bind left them.
        if (null != entity && !StringUtils.isEmptyList(entity.getMangaSectionEntities())) {
            firstManga.setVisibility(View.VISIBLE);
            MangaViewDescriptor desciptor = firstManga.getDescriptor();
            desciptor.setMangaId(entity.getMangaSectionEntities().get(0).getMangaId());
            desciptor.setMangaName(entity.getMangaSectionEntities().get(0).getMangaName());
            desciptor.setCoverUrl(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl());
            desciptor.setDescription(entity.getMangaSectionEntities().get(0).getMangaTags());
            desciptor.setHeight(height);
            // Every slot receives the same width and height, so the caller decides the cell size
            // once for the whole row.
            desciptor.setWidth(width);
            desciptor.setLogoType(entity.getMangaSectionEntities().get(0).getMangaLogoType());
            firstManga.setDescriptor(desciptor);
            firstManga.bindData();
            firstManga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads index 0 of the list when tapped rather than capturing the
                    // id now, so it follows the entity's list as it is at click time.
                    JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(0).getMangaId(), entity.getMangaSectionEntities().get(0).getMangaName());
                }
            });
            // INVISIBLE rather than GONE keeps the empty slots taking up layout space, so the
            // filled slot's position does not change.
            if (entity.getMangaSectionEntities().size() == 1) {
                secondManga.setVisibility(View.INVISIBLE);
                thirdManga.setVisibility(View.INVISIBLE);
                return;
            }
            // Visibility is set back explicitly because a recycled holder may have hidden this
            // slot for a shorter list.
            secondManga.setVisibility(View.VISIBLE);
            desciptor = secondManga.getDescriptor();
            desciptor.setMangaId(entity.getMangaSectionEntities().get(1).getMangaId());
            desciptor.setMangaName(entity.getMangaSectionEntities().get(1).getMangaName());
            desciptor.setCoverUrl(entity.getMangaSectionEntities().get(1).getMangaCoverimageUrl());
            desciptor.setDescription(entity.getMangaSectionEntities().get(1).getMangaTags());
            desciptor.setHeight(height);
            desciptor.setWidth(width);
            desciptor.setLogoType(entity.getMangaSectionEntities().get(1).getMangaLogoType());
            secondManga.setDescriptor(desciptor);
            secondManga.bindData();
            secondManga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(1).getMangaId(), entity.getMangaSectionEntities().get(1).getMangaName());
                }
            });
            // With two entries only the third slot is hidden; with three or more, all three slots
            // are filled.
            if (entity.getMangaSectionEntities().size() == 2) {
                thirdManga.setVisibility(View.INVISIBLE);
                return;
            }
            thirdManga.setVisibility(View.VISIBLE);
            desciptor = thirdManga.getDescriptor();
            desciptor.setMangaId(entity.getMangaSectionEntities().get(2).getMangaId());
            desciptor.setMangaName(entity.getMangaSectionEntities().get(2).getMangaName());
            desciptor.setCoverUrl(entity.getMangaSectionEntities().get(2).getMangaCoverimageUrl());
            desciptor.setDescription(entity.getMangaSectionEntities().get(2).getMangaTags());
            desciptor.setHeight(height);
            desciptor.setWidth(width);
            desciptor.setLogoType(entity.getMangaSectionEntities().get(2).getMangaLogoType());
            thirdManga.setDescriptor(desciptor);
            thirdManga.bindData();
            thirdManga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(2).getMangaId(), entity.getMangaSectionEntities().get(2).getMangaName());
                }
            });
        }
    }
}
