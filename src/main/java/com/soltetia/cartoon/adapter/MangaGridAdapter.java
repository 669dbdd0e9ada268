/*
 * Binds a list of manga entries into a three-column grid in which each entry is drawn either as a
 * manga cell or as an ad cell, chosen by the entry's own view type. The constructor works out one
 * cover size from the screen width, and both cell types use it. The setters only store flags.
 * getItemView reads those flags on every bind, so a change shows once the list redraws. A cell's
 * holder is built and stored as the view's tag when the view is first inflated, read back from the
 * tag when the view is recycled, and then filled from the item.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.MangaListAdDescriptor;
import com.soltetia.cartoon.common.view.adview.MangaListAdView;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.kankan.manhua.R;

public class MangaGridAdapter extends BaseListAdapter<HomeMangaMoreResultEntity> {

    private LayoutInflater inflater;

    /**
     * Manga cells show the newest-content line only when this is set, and it is also handed to ad
     * cells through their descriptor.
     */
    private boolean showSection;
    private boolean showCompleted;
    private boolean showUpdateTime = false;
    private boolean adVisible = false;

    public static final int TYPE_MANGA = 0;
    public static final int TYPE_AD = 1;

    private int itemWidth;
    private int itemHeight;
    private String pageSource;

    public MangaGridAdapter(Context context, boolean showSection, boolean showCompleted, String pageSource) {
        this.inflater = LayoutInflater.from(context);
        this.showSection = showSection;
        this.showCompleted = showCompleted;
        float screenWidth = ManhuarenApplication.getScreenWidth();
        // three columns separated by four spacings, cover keeps a 3:4 ratio
        itemWidth = (int) ((screenWidth - context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10) * 4) / 3);
        // Example: a 1080 px screen with a 30 px spacing gives (1080 - 120) / 3 = 320 px wide, and
        // 320 / 0.75 = 426.67, which is cut to 426 px high.
        itemHeight = (int) (itemWidth / 0.75f);
        this.pageSource = pageSource;
    }

    /**
     * Stored only and copied into each ad descriptor on its next bind.
     */
    public void setAdVisible(boolean adVisible) {
        this.adVisible = adVisible;
    }

    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    public void setShowCompleted(boolean showCompleted) {
        this.showCompleted = showCompleted;
    }

    public void setShowUpdateTime(boolean showUpdateTime) {
        this.showUpdateTime = showUpdateTime;
    }

    /**
     * An empty list reports a manga cell. Otherwise the entry chooses its own type, and
     * getItemView builds views only for TYPE_MANGA and TYPE_AD.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.isEmptyList(getData())) {
            return TYPE_MANGA;
        }
        return getItem(position).getViewType();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MangaViewHolder mangaViewHolder = null;
        AdViewHolder holder = null;
        int type = getItemViewType(position);

        // A fresh view gets its holder stored as its tag. The recycling branch below casts that
        // tag back, which depends on the list handing back views of the same type.
        if (view == null) {
            switch (type) {
                case TYPE_MANGA:
                    view = inflater.inflate(R.layout.gv_item_manga, null);
                    mangaViewHolder = new MangaViewHolder(view);
                    // Built from the cover's current params, then width and height are replaced
                    // with the computed size so every cover in the grid matches.
                    RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(mangaViewHolder.cover.getLayoutParams());
                    alp.width = itemWidth;
                    alp.height = itemHeight;
                    mangaViewHolder.cover.setLayoutParams(alp);
                    view.setTag(mangaViewHolder);
                    break;
                case TYPE_AD:
                    view = inflater.inflate(R.layout.gv_item_manga_ad, null);
                    holder = new AdViewHolder(view);
                    view.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_MANGA:
                    mangaViewHolder = (MangaViewHolder) view.getTag();
                    break;
                case TYPE_AD:
                    holder = (AdViewHolder) view.getTag();
                    break;
            }
        }

        HomeMangaMoreResultEntity item = getItem(position);
        if (type == TYPE_MANGA) {
            // Resets the cover before the new image loads, so a recycled cell does not keep
            // showing the previous manga's cover.
            mangaViewHolder.cover.setImageResource(R.mipmap.mhr_ic_default);
            if (item != null) {
                mangaViewHolder.name.setText(StringUtils.toStringOrEmpty(item.getMangaName()));
                mangaViewHolder.name.setSelected(true);
                if (showSection) {
                    mangaViewHolder.section.setVisibility(View.VISIBLE);
                    mangaViewHolder.section.setText(StringUtils.toStringOrEmpty(item.getMangaNewestContent()));
                } else {
                    mangaViewHolder.section.setVisibility(View.GONE);
                }
                mangaViewHolder.cover.setController(DraweeHierarchies.buildUriController(item.getMangaCoverimageUrl()));
                if (showCompleted) {
                    // A zero over flag hides the completed badge, and any other value shows it.
                    mangaViewHolder.overIcon.setVisibility(item.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    mangaViewHolder.overIcon.setVisibility(View.GONE);
                }
                // Update-time mode overrides showSection: the section line is hidden even when
                // enabled, and the newest content moves to the sub line with a fixed prefix.
                if (showUpdateTime) {
                    mangaViewHolder.name.setGravity(Gravity.LEFT);
                    mangaViewHolder.name.setEllipsize(TextUtils.TruncateAt.END);
                    mangaViewHolder.section.setVisibility(View.GONE);
                    mangaViewHolder.subContent.setVisibility(View.VISIBLE);
                    mangaViewHolder.subContent.setText("更新至" + StringUtils.toStringOrEmpty(item.getMangaNewestContent()));
                } else {
                    mangaViewHolder.subContent.setVisibility(View.GONE);
                }
            }
        } else if (type == TYPE_AD) {
            // The descriptor already held by the ad view is reused, every field is overwritten for
            // this position, and it is set back before loadAd so the load uses the current values.
            // This branch reads the item without a null check.
            MangaListAdDescriptor descriptor = holder.adView.getDescriptor();
            descriptor.setAds(item.getAd().getAds());
            descriptor.setPosition(position);
            // Ad cells here always start at offset zero within their ad list.
            descriptor.setOffset(0);
            descriptor.setItemWidth(itemWidth);
            descriptor.setItemHeight(itemHeight);
            descriptor.setShowSection(showSection);
            descriptor.setPageSource(pageSource);
            descriptor.setAdVisible(adVisible);
            holder.adView.setDescriptor(descriptor);
            holder.adView.loadAd();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Caches the child lookups once per inflated manga cell, so recycled cells skip findViewById.
     */
    private static class MangaViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView section;
        ImageView overIcon;
        TextView subContent;

        private MangaViewHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            name = (TextView) view.findViewById(R.id.tv_cartoon_name);
            section = (TextView) view.findViewById(R.id.tv_cartoon_section);
            subContent = (TextView) view.findViewById(R.id.tv_sub_content);
            overIcon = (ImageView) view.findViewById(R.id.iv_is_over);
        }
    }

    /**
     * Holds the ad view of an inflated ad cell. Binding works only through that view's descriptor.
     */
    private static class AdViewHolder {
        private MangaListAdView adView;

        private AdViewHolder(View view) {
            adView = (MangaListAdView) view.findViewById(R.id.adview);
        }
    }
}
