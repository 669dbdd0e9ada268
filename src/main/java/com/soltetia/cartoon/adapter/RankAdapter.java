/*
 * Renders a ranking list whose entries are either manga rows or ad rows, chosen per entry by its
 * getType value. getItemView inflates a view and stores its holder as the tag when no view is
 * recycled, otherwise reads the holder back from the tag, and then fills it from the entry.
 * rankType is fixed at construction and picks the side icon, whether the hot count and score show,
 * and the ad title. An ad row's close callback removes its entry from the shared data list and
 * refreshes the whole list.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.RankAdDescriptor;
import com.soltetia.cartoon.common.view.adview.RankAdView;
import com.soltetia.cartoon.entity.GetRankEntity;
import com.kankan.manhua.R;

import java.text.DecimalFormat;

/**
 * 首页排行榜适配器
 */
public class RankAdapter extends BaseListAdapter<GetRankEntity> {
    /**
     * Values returned by GetRankEntity.getType; getItemView only builds rows for these two.
     */
    public static final int TYPE_RANK_ITEM = 0;
    public static final int TYPE_AD = 1;
    /**
     * Rank category set by the constructor. Types 0 to 4 each get their own icon, 0 also shows the
     * score, and 0 to 3 get an ad title.
     */
    private int rankType = -1;

    public RankAdapter(int type) {
        rankType = type;
    }

