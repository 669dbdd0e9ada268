/*
 * Binds the recommend tab's RecyclerView rows from a flat list of HomeThemeEntity, where each
 * entity's view type, an ITEM_TYPE ordinal, picks both the layout in onCreateViewHolder and the
 * branch in onBindViewHolder. Manga rows pass a slice of their theme's items to bindMangas, which
 * fills up to three HomeCartoonView cells. Rank rows store no index of their own; each finds its
 * place by counting the rank rows directly above it. setData swaps the list without notifying, so
 * a notify call must follow before the list redraws.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HomeCartoonDescriptor;
import com.soltetia.cartoon.common.view.HomeCartoonView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HomeMangaThemeEntity;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity;

import java.util.ArrayList;

/**
 * The recommend tab's rows, one HomeThemeEntity each (its viewType an ITEM_TYPE ordinal): a manga
 * theme's title, its first manga alone, the next three, its "more" row; a ranking's title and its
 * rows, each rank row showing the item of its place after the title.
 */
public class HRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types are these ordinals, so reordering the constants changes what every stored
     * viewType value means.
     */
    public enum ITEM_TYPE {
        TYPE_HEAD, TYPE_MANGA_TITLE, TYPE_ONE_MANGAVIEW, TYPE_THREE_MANGAVIEW, TYPE_MORE, TYPE_RANK_TITLE, TYPE_RANK
    }

    private final LayoutInflater inflater;
    private ArrayList<HomeThemeEntity> data = new ArrayList<>();

    public HRecommendAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<HomeThemeEntity> data) {
        // Null becomes an empty list so getItemCount and get never meet null; a non-null list is
        // held by reference, so later changes to it show up here.
        this.data = data == null ? new ArrayList<HomeThemeEntity>() : data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == ITEM_TYPE.TYPE_MANGA_TITLE.ordinal()) {
            layout = ResourceIds.layout.lv_h_mangas_title;
        } else if (viewType == ITEM_TYPE.TYPE_ONE_MANGAVIEW.ordinal() || viewType == ITEM_TYPE.TYPE_THREE_MANGAVIEW.ordinal()) {
            // Both manga row sizes share one three-cell layout; bindMangas hides the cells a row
            // does not use.
            layout = ResourceIds.layout.view_home_cartoons;
        } else if (viewType == ITEM_TYPE.TYPE_RANK_TITLE.ordinal()) {
            layout = ResourceIds.layout.view_home_rank_title;
        } else if (viewType == ITEM_TYPE.TYPE_RANK.ordinal()) {
            layout = ResourceIds.layout.view_home_rank_item;
        } else {
            // TYPE_HEAD, TYPE_MORE and any unknown type get an empty plain View, and
            // onBindViewHolder has no branch that binds them.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeThemeEntity entity = data.get(position);
        View view = holder.itemView;
        int viewType = entity.getViewType();
        if (viewType == ITEM_TYPE.TYPE_MANGA_TITLE.ordinal() && entity.getMangaTheme() != null) {
            ((TextView) view.findViewById(ResourceIds.id.tv_theme)).setText(StringUtils.toStringOrEmpty(entity.getMangaTheme().getTitle()));
            ((TextView) view.findViewById(ResourceIds.id.tv_theme_info)).setText(StringUtils.toStringOrEmpty(entity.getMangaTheme().getSubtitle()));
        } else if (viewType == ITEM_TYPE.TYPE_ONE_MANGAVIEW.ordinal()) {
            // The single row shows item 0 and the three-cell row shows items 1 to 3, so a theme's
            // first four items are split across these two rows.
            bindMangas(view, entity.getMangaTheme(), 0, 1);
        } else if (viewType == ITEM_TYPE.TYPE_THREE_MANGAVIEW.ordinal()) {
            bindMangas(view, entity.getMangaTheme(), 1, 3);
        } else if (viewType == ITEM_TYPE.TYPE_RANK_TITLE.ordinal() && entity.getRankTheme() != null) {
            ((SimpleDraweeView) view.findViewById(ResourceIds.id.iv_icon_rank)).setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getRankTheme().getIcon())));
        } else if (viewType == ITEM_TYPE.TYPE_RANK.ordinal()) {
            int place = 0;
            // The walk stops at the first row above that is not TYPE_RANK, such as the rank title.
            // Example: title at 5 and rank rows at 6, 7, 8; for row 8 the loop counts rows 7 and
            // 6, stops at 5, and place is 2.
            for (int i = position; i > 0 && data.get(i - 1).getViewType() == ITEM_TYPE.TYPE_RANK.ordinal(); i--) {
                place++;
            }
            HomeRankThemeEntity theme = entity.getRankTheme();
            boolean shown = theme != null && theme.getItems() != null && place < theme.getItems().size();
            // A rank row with no theme, no items, or a place past the end of the items is hidden
            // instead of showing a recycled row's old text.
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                // The shown rank is getRank() plus one, so a rank of 0 is displayed as "1".
                HomeRankThemeEntity.RankItem item = theme.getItems().get(place);
                ((TextView) view.findViewById(ResourceIds.id.tv_rank)).setText("" + (item.getRank() + 1));
                ((TextView) view.findViewById(ResourceIds.id.tv_cartoon_name)).setText(StringUtils.toStringOrEmpty(item.getName()));
                ((TextView) view.findViewById(ResourceIds.id.tv_cartoon_content)).setText(StringUtils.toStringOrEmpty(item.getContent()));
            }
        }
    }

    /** Shows count manga of the theme from the first one on, in the row's cells; the rest hidden. */
    private void bindMangas(View view, HomeMangaThemeEntity theme, int first, int count) {
        int[] cells = {ResourceIds.id.position1, ResourceIds.id.position2, ResourceIds.id.position3};
        for (int i = 0; i < cells.length; i++) {
            HomeCartoonView cell = (HomeCartoonView) view.findViewById(cells[i]);
            int index = first + i;
            // Example: first 1, count 3, and a theme of 3 items gives index 1 and 2 for the first
            // two cells, while the third cell's index 3 is past the end and is hidden.
            if (i >= count || theme == null || theme.getItems() == null || index >= theme.getItems().size()) {
                cell.setVisibility(View.GONE);
                continue;
            }
            HomeMangaThemeEntity.Item item = theme.getItems().get(index);
            HomeCartoonDescriptor descriptor = new HomeCartoonDescriptor();
            descriptor.setMangaId(item.getMangaId());
            descriptor.setMangaName(StringUtils.toStringOrEmpty(item.getMangaName()));
            descriptor.setMangaCover(StringUtils.toStringOrEmpty(item.getMangaCover()));
            descriptor.setMangaNewestContent(StringUtils.toStringOrEmpty(item.getMangaNewestContent()));
            // The descriptor gets the item's index in the theme's list, not the cell's slot in
            // this row.
            descriptor.setPosition(index);
            cell.setVisibility(View.VISIBLE);
            cell.setDescriptor(descriptor);
            cell.refresh();
        }
    }
}
