/*
 * Binds a home-list cell that shows one manga, taken from the first section entry of a
 * ModularMangaEntity, in a VerticalMangaView, and opens that manga's detail page on tap.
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

public class MangaSectionViewHolder extends RecyclerView.ViewHolder {
    private VerticalMangaView mangaView;

    public MangaSectionViewHolder(View itemView) {
        super(itemView);
        mangaView = (VerticalMangaView) itemView.findViewById(R.id.mangaview1);
    }

    /**
     * A null entity or empty section list returns without touching the view, so a recycled holder
     * keeps showing whatever it displayed before. Otherwise the first section entry fills the
     * view's descriptor together with the given width and height, with description text turned on,
     * and bindData redraws it.
     */
    public void bind(final Context context, final ModularMangaEntity entity, int width, int height) {
        if (entity == null || StringUtils.isEmptyList(entity.getMangaSectionEntities())){
            return;
        }
        MangaViewDescriptor descriptor = mangaView.getDescriptor();
        descriptor.setMangaId(entity.getMangaSectionEntities().get(0).getMangaId());
        descriptor.setMangaName(entity.getMangaSectionEntities().get(0).getMangaName());
        descriptor.setCoverUrl(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl());
        descriptor.setContent(entity.getMangaSectionEntities().get(0).getMangaContent());
        descriptor.setWidth(width);
        descriptor.setHeight(height);
        descriptor.setShowContent(true);
        descriptor.setLogoType(entity.getMangaSectionEntities().get(0).getMangaLogoType());
        mangaView.setDescriptor(descriptor);
        mangaView.bindData();
        // The jump uses the entity's skip type with the first section's id and name, read when the
        // tap happens rather than at bind time.
        mangaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToDetail(context, entity.getSkipType(), entity.getMangaSectionEntities().get(0).getMangaId(),
                        entity.getMangaSectionEntities().get(0).getMangaName());
            }
        });
    }

}