    /**
     * A null entry counts as a rank row; otherwise the entry's own type is used. This lets the
     * list hand back a recycled view only for rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return 0;
        } else {
            return getItem(position).getType();
        }
    }

    /**
     * ListView requires every value from getItemViewType to lie between 0 and this count minus
     * one, so entry types must stay below 10.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    private void loadCover(String url, SimpleDraweeView imageView) {
        imageView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(url)));
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type is assigned; the other stays null and is not
        // used below.
        RankItemHolder holder = null;
        RankAdViewHolder holder3 = null;
        int type = getItemViewType(position);
        // A fresh view gets its holder stored as the tag, which the else branch reads back when
        // the same view is recycled for a row of this type.
        if (convertView == null) {
            switch (type) {
                case TYPE_RANK_ITEM:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_rank_item, null);
                    holder = new RankItemHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_AD:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_aditem, null);
                    holder3 = new RankAdViewHolder(convertView);
                    convertView.setTag(holder3);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_RANK_ITEM:
                    holder = (RankItemHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    holder3 = (RankAdViewHolder) convertView.getTag();
                    break;
            }
        }

        GetRankEntity item = getItem(position);
        if (type == TYPE_RANK_ITEM) {
            loadCover(item.getMangaCoverimageUrl(), holder.coverView);
            holder.rankView.setVisibility(View.VISIBLE);
            // getPosition is the entry's own zero-based rank, not the list index. Rank 0 shows "1"
            // on the icon_h_rank_1 badge, and ranks 3 and up share icon_h_rank_other.
            holder.rankView.setText((item.getPosition()+1) + "");
            if(item.getPosition() == 0){
                holder.rankView.setBackgroundResource(R.mipmap.icon_h_rank_1);
            }else if(item.getPosition() == 1){
                holder.rankView.setBackgroundResource(R.mipmap.icon_h_rank_2);
            }else if(item.getPosition() == 2){
                holder.rankView.setBackgroundResource(R.mipmap.icon_h_rank_3);
            }else {
                holder.rankView.setBackgroundResource(R.mipmap.icon_h_rank_other);
            }

            // Change code 1, 2 or 3 puts the up, flat or down arrow in the right slot after the
            // name. Any other code clears the slot, so a recycled row does not keep the previous
            // entry's arrow.
            if(item.getMangaChange() == 1){
                Drawable leftDrawable;

                // The getDrawable overload that takes a theme exists only from API 21; older
                // devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_h_top_up, parent.getContext().getTheme());
                } else {
                    leftDrawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_h_top_up);
                }
                // setCompoundDrawables draws a drawable only within its own bounds, so the bounds
                // are first set to the drawable's natural size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, leftDrawable, null);
            }else if(item.getMangaChange() == 2){
                Drawable leftDrawable;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_h_top_flat, parent.getContext().getTheme());
                } else {
                    leftDrawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_h_top_flat);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, leftDrawable, null);
            }else if(item.getMangaChange() == 3){
                Drawable leftDrawable;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_h_top_down, parent.getContext().getTheme());
                } else {
                    leftDrawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_h_top_down);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, leftDrawable, null);
            }else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }

            holder.nameView.setText(StringUtils.toStringOrEmpty(item.getMangaName()));
            holder.updateView.setText(ManhuarenApplication.getInstance().getString(R.string.str_update_to) + StringUtils.toStringOrEmpty(item.getMangaNewestContent()));
            holder.contentView.setText(StringUtils.toStringOrEmpty(item.getMangaIntro()));

            // Each of rank types 0 to 4 gets its own icon; other types set no icon here.
            if(rankType == 0){
                holder.niceIconView.setImageResource(R.mipmap.icon_classify_hot);
            }else if(rankType == 1){
                holder.niceIconView.setImageResource(R.mipmap.icon_h_nice);
            }else if(rankType == 2){
                holder.niceIconView.setImageResource(R.mipmap.icon_rank_collect);
            }else if(rankType == 3){
                holder.niceIconView.setImageResource(R.mipmap.icon_rank_comment);
            }else if(rankType == 4){
                holder.niceIconView.setImageResource(R.mipmap.icon_rank_up);
            }
            /* 排行类型 -1、0、1、2、3 之外才显示热度数据 */
            if (rankType != -1 && rankType != 0 && rankType != 2 && rankType != 1 && rankType != 3) {
                holder.niceIconView.setVisibility(View.VISIBLE);
                holder.niceCountView.setVisibility(View.VISIBLE);
                holder.niceCountView.setText(StringUtils.toStringOrEmpty(item.getMangaHot()));
            } else {
                holder.niceIconView.setVisibility(View.INVISIBLE);
                holder.niceCountView.setVisibility(View.INVISIBLE);
            }
            if(rankType == 0){
                // The ".0" pattern keeps one decimal and needs no integer digit, so a score of
                // 8.56 shows as "8.6分" and 0.5 shows as ".5分".
                DecimalFormat df = new DecimalFormat(".0");
                holder.gradeView.setText(df.format(item.getMangaScore()) + "分");
                holder.gradeView.setVisibility(View.VISIBLE);
            }else{
                holder.gradeView.setVisibility(View.GONE);
            }
        } else if (type == TYPE_AD) {
            // The descriptor taken from the ad view gets this row's position, the entry's ads and,
            // for rank types 0 to 3, a title. It is then handed back before the view is reset.
            RankAdDescriptor descriptor = holder3.adView.getDescriptor();
            descriptor.setPosition(position);
            descriptor.setAds(item.getAd().getAds());
            if (rankType == 0) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_top30));
            } else if (rankType == 1) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_new));
            } else if (rankType == 2) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_collect));
            } else if (rankType == 3) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_comment));
            }
            holder3.adView.setDescriptor(descriptor);
            holder3.adView.reset();

            // The listener captures the position this row was bound at, removes that index from
            // the adapter's data, and then redraws all rows.
            holder3.adView.setCloseAdCallback(new RankAdView.AdCloseListener() {

                @Override
                public void onCloseAd(int adPosition, int adType) {
                    RankAdapter.this.getData().remove(position);
                    RankAdapter.this.notifyDataSetChanged();

                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when the row is inflated.
     */
    private class RankItemHolder {
        private SimpleDraweeView coverView;
        private TextView rankView;
        private TextView nameView;
        private TextView contentView;
        private TextView updateView;
        private TextView gradeView;
        /** 用于显示热乎,收藏等标记索引 **/
        private TextView niceCountView;
        private ImageView niceIconView;

        public RankItemHolder(View item) {
            rankView = (TextView) item.findViewById(R.id.tv_rank);
            coverView = (SimpleDraweeView) item.findViewById(R.id.iv_cartoon_conver);
            nameView = (TextView) item.findViewById(R.id.tv_cartoon_name);
            contentView = (TextView) item.findViewById(R.id.tv_cartoon_content);
            updateView = (TextView) item.findViewById(R.id.tv_cartoon_update);
            niceCountView = (TextView) item.findViewById(R.id.tv_nice_count);
            niceIconView = (ImageView) item.findViewById(R.id.iv_nice);
            gradeView = (TextView) item.findViewById(R.id.tv_grade);
        }
    }

    /**
     * Caches the ad view of an ad row, found once when the row is inflated.
     */
    private class RankAdViewHolder {
        private RankAdView adView;

        public RankAdViewHolder(View item) {
            adView = (RankAdView) item.findViewById(R.id.rank_ad);
        }
    }
}
