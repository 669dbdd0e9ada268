/*
 * Binds search result rows from SearchMangaEntity: cover, name, author, theme, formatted hot count
 * and a serial or finished state. Only the first row shows the top spacer and top divider. Each
 * visibility is set in both directions on every bind, so recycled rows do not keep the look of an
 * earlier position.
 */
package com.soltetia.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.kankan.manhua.R;

public class SearchMangaAdapter extends TemplateAdapter<SearchMangaEntity> {
    @Override
    protected int getLayoutId() {
        return R.layout.lv_search_manga_item;
    }

    /**
     * Fills one search row; a null entity returns early and leaves the recycled row unchanged.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, SearchMangaEntity entity, int position) {
        if (entity == null) {
            return;
        }
        View vSpace = holder.findView(R.id.v_space);
        SimpleDraweeView cartoonConver = (SimpleDraweeView) holder.findView(R.id.iv_cartoon_conver);
        TextView cartoonName = (TextView) holder.findView(R.id.tv_cartoon_name);
        TextView cartoonContent = (TextView) holder.findView(R.id.tv_cartoon_content);
        TextView cartoonUpdate = (TextView) holder.findView(R.id.tv_cartoon_update);
        TextView tvNiceCount = (TextView) holder.findView(R.id.tv_nice_count);
        TextView tvMangaState = (TextView) holder.findView(R.id.tv_manga_state);
        ImageView ivNiceView = (ImageView) holder.findView(R.id.iv_nice);
        View vTopLine = holder.findView(R.id.top_line);
        ImageView ivIsOver = (ImageView) holder.findView(R.id.iv_is_over);

        //只有第一项显示顶部间隔
        vSpace.setVisibility(View.GONE);
        // The spacer is hidden first and shown again only for position 0, so a recycled first row
        // still gets it.
        if(position == 0){
             vSpace.setVisibility(View.VISIBLE);
        }

        // The cover is loaded through a controller built from the entity's cover URL rather than
        // through setImageURI.
        cartoonConver.setController(DraweeHierarchies.buildUriController(entity.getMangaConverimageUrl()));

        cartoonName.setText(StringUtils.toStringOrEmpty(entity.getMangaName()));
        // Long names stay on one line and are cut with an ellipsis at the end.
        cartoonName.setSingleLine(true);
        cartoonName.setEllipsize(TextUtils.TruncateAt.END);

        // The content line shows the author and the update line shows the theme.
        cartoonContent.setText(StringUtils.toStringOrEmpty(entity.getMangaAuthor()));
        cartoonUpdate.setText(StringUtils.toStringOrEmpty(entity.getMangaTheme()));

        // The hot count passes through formatCount before display, and a null result becomes an
        // empty string.
        tvNiceCount.setText(StringUtils.toStringOrEmpty(StringUtils.formatCount(entity.getMangaHot())));

        // mangaIsOver 0 means serial: str_series in color_3 with no badge; any other value shows
        // str_over in color_8 with the finished badge.
        if (entity.getMangaIsOver() == 0) {
            tvMangaState.setText(holder.getContext().getString(R.string.str_series));
            tvMangaState.setTextColor(holder.getContext().getResources().getColor(R.color.color_3));
            ivIsOver.setVisibility(View.GONE);
        } else {
            tvMangaState.setText(holder.getContext().getString(R.string.str_over));
            tvMangaState.setTextColor(holder.getContext().getResources().getColor(R.color.color_8));
            ivIsOver.setVisibility(View.VISIBLE);
        }

        //第一项显示顶部分割线
        if(position == 0){
            vTopLine.setVisibility(View.VISIBLE);
        }else{
            vTopLine.setVisibility(View.GONE);
        }
    }
}
