/*
 * Renders book-set entries as list rows, each shown by a VerticalMangaView that is configured
 * through its MangaViewDescriptor. The constructor computes one card size from the shorter screen
 * side and keeps it in fields, so every row gets the same width and height. getItemView reuses
 * rows through a view-holder tag. It copies the entity's id, title, image URL and content into the
 * descriptor, flags it as a book set and calls bindData. It then gives the row mirrored horizontal
 * margins based on whether its position is even or odd.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaViewDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.entity.BookSetEntity;
import com.kankan.manhua.R;

/***
 * 书单-适配器
 */
public class BookSetAdapter extends BaseListAdapter<BookSetEntity> {

    /**
     * Card size in pixels, computed once in the constructor and applied to every row's descriptor.
     */
    private int itemWidth;
    private int itemHeight;

    public BookSetAdapter() {
        itemWidth = 0;
        itemHeight = 0;
        // Half of the shorter screen side after subtracting the space_30 dimension, in integer
        // pixels: a 1080 px side with that dimension at 90 px gives (1080 - 90) / 2 = 495.
        itemWidth = (ManhuarenApplication.getMinScreenSide() - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_30)) / 2;
        // Keeps a 172:122 width-to-height ratio, multiplying before dividing so less is lost to
        // truncation: 495 * 122 / 172 = 351.
        itemHeight = itemWidth * 122 / 172;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        BookSetViewHolder viewHolder;

        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_set_item, null);
            viewHolder = new BookSetViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookSetViewHolder) convertView.getTag();
        }

        BookSetEntity bookSetEntity = getItem(position);
        // Every descriptor field is reassigned on each bind. The descriptor is then set back on
        // the view, and bindData redraws the view from it.
        MangaViewDescriptor mangaViewDescriptor = viewHolder.mangaView.getDescriptor();
        mangaViewDescriptor.setId(bookSetEntity.getId());
        mangaViewDescriptor.setTitle(StringUtils.toStringOrEmpty(bookSetEntity.getTitle()));
        mangaViewDescriptor.setImageUrl(StringUtils.toStringOrEmpty(bookSetEntity.getImageUrl()));
        mangaViewDescriptor.setContent(StringUtils.toStringOrEmpty(bookSetEntity.getContent()));
        mangaViewDescriptor.setHeight(itemHeight);
        mangaViewDescriptor.setWidth(itemWidth);
        mangaViewDescriptor.setBookSet(true);
        VerticalMangaView descriptorView = viewHolder.mangaView;
        descriptorView.setDescriptor(mangaViewDescriptor);
        descriptorView.bindData();

        // Even positions get space_10 on the left and space_5 on the right, and odd positions get
        // the reverse. The cast requires the parent of mangaview in lv_book_set_item to be a
        // LinearLayout.
        if (position % 2 == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptorView.getLayoutParams();
            layoutParams.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5), 0);
            descriptorView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptorView.getLayoutParams();
            layoutParams.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5), 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0);
            descriptorView.setLayoutParams(layoutParams);
        }

        return convertView;
    }


    public static class BookSetViewHolder extends RecyclerView.ViewHolder {

        private VerticalMangaView mangaView;

        public BookSetViewHolder(View convertView) {
            super(convertView);
            mangaView = (VerticalMangaView) convertView.findViewById(R.id.mangaview);
        }

    }
}
