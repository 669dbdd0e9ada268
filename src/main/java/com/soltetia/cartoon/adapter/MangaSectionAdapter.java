/*
 * Binds each row of a manga list to one GetSectionMangaListBean.Manga, filling a cover image and
 * three text fields. A recycled row is reused as it is, and a new row is inflated only when none
 * is handed in.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

/**
 * The rows of a column's manga list (limited-time free): cover, name, author and newest chapter.
 */
public class MangaSectionAdapter extends BaseListAdapter<GetSectionMangaListBean.Manga> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the root element's layout_*
            // attributes, while the list still attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_manga_section_item, parent, false);
        }
        GetSectionMangaListBean.Manga manga = getItem(position);
        // No holder is kept, so all four views are looked up again on every bind.
        SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_manga_cover);
        TextView name = (TextView) convertView.findViewById(R.id.tv_manga_name);
        TextView author = (TextView) convertView.findViewById(R.id.tv_manga_author);
        TextView newest = (TextView) convertView.findViewById(R.id.tv_manga_newest);
        // Every field is rewritten on each bind, so a recycled row does not keep the previous
        // item's cover or text.
        cover.setController(DraweeHierarchies.buildUriController(manga.getMangaCoverimageUrl()));
        name.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));
        author.setText(StringUtils.toStringOrEmpty(manga.getMangaAuthor()));
        newest.setText(StringUtils.toStringOrEmpty(manga.getMangaNewestContent()));
        return convertView;
    }
}
