/*
 * Shows a titled row of VIP manga as a horizontally scrolling cover list inside a RecyclerView
 * item. The constructor looks up the title, list and "more" views once, and bind fills them from a
 * title, a manga list and a MyVipEntity that keeps the row's horizontal scroll offset, so a
 * recycled row returns to where the user left it. Tapping "more" opens ColumnActivity in VIP mode,
 * and tapping a cover opens DetailActivity for that manga. The inner MangaAdapter sizes every
 * cover from the screen width and builds each cover view.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTopVipMangaBean.Manga;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.MangaViewDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.entity.MyVipEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * VIP 漫画横向列表项
 */
public class MyVipViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private HorizontalListView mangaListView;
    private TextView moreView;

    /**
     * Replaced on every bind; the item click listener reads this field, so clicks resolve against
     * the adapter of the most recent bind.
     */
    private MangaAdapter adapter;

    public MyVipViewHolder(final View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_title);

        mangaListView = (HorizontalListView) itemView.findViewById(R.id.hlv_manga_arr);
        moreView = (TextView) itemView.findViewById(R.id.tv_vip_mangas);
    }

    /**
     * Called each time the row is shown; dataModel must not be null, since its saved offset is
     * read right away and written on scroll.
     */
    public void bind(String title, ArrayList<Manga> mangaArr, final MyVipEntity dataModel) {
        titleView.setText(StringUtils.toStringOrEmpty((Object) title));
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemView && null != itemView.getContext()) {
                    Intent intent = new Intent(itemView.getContext(), ColumnActivity.class);
                    // Passes the VIP flag as 1 and a localized title string to the column screen.
                    intent.putExtra("isVipManga", 1);
                    intent.putExtra("title", itemView.getContext().getString(R.string.str_my_vip_layout_vip_manga_title));
                    itemView.getContext().startActivity(intent);
                }
            }
        });


        adapter = new MangaAdapter();
        adapter.setData(mangaArr);
        mangaListView.setAdapter(adapter);
        mangaListView.setNeedDisallowFatherIntercept(true);
        // Restores the offset saved on an earlier bind before the scroll listener is attached, so
        // the stored value comes back to the recycled row.
        mangaListView.scrollToX(dataModel.getHlsCurrentX());
        mangaListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                //HorizontalListView滑动停止状态下保存当前X
                if (ScrollState.SCROLL_STATE_IDLE.ordinal() == scrollState.ordinal()) {
                    // Saving only in the idle state stores the final resting offset rather than
                    // values from the middle of a fling.
                    dataModel.setHlsCurrentX(mangaListView.getCurrentX());
                }
            }
        });
        mangaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                //此处的position为HorizontalListView的item位置
                if (position >= adapter.getCount() || position < 0) {
                    return;
                }
                Manga manga = (Manga) adapter.getItem(position);
                if (null != itemView && null != itemView.getContext()) {
                    Intent intent = new Intent(itemView.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", manga.getMangaId());
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    public class MangaAdapter extends BaseListAdapter<Manga> {
        private int columnWidth = 0;
        private int columnHeight = 0;

        public MangaAdapter() {
            // Three covers share the screen width after the space_39 spacing is subtracted, and
            // the height keeps a 3:4 ratio. For example, with a 1080 px screen and 117 px spacing,
            // the width is (1080 - 117) / 3 = 321 and the height is (int)(321 / 0.75) = 428.
            columnWidth = (ManhuarenApplication.getScreenWidth() - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_39)) / 3;
            columnHeight = (int) (columnWidth / 0.75f);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            MangaItemViewHolder holder = null;
            if (convertView == null) {
                // New views store their holder as a tag so that recycled views can skip the
                // findViewById lookup.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_column_item, null);
                holder = new MangaItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MangaItemViewHolder) convertView.getTag();
            }
            Manga itemData = (Manga) getItem(position);

            MangaViewDescriptor descriptor = holder.mangaView.getDescriptor();
            descriptor.setMangaId(itemData.getMangaId());
            descriptor.setMangaName(itemData.getMangaName());
            descriptor.setCoverUrl(itemData.getMangaCoverimageUrl());
            // A value of 1 shows the "over" text; any other value shows the update prefix followed
            // by the newest chapter text.
            if (itemData.getMangaIsOver() == 1) {
                descriptor.setUpdateText(ManhuarenApplication.getInstance().getString(R.string.str_column_over));
            } else {
                descriptor.setUpdateText(ManhuarenApplication.getInstance().getString(R.string.str_b_update) + itemData.getMangaNewestContent());
            }
            descriptor.setHeight(columnHeight);
            descriptor.setWidth(columnWidth);
            descriptor.setLogoType(itemData.getMangaLogoType());
            holder.mangaView.setDescriptor(descriptor);
            holder.mangaView.bindData();

            // The cast requires mangaView's parent in lv_column_item to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mangaView.getLayoutParams();
            // Margins are set in both branches because recycled views keep old params: the first
            // cover has no left margin, and every later one gets space_10, so gaps appear only
            // between covers.
            if (position == 0) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0, 0, 0);
            }
            holder.mangaView.setLayoutParams(lp);
            return convertView;
        }

        /**
         * Used only as a convertView tag that holds the cover view reference; it is never bound
         * through a RecyclerView.
         */
        public class MangaItemViewHolder extends RecyclerView.ViewHolder {
            private VerticalMangaView mangaView;

            public MangaItemViewHolder(View itemView) {
                super(itemView);
                mangaView = (VerticalMangaView) itemView.findViewById(R.id.mangaview);
            }
        }
    }
}
