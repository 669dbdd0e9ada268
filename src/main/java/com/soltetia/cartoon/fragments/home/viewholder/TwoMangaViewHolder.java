/*
 * Fills a two-slot row of VerticalMangaView from the first two section entities of a
 * ModularMangaEntity, with center-cropped covers and each manga's content text as the description.
 * It uses the same descriptor sequence as the three-slot row: get, fill, set back, bindData. It
 * then attaches a click that opens the detail screen through JumpUtils. A one-item list hides the
 * second slot and returns, and entities past the second are ignored.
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

public class TwoMangaViewHolder extends RecyclerView.ViewHolder {
    private VerticalMangaView firstManga;
    private VerticalMangaView secondManga;

    public TwoMangaViewHolder(View itemView) {
        super(itemView);
        firstManga = itemView.findViewById(R.id.mangaview1);
        secondManga = itemView.findViewById(R.id.mangaview2);
    }

    public void bind(final Context context, final ModularMangaEntity entity, int width, int height){
        // Null or empty input changes nothing, so both slots keep their earlier state.
        if (null != entity && !StringUtils.isEmptyList(entity.getMangaSectionEntities())) {
            firstManga.setVisibility(View.VISIBLE);
            // The crop mode is set before bindData on every bind; the three-slot row never calls
            // it.
            firstManga.setCoverCenterCrop();
            MangaViewDescriptor desciptor = firstManga.getDescriptor();
            desciptor.setMangaId(entity.getMangaSectionEntities().get(0).getMangaId());
            desciptor.setMangaName(entity.getMangaSectionEntities().get(0).getMangaName());
            desciptor.setCoverUrl(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl());
            // Here the description is the content text, whereas the three-slot row shows the tags.
            desciptor.setDescription(entity.getMangaSectionEntities().get(0).getMangaContent());
            desciptor.setHeight(height);
            desciptor.setWidth(width);
            desciptor.setLogoType(entity.getMangaSectionEntities().get(0).getMangaLogoType());
            firstManga.setDescriptor(desciptor);
            firstManga.bindData();
            firstManga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(0).getMangaId(), entity.getMangaSectionEntities().get(0).getMangaName());
                }
            });
            if (entity.getMangaSectionEntities().size() == 1) {
                // INVISIBLE keeps the second slot's space in the layout, so the first slot stays
                // where it is.
                secondManga.setVisibility(View.INVISIBLE);
                return;
            }
            // The second slot is restored to center crop and visible because a recycled holder may
            // have hidden it for a single-item list.
            secondManga.setCoverCenterCrop();
            secondManga.setVisibility(View.VISIBLE);
            desciptor = secondManga.getDescriptor();
            desciptor.setMangaId(entity.getMangaSectionEntities().get(1).getMangaId());
            desciptor.setMangaName(entity.getMangaSectionEntities().get(1).getMangaName());
            desciptor.setCoverUrl(entity.getMangaSectionEntities().get(1).getMangaCoverimageUrl());
            desciptor.setDescription(entity.getMangaSectionEntities().get(1).getMangaContent());
            desciptor.setHeight(height);
            desciptor.setWidth(width);
            desciptor.setLogoType(entity.getMangaSectionEntities().get(1).getMangaLogoType());
            secondManga.setDescriptor(desciptor);
            secondManga.bindData();
            secondManga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 1 is read at tap time, so the click follows the entity's list contents
                    // at that moment.
                    JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(1).getMangaId(), entity.getMangaSectionEntities().get(1).getMangaName());
                }
            });
        }
    }

}
