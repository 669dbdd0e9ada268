/*
 * Fills a three-column category grid whose cells are either comic entries or ad slots, both
 * carried by the same Manga bean. getItemViewType reads each bean's view type. getItemView
 * inflates or reuses a row for that type, keeping its holder in the view tag, then fills a
 * descriptor for the cell view and calls bindData. Cell width and height are computed once in the
 * constructor and shared by both types, and each cell's left margin is chosen from its column.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaViewDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.common.view.adview.AdViewDescriptor;
import com.soltetia.cartoon.common.view.adview.VerticalMangaAdView;
import com.kankan.manhua.R;

/**
 * 分类列表适配器
 * ,广告和漫画集(使用的是漫画bean)
 * 动态设置了单元格的间隔
 */
public class ColumnAdapter extends BaseListAdapter<GetSectionMangaListBean.Manga> {

    /**
     * These are the values getItemViewType hands back; getItemView handles exactly these two when
     * matching each bean's view type.
     */
    public static final int TYPE_MANGA = 0;
    public static final int TYPE_AD = 1;
    private int itemHeight = 0;
    private int itemWidth = 0;
    private String sourceTitle;

    /**
     * The space_39 spacing total is subtracted before dividing by three. For example, a 1080 px
     * shorter side and 117 px spacing give w = 963, itemWidth = 321 and itemHeight = (int)(321 /
     * 0.75f) = 428, a 3:4 cell.
     */
    public ColumnAdapter(String title) {
        int w = ManhuarenApplication.getMinScreenSide()
                - (int) ManhuarenApplication.getInstance().getResources()
                .getDimension(R.dimen.space_39);//减去列间距
        itemWidth = w / 3;//每列宽度
        itemHeight = (int) (itemWidth / 0.75f);
        this.sourceTitle = title;
    }

    @Override
    public int getItemViewType(int position) {
        // With empty data there is no bean to ask, so the comic type is returned.
        if (StringUtils.isEmptyList(getData())) {
            return TYPE_MANGA;
        }
        GetSectionMangaListBean.Manga temp = getItem(position);
        return temp.get_viewType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        MangaHolder mangaHolder = null;
        AdHolder adHolder = null;
        // A row is inflated only when no view is passed in for reuse. Its holder goes into the
        // view tag so later calls recover it without looking up child views again.
        if (convertView == null) {
            switch (itemType) {
                case TYPE_MANGA:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.lv_column_item, null);
                    mangaHolder = new MangaHolder(convertView);
                    convertView.setTag(mangaHolder);
                    break;
                case TYPE_AD:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.lv_column_aditem, null);
                    adHolder = new AdHolder(convertView);
                    convertView.setTag(adHolder);
                    break;
            }
        } else {
            // ListView hands back a view of the same item type, so the tag is cast according to
            // this position's type.
            switch (itemType) {
                case TYPE_MANGA:
                    mangaHolder = (MangaHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    adHolder = (AdHolder) convertView.getTag();
                    break;
            }
        }
        GetSectionMangaListBean.Manga item = getItem(position);
        switch (itemType) {
            case TYPE_MANGA:
                // The descriptor is taken from the view, updated, set back, and then drawn by
                // bindData. The size fields give every comic cell the constructor's width and
                // height.
                MangaViewDescriptor mangaDescriptor = mangaHolder.mangaView
                        .getDescriptor();
                mangaDescriptor.setMangaId(item.getMangaId());// id
                mangaDescriptor.setMangaName(item.getMangaName());// 名字
                mangaDescriptor.setCoverUrl(item.getMangaCoverimageUrl());// 图片
                // A finished comic (value 1) shows the finished label; otherwise the update label
                // is followed by the bean's newest content.
                if (item.getMangaIsOver() == 1) {
                    mangaDescriptor.setUpdateInfo(ManhuarenApplication.getInstance()
                            .getString(R.string.str_column_over));
                } else {
                    mangaDescriptor.setUpdateInfo(ManhuarenApplication
                            .getInstance().getString(R.string.str_b_update)
                            + item.getMangaNewestContent());
                }
                mangaDescriptor.setHeight(itemHeight);
                mangaDescriptor.setWidth(itemWidth);
                mangaDescriptor.setLogoType(item.getMangaLogoType());// 设置图标
                mangaHolder.mangaView.setDescriptor(mangaDescriptor);
                mangaHolder.mangaView.bindData();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mangaHolder.mangaView.getLayoutParams();
                // The column is position % 3, and the left margin shrinks from column 0 to column
                // 2 (space_10, space_7, space_4). Top, right and bottom margins are zero.
                switch (position % 3) {
                    case 0:
                        layoutParams.setMargins(
                                (int)ManhuarenApplication.getInstance().getResources()
                                        .getDimension(R.dimen.space_10), 0, 0, 0);
                        break;
                    case 1:
                        layoutParams.setMargins(
                                (int)ManhuarenApplication.getInstance().getResources()
                                        .getDimension(R.dimen.space_7), 0, 0, 0);
                        break;
                    case 2:
                        layoutParams.setMargins(
                                (int)ManhuarenApplication.getInstance().getResources()
                                        .getDimension(R.dimen.space_4), 0, 0, 0);
                        break;
                }
                mangaHolder.mangaView.setLayoutParams(layoutParams);

                break;
            case TYPE_AD:
                AdViewDescriptor adDescriptor = adHolder.adView.getDescriptor();
                // Ads get the comic cell's width and height, zero spacing, grid mode on, and their
                // list position.
                adDescriptor.setAds(item.getAd().getAds());
                adDescriptor.setPosition(position);

                adDescriptor.setSpacing(0);
                adDescriptor.setWidth(itemWidth);
                adDescriptor.setHeight(itemHeight);
                adDescriptor.setInGrid(true);
                adHolder.adView.setDescriptor(adDescriptor);
                adHolder.adView.bindData();
                RelativeLayout.LayoutParams layoutParams_ad = (RelativeLayout.LayoutParams) adHolder.adView.getLayoutParams();
                // These are the same column margins as the comic cells, so ads line up with
                // neighbouring comics.
                switch (position % 3) {
                    case 0:
                        layoutParams_ad.setMargins(
                                (int)ManhuarenApplication.getInstance().getResources()
                                        .getDimension(R.dimen.space_10), 0, 0, 0);
                        break;
                    case 1:
                        layoutParams_ad.setMargins(
                                (int)ManhuarenApplication.getInstance().getResources()
                                        .getDimension(R.dimen.space_7), 0, 0, 0);
                        break;
                    case 2:
                        layoutParams_ad.setMargins(
                                (int)ManhuarenApplication.getInstance().getResources()
                                        .getDimension(R.dimen.space_4), 0, 0, 0);
                        break;
                }
                adHolder.adView.setLayoutParams(layoutParams_ad);
                break;
        }

        return convertView;
    }

    /**
     * Holds only the comic view; although it extends the RecyclerView holder, it is kept here in a
     * view tag.
     */
    public static class MangaHolder extends RecyclerView.ViewHolder {
        private VerticalMangaView mangaView;

        public MangaHolder(View view) {
            super(view);
            mangaView = (VerticalMangaView) view.findViewById(R.id.mangaview);
        }
    }

    /**
     * Holds the ad view, found once when the row is inflated.
     */
    private static class AdHolder {

        private VerticalMangaAdView adView;

        private AdHolder(View view) {
            adView = (VerticalMangaAdView) view.findViewById(R.id.adview);
        }

    }
}
