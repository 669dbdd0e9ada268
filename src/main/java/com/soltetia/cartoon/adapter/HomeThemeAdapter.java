/*
 * Binds a list of home-page theme entities to an ExpandableListView, where each theme is a group
 * and its numeric type picks the header layout and the kind of children. Only manga-type and
 * rank-type groups have children: manga items are packed three to a child row, and rank items take
 * one row each, with each item's own type choosing between a ranked entry and an ad slot.
 * getGroupView and getChildView inflate a layout only when no recycled view is given, keep a
 * holder in the view's tag, and then rebind every field from the shared themes list. Type
 * membership is tested throughout against comma-delimited strings. Row clicks are forwarded to
 * listeners set from outside, and closing a rank ad removes that item from the shared list and
 * redraws the list.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HomeActivityDescriptor;
import com.soltetia.cartoon.common.view.HomeActivityView;
import com.soltetia.cartoon.common.view.HomeCartoonDescriptor;
import com.soltetia.cartoon.common.view.HomeCartoonView;
import com.soltetia.cartoon.common.view.HomeTopicDescriptor;
import com.soltetia.cartoon.common.view.HomeTopicView;
import com.soltetia.cartoon.common.view.HomeTypeDescriptor;
import com.soltetia.cartoon.common.view.HomeTypeView;
import com.soltetia.cartoon.common.view.adview.HomeRankAdDescriptor;
import com.soltetia.cartoon.common.view.adview.HomeRankAdView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HomeMangaThemeEntity;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeThemeAdapter extends BaseExpandableListAdapter {
    
    /**
     * The list handed to setThemes, not a copy; null and empty both make every count method return
     * zero, so no views are requested.
     */
    private ArrayList<HomeThemeEntity> themes;
    /**
     * Passed to each visible cartoon view every time a manga row is bound, so a listener set later
     * reaches only rows bound after that call.
     */
    private HomeCartoonView.CartoonClickListener cartoonClickListener;

    private HomeCartoonView.PromoteClickListener promoteClickListener;
    /**
     * Read when a refresh click happens rather than when the click listener is built, so setting
     * it later still affects rows that are already on screen.
     */
    private HomeThemeAdapter.RefreshListener refreshListener;
    /**
     * A single animation object, fading from alpha 0.1 to 1.0, shared by every cartoon view that
     * is animated; each qualifying bind resets its duration and restarts it.
     */
    private Animation fadeAnimation = new AlphaAnimation(0.1f,1.0f);
    /**
     * Zero by default, which disables the fade; see the check in getChildView, which also needs a
     * theme id of 1.
     */
    private int animationGate = 0;
    /**
     * Each set is wrapped in commas so that a lookup of "," + type + "," matches whole numbers
     * only: type 6 gives ",6,", which is found here, while type 16 gives ",16,", which is not,
     * even though "16" contains "6".
     */
    public static final String MANGA_TYPES = ",1,6,7,8,";
    public static final String TOPIC_TYPES = ",2,";
    public static final String TYPE_TYPES = ",3,";
    public static final String ACTIVITY_TYPES = ",4,";
    public static final String RANK_TYPES = ",5,";

    /**
     * Values a rank item reports through getItemType; getChildView builds a view only for these
     * two, and both must stay below getChildTypeCount.
     */
    public static final int CHILD_TYPE_RANK_ITEM = 0;
    public static final int CHILD_TYPE_RANK_AD = 9;

    /**
     * Receives the theme whose refresh control was tapped, together with that row's refresh icon,
     * so the receiver can change the icon while it reloads the theme.
     */
    public interface RefreshListener{
        void onRefresh(HomeThemeEntity theme, ImageView refreshIcon);
    }

    public void setRefreshListener(HomeThemeAdapter.RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    
    /**
     * Does not redraw anything; the caller must call notifyDataSetChanged afterwards for the list
     * to pick up the new data.
     */
    public void setThemes(ArrayList<HomeThemeEntity> themes) {
        this.themes = themes;
    }

    public ArrayList<HomeThemeEntity> getThemes() {
        return themes;
    }

    /**
     * Any value of 1 or more turns on the fade for rows of the theme whose id is 1.
     */
    public void setAnimationGate(int gate){
        this.animationGate = gate;
    }
    
    /**
     * The theme's raw type is used directly as the group view type, so every type that reaches the
     * list must lie between 0 and 199 to fit getGroupTypeCount.
     */
    @Override
    public int getGroupType(int groupPosition) {
        if (themes == null || themes.size() == 0) {
            return -1;
        }
        return themes.get(groupPosition).getType();
    }

    /**
     * A fixed upper bound rather than a count of the types in use; the list keeps a separate
     * recycle pool for each type below it.
     */
    @Override public int getGroupTypeCount() {
        return 200;
    }

    @Override public int getChildTypeCount() {
        return 200;
    }

    /**
     * Rank groups report each item's own type, 0 or 9, so ranked entries and ad slots recycle
     * apart; all other groups reuse their group type, which the list keeps in a separate pool from
     * group headers.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (themes == null || themes.size() == 0) {
            return -1;
        }

        if(RANK_TYPES.contains("," + themes.get(groupPosition).getType() + ",")){
            HomeRankThemeEntity.RankItem rankItem = themes.get(groupPosition).getRankTheme().getItems().get(childPosition);
            return rankItem.getItemType();
        }

        return themes.get(groupPosition).getType();
    }

    @Override
    public int getGroupCount() {
        if (themes == null) {
            return 0;
        }
        return themes.size();
    }

    /**
     * Only manga and rank groups have children; topic, type and activity groups show everything in
     * their header view and return zero here.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (themes == null || themes.size() == 0) {
            return 0;
        }
        int type = themes.get(groupPosition).getType();
        if (MANGA_TYPES.contains("," + type + ",")) {
            if (themes.get(groupPosition).getMangaTheme().getItems() == null ||
                themes.get(groupPosition).getMangaTheme().getItems().size() == 0) {
                return 0;
            }
            // Rounds up to whole rows of three: 7 items give 7 / 3 = 2, and 7 % 3 = 1 adds a third
            // row, which holds only the seventh item.
            int childrenCount = themes.get(groupPosition).getMangaTheme().getItems().size() / 3;
            if (themes.get(groupPosition).getMangaTheme().getItems().size() % 3 != 0) {
                childrenCount++;
            }
            return childrenCount;
        } else if(RANK_TYPES.contains("," + type + ",")) {
            if (themes.get(groupPosition).getRankTheme().getItems() == null ||themes.get(groupPosition).getRankTheme().getItems().size() == 0) {
                return 0;
            }
            return themes.get(groupPosition).getRankTheme().getItems().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (themes == null || themes.size() == 0) {
            return null;
        }
        return themes.get(groupPosition);
    }

    /**
     * Returns null when there is no data or when the group type has no children; otherwise it
     * indexes the manga or rank item list with childPosition.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (themes == null || themes.size() == 0) {
            return null;
        }

        int type = themes.get(groupPosition).getType();

        if (MANGA_TYPES.contains("," + type + ",")) {
            if (themes.get(groupPosition).getMangaTheme().getItems() == null ||
                themes.get(groupPosition).getMangaTheme().getItems().size() == 0) {
                return null;
            }
            return themes.get(groupPosition).getMangaTheme().getItems().get(childPosition);
        }else if(RANK_TYPES.contains("," + type + ",")) {
            if (themes.get(groupPosition).getRankTheme().getItems() == null || themes.get(groupPosition).getRankTheme().getItems().size() == 0) {
                return null;
            }
            return themes.get(groupPosition).getRankTheme().getItems().get(childPosition);
        }

        return null;
    }

    /**
     * Ids are not used; hasStableIds reports false, so the list does not rely on these values to
     * track rows.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Resolves the group type once, then creates or reuses the holder that matches it, and finally
     * binds that theme's data into the holder.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int viewType = getGroupType(groupPosition);
        
        MangaTitleHolder mangaTitleHolder = null;
        TopicHolder topicHolder = null;
        TypeHolder typeHolder = null;
        ActivityHolder activityHolder = null;
        RankTitleHolder rankTitleHolder = null;
        
        // Inflated without a parent, so the layout's root layout parameters are not applied and
        // the list supplies its own.
        if (convertView == null) {
            if (MANGA_TYPES.contains("," + viewType + ",")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.lv_h_mangas_title, null);
                mangaTitleHolder = new MangaTitleHolder(convertView);
                convertView.setTag(mangaTitleHolder);
            }else if(TOPIC_TYPES.contains("," + viewType + ",")){
                //专题xml加载
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.lv_h_topic, null);
                topicHolder = new TopicHolder(convertView);
                convertView.setTag(topicHolder);
            }else if(TYPE_TYPES.contains("," + viewType + ",")){
                //类型xml加载
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.lv_h_type, null);
                typeHolder = new TypeHolder(convertView);
                convertView.setTag(typeHolder);
            }else if(ACTIVITY_TYPES.contains("," + viewType + ",")){
                //活动xml加载
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.lv_h_activity, null);
                activityHolder = new ActivityHolder(convertView);
                convertView.setTag(activityHolder);
            }else if(RANK_TYPES.contains("," + viewType + ",")){
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.view_home_rank_title, null);
                rankTitleHolder = new RankTitleHolder(convertView);
                convertView.setTag(rankTitleHolder);
            }
        }else{
            if (MANGA_TYPES.contains("," + viewType + ",")) {
                mangaTitleHolder = (MangaTitleHolder) convertView.getTag();
            }else if(TOPIC_TYPES.contains("," + viewType + ",")){
                topicHolder = (TopicHolder) convertView.getTag();
            }else if(TYPE_TYPES.contains("," + viewType + ",")){
                typeHolder = (TypeHolder) convertView.getTag();
            }else if(ACTIVITY_TYPES.contains("," + viewType + ",")){
                activityHolder = (ActivityHolder) convertView.getTag();
            }else if(RANK_TYPES.contains("," + viewType + ",")){
                rankTitleHolder = (RankTitleHolder) convertView.getTag();
            }
        }

        // A type outside every set leaves all holders null and binds nothing, and in that case a
        // null convertView is returned unchanged.
        HomeThemeEntity theme = themes.get(groupPosition);

        if (MANGA_TYPES.contains("," + viewType + ",")) {
            if (theme.getMangaTheme() != null) {
                mangaTitleHolder.themeIcon.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(theme.getMangaTheme().getIcon())));
                mangaTitleHolder.themeTitle.setText(StringUtils.toStringOrEmpty(theme.getMangaTheme().getTitle()));
                mangaTitleHolder.themeInfo.setText(StringUtils.toStringOrEmpty(theme.getMangaTheme().getSubtitle()));
                mangaTitleHolder.themePic.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(theme.getMangaTheme().getMoreIcon())));
                // The first group on the page hides its spacer and line views; every other group
                // turns them back on, because a recycled header may have had them hidden.
                if (groupPosition == 0) {
                    mangaTitleHolder.spaceView.setVisibility(View.GONE);
                    mangaTitleHolder.lineView.setVisibility(View.GONE);
                }else{
                    mangaTitleHolder.spaceView.setVisibility(View.VISIBLE);
                    mangaTitleHolder.lineView.setVisibility(View.VISIBLE);
                }
            }
            // isShow is stored on the theme entity, so the event fires only the first time this
            // header is bound, not on every scroll; replacing the list with new entities makes it
            // fire again.
            if (!theme.isShow()) {
                EventTracker.trackEmptyStringPair(parent.getContext(),  StringUtils.toStringOrEmpty(theme.getMangaTheme().getTitle()), "");
                theme.setIsShow(true);
            }
        } else if (TOPIC_TYPES.contains("," + viewType + ",")) { 
            //漫画专题类型
            HomeTopicDescriptor topicDescriptor = new HomeTopicDescriptor();
            topicDescriptor.setTopicTheme(theme.getTopicTheme());
            topicHolder.topicView.setDescriptor(topicDescriptor);
            topicHolder.topicView.refresh();
            // Tells the view whether it heads the page, matching the spacer handling used for
            // manga and rank headers.
            if(groupPosition == 0){
                topicHolder.topicView.setIsFirst(true);
            }else{
                topicHolder.topicView.setIsFirst(false);
            }
            
        } else if (TYPE_TYPES.contains("," + viewType + ",")) {
            //类型专题
            HomeTypeDescriptor typeDescriptor = new HomeTypeDescriptor();
            typeDescriptor.setItems(theme.getTypeTheme().getItems());
            typeHolder.typeView.setDescriptor(typeDescriptor);
            typeHolder.typeView.refresh();
            if(groupPosition == 0){
                typeHolder.typeView.setIsFirst(true);
            }else{
                typeHolder.typeView.setIsFirst(false);
            }
            
        } else if(ACTIVITY_TYPES.contains("," + viewType + ",")) {
            HomeActivityDescriptor activityDescriptor = new HomeActivityDescriptor();
            activityDescriptor.setActivityTheme(theme.getActivityTheme());
            activityHolder.activityView.setDescriptor(activityDescriptor);
            activityHolder.activityView.refresh();
            if(groupPosition == 0){
                activityHolder.activityView.setIsFirst(true);
            }else{
                activityHolder.activityView.setIsFirst(false);
            }
            
        } else if(RANK_TYPES.contains("," + viewType + ",")) {
            // The rank header only needs its icon; the URL passes through toStringOrEmpty, so a
            // null becomes an empty Uri instead of a failed parse.
            rankTitleHolder.iconView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(theme.getRankTheme().getIcon())));
            if(groupPosition == 0){
                rankTitleHolder.spaceView.setVisibility(View.GONE);
                rankTitleHolder.lineView.setVisibility(View.GONE);
            }else{
                rankTitleHolder.spaceView.setVisibility(View.VISIBLE);
                rankTitleHolder.lineView.setVisibility(View.VISIBLE);
            }
            // Same fire-once tracking as manga headers, keyed on the theme's isShow flag.
            if(!theme.isShow()) {
                EventTracker.trackEmptyStringPair(parent.getContext(), "", "");
                theme.setIsShow(true);
            }
        }

        return convertView;
    }

    /**
     * Works out both the group type, which picks the manga or rank branch, and the child type,
     * which picks the rank row or the ad layout, then creates or reuses a holder and binds it.
     */
    @Override 
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int viewType = getGroupType(groupPosition);
        int childType = getChildType(groupPosition, childPosition);

        CartoonsHolder cartoonsHolder = null;
        RankItemHolder rankItemHolder = null;
        RankAdHolder rankAdHolder = null;

        if (convertView == null) {
            if (MANGA_TYPES.contains("," + viewType + ",")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.view_home_cartoons, null);
                cartoonsHolder = new CartoonsHolder(convertView);
                convertView.setTag(cartoonsHolder);
            }else if(RANK_TYPES.contains("," + viewType + ",")){
                // A rank child whose item type is neither 0 nor 9 leaves both rank holders null,
                // and nothing is inflated for it.
                if(childType == CHILD_TYPE_RANK_ITEM){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.view_home_rank_item, null);
                    rankItemHolder = new RankItemHolder(convertView);
                    convertView.setTag(rankItemHolder);
                }else if(childType == CHILD_TYPE_RANK_AD){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.view_home_rank_aditem, null);
                    rankAdHolder = new RankAdHolder(convertView);
                    convertView.setTag(rankAdHolder);
                }
            }
        }else{
            if (MANGA_TYPES.contains("," + viewType + ",")) {
                cartoonsHolder = (CartoonsHolder) convertView.getTag();
            }else if(RANK_TYPES.contains("," + viewType + ",")){
                // If the recycled view's tag is a different holder class from the one this child
                // type needs, the cast throws and the catch block inflates a fresh view of the
                // right layout.
                try {
                    if (childType == CHILD_TYPE_RANK_ITEM) {
                        rankItemHolder = (RankItemHolder) convertView.getTag();
                    } else if (childType == CHILD_TYPE_RANK_AD) {
                        rankAdHolder = (RankAdHolder) convertView.getTag();
                    }
                } catch (Exception e) {
                    if (childType == CHILD_TYPE_RANK_ITEM) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.view_home_rank_item, null);
                        rankItemHolder = new RankItemHolder(convertView);
                        convertView.setTag(rankItemHolder);
                    } else if (childType == CHILD_TYPE_RANK_AD) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.view_home_rank_aditem, null);
                        rankAdHolder = new RankAdHolder(convertView);
                        convertView.setTag(rankAdHolder);
                    }
                }
            }
        }

        if (MANGA_TYPES.contains("," + viewType + ",")) {
            //查看当前组件中是否多出现不完整的一行
            int outSize = themes.get(groupPosition).getMangaTheme().getItems().size() - 1;
            for (int i = 0; i < 3; i++) {
                // Slot i of row r maps to item r * 3 + i, so row 1 shows items 3, 4 and 5.
                int dataPosition = childPosition * 3 + i;
                if(dataPosition <= outSize) {
                    HomeMangaThemeEntity.Item mItem = (HomeMangaThemeEntity.Item) themes.get(groupPosition).getMangaTheme().getItems().get(dataPosition);

                    int themeId = themes.get(groupPosition).getId();
                    HomeCartoonDescriptor descriptor = new HomeCartoonDescriptor();
                    //作者
                    descriptor.setMangaAuthor(StringUtils.toStringOrEmpty(mItem.getMangaAuthor()));
                    //id
                    descriptor.setMangaId(mItem.getMangaId());
                    //封面
                    descriptor.setMangaCover(StringUtils.toStringOrEmpty(mItem.getMangaCover()));
                    //名称
                    descriptor.setMangaName(StringUtils.toStringOrEmpty(mItem.getMangaName()));
                    //内容
                    descriptor.setMangaNewestContent(StringUtils.toStringOrEmpty(mItem.getMangaNewestContent()));

                    descriptor.setThemeTitle(StringUtils.toStringOrEmpty(themes.get(groupPosition).getMangaTheme().getTitle()));

                    //推广
                    descriptor.setPromoteLogo(StringUtils.toStringOrEmpty(mItem.getPromoteLogo()));
                    descriptor.setPromoteTitle(StringUtils.toStringOrEmpty(mItem.getPromoteTitle()));
                    descriptor.setPromoteImage(StringUtils.toStringOrEmpty(mItem.getPromoteImage()));
                    descriptor.setPromoteSkipType(mItem.getPromoteSkipType());
                    descriptor.setPromoteId(mItem.getPromoteId());
                    descriptor.setPromoteRouteUrl(StringUtils.toStringOrEmpty(mItem.getPromoteRouteUrl()));
                    descriptor.setPromoteRouteParams(StringUtils.toStringOrEmpty(mItem.getPromoteRouteParams()));
                    descriptor.setIsShowAdSign(mItem.getIsShowAdSign());
                    descriptor.setAdSignUrl(mItem.getAdSignUrl());

                    // Made visible again on every bind, because a recycled row may have had this
                    // slot hidden when it was a short last row.
                    cartoonsHolder.cartoonViews[i].setVisibility(View.VISIBLE);
                    cartoonsHolder.cartoonViews[i].setPromoteViewClick(promoteClickListener);
                    cartoonsHolder.cartoonViews[i].setOnCartoonViewClick(cartoonClickListener);
                    cartoonsHolder.cartoonViews[i].setDescriptor(descriptor);
                    descriptor.setPosition(dataPosition);

                    // Only rows of the theme with id 1 fade in, and only after setAnimationGate
                    // has raised the gate; all qualifying slots share the one fadeAnimation.
                    if (themeId == 1 && animationGate >= 1) {
                        fadeAnimation.setDuration(800);
                        cartoonsHolder.cartoonViews[i].setAnimation(fadeAnimation);
                        fadeAnimation.startNow();
                    }

                    // Refresh runs before the newest-content toggle below, so the toggle's result
                    // is what stays on screen.
                    cartoonsHolder.cartoonViews[i].refresh();
                    // Newest content shows when the group type is 7 and the skip type is 0, or
                    // when the skip type is 1 and there is text to show; every other case hides
                    // it, which also clears a recycled slot that showed it before.
                    if (viewType == 7 && mItem.getPromoteSkipType() == 0) {
                        cartoonsHolder.cartoonViews[i].showNewestContent();
                    } else if (mItem.getPromoteSkipType() == 1 && !StringUtils.isEmptyString(mItem.getMangaNewestContent())) {
                        //显示文字
                        cartoonsHolder.cartoonViews[i].showNewestContent();
                    } else {
                        cartoonsHolder.cartoonViews[i].hideNewestContent();
                    }

                    // Tracks each manga item once, using the item's own isShow flag, apart from
                    // the header's flag.
                    if (!mItem.isShow() && themes.get(groupPosition) != null && themes.get(groupPosition).getMangaTheme() != null) {
                        EventTracker.trackEmptyStringPair(parent.getContext(), themes.get(groupPosition).getMangaTheme().getTitle(), mItem.getMangaName());
                        mItem.setIsShow(true);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the slot's width, so the remaining items in
                    // a short row keep their column positions.
                    cartoonsHolder.cartoonViews[i].setVisibility(View.INVISIBLE);
                }
            }
            // 最后一行显示换一下按钮
            cartoonsHolder.refreshText.setVisibility(View.GONE);
            cartoonsHolder.refreshLayout.setVisibility(View.GONE);
            cartoonsHolder.refreshIcon.setVisibility(View.GONE);
            // Only the last row shows the divider, and the refresh controls too when the theme's
            // allowRefresh is 1: with 3 rows that is childPosition 2, since getChildrenCount
            // equals 2 + 1.
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                cartoonsHolder.dividerView.setVisibility(View.VISIBLE);
                HomeThemeEntity themeEntity = themes.get(groupPosition);
                if (themeEntity != null) {
                    int allowRefresh = themeEntity.getAllowRefresh();
                    if(allowRefresh == 1){//1 可换一换
                        cartoonsHolder.refreshText.setVisibility(View.VISIBLE);
                        cartoonsHolder.refreshLayout.setVisibility(View.VISIBLE);
                        cartoonsHolder.refreshIcon.setVisibility(View.VISIBLE);
                        // The theme is kept on the text view's tag, and the click listener below
                        // carries the same theme and this row's icon.
                        cartoonsHolder.refreshText.setTag(themeEntity);
                        cartoonsHolder.refreshLayout.setOnClickListener(createRefreshListener(themeEntity,cartoonsHolder.refreshIcon));
                    }
                }
            }else {
                cartoonsHolder.dividerView.setVisibility(View.GONE);
            }
        }else if(RANK_TYPES.contains("," + viewType + ",")){
                // Rank children reuse the holder chosen from the item's own type, so this branch
                // and the ad branch never share a layout.
                if(childType == CHILD_TYPE_RANK_ITEM){
                    HomeRankThemeEntity.RankItem rankItem = themes.get(groupPosition).getRankTheme().getItems().get(childPosition);

                    // Ranks are zero-based, so shown as rank + 1; ranks 0, 1 and 2 each get their
                    // own badge and all others share one, for example rank 4 shows "5" on the
                    // shared badge.
                    rankItemHolder.rankView.setText(""+(rankItem.getRank() + 1));
                    if(rankItem.getRank() == 0){
                        rankItemHolder.rankView.setBackgroundResource(ResourceIds.mipmap.icon_h_rank_1);
                    }else if(rankItem.getRank() == 1){
                        rankItemHolder.rankView.setBackgroundResource(ResourceIds.mipmap.icon_h_rank_2);
                    }else if(rankItem.getRank() == 2) {
                        rankItemHolder.rankView.setBackgroundResource(ResourceIds.mipmap.icon_h_rank_3);
                    }else{
                        rankItemHolder.rankView.setBackgroundResource(ResourceIds.mipmap.icon_h_rank_other);
                    }

                    // Trend values 1, 2 and 3 each put a different icon on the right of the name;
                    // any other value clears the compound drawables, so a recycled row does not
                    // keep an older icon.
                    if (rankItem.getTrend() == 1) {
                        Drawable drawable;
                        // The overload that takes a theme is used only from API 21 up, and older
                        // devices use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable= parent.getContext().getResources().getDrawable(ResourceIds.mipmap.icon_h_top_up,parent.getContext().getTheme());
                        } else {
                            drawable= parent.getContext().getResources().getDrawable(ResourceIds.mipmap.icon_h_top_up);
                        }
                        // setCompoundDrawables draws nothing for a drawable without bounds, so the
                        // bounds are set from the drawable's minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rankItemHolder.nameView.setCompoundDrawables(null, null, drawable, null); //设置右图标
                    } else if (rankItem.getTrend() == 2) {
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable= parent.getContext().getResources().getDrawable(ResourceIds.mipmap.icon_h_top_flat,parent.getContext().getTheme());
                        } else {
                            drawable= parent.getContext().getResources().getDrawable(ResourceIds.mipmap.icon_h_top_flat);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rankItemHolder.nameView.setCompoundDrawables(null, null, drawable, null); //设置右图标
                    } else if (rankItem.getTrend() == 3) {
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable= parent.getContext().getResources().getDrawable(ResourceIds.mipmap.icon_h_top_down,parent.getContext().getTheme());
                        } else {
                            drawable= parent.getContext().getResources().getDrawable(ResourceIds.mipmap.icon_h_top_down);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rankItemHolder.nameView.setCompoundDrawables(null, null, drawable, null); //设置右图标
                    }else{
                        rankItemHolder.nameView.setCompoundDrawables(null, null, null, null);
                    }

                    // Null cover URLs become an empty Uri through loadImage, so the draw never
                    // gets a null Uri.
                    loadImage(rankItem.getCover(), rankItemHolder.coverView);

                    rankItemHolder.nameView.setText(StringUtils.toStringOrEmpty(rankItem.getName()));
                    rankItemHolder.updateView.setText(parent.getContext().getString(ResourceIds.string.str_update_to)+ StringUtils.toStringOrEmpty(rankItem.getLastUpdate()));
                    rankItemHolder.niceCountView.setText(StringUtils.formatCount(rankItem.getNiceCount()));
                    rankItemHolder.contentView.setText(StringUtils.toStringOrEmpty(rankItem.getContent()));
                    // The pattern keeps one decimal place and no required integer digit: a grade
                    // of 8.56 shows "8.6", and 0.5 shows ".5".
                    DecimalFormat df = new DecimalFormat(".0");
                    rankItemHolder.gradeView.setText(df.format(rankItem.getGrade())+"");
                    rankItemHolder.gradeView.setVisibility(View.VISIBLE);
                    // Tracks each ranked entry once through the item's own isShow flag.
                    if (!rankItem.isShow()) {
                        EventTracker.trackEmptyStringPair(parent.getContext(),"", rankItem.getName());
                        rankItem.setIsShow(true);
                    }
                }else if(childType == CHILD_TYPE_RANK_AD){
                    HomeRankThemeEntity.RankItem rankItem = themes.get(groupPosition).getRankTheme().getItems().get(childPosition);
                    // Leaves the view as it came when the item has no ad data or no ad view was
                    // found, so nothing is bound.
                    if(rankItem == null || rankItem.getAd() == null || rankAdHolder == null || rankAdHolder.adView == null){
                        return convertView;
                    }
                    // Reuses the descriptor that the ad view already holds and overwrites its
                    // fields, including the positions that the close callback later gets back.
                    HomeRankAdDescriptor adDescriptor = rankAdHolder.adView.getDescriptor();
                    adDescriptor.setAdId(rankItem.getAd().getAdId());
                    adDescriptor.setChildPosition(childPosition);
                    adDescriptor.setGroupPosition(groupPosition);
                    adDescriptor.setAds(rankItem.getAd().getAds());
                    rankAdHolder.adView.setDescriptor(adDescriptor);
                    rankAdHolder.adView.refresh();
                    // A new callback is set on each bind; its groupPosition and childPosition
                    // parameters hide the ones of getChildView and come from the ad view when the
                    // ad is closed.
                    rankAdHolder.adView.setCloseAdCallback(new HomeRankAdView.CloseAdCallback() {
                        @Override
                        public void onCloseAd(int groupPosition, int childPosition) {
                            if(themes == null){
                                return;
                            }
                            // The positions were saved at bind time and the list may have changed
                            // since, so both are checked against the current sizes before any
                            // lookup.
                            if(groupPosition >= 0 && groupPosition < themes.size()){
                                HomeRankThemeEntity rankThemeEntity = themes.get(groupPosition).getRankTheme();
                                if(rankThemeEntity == null || rankThemeEntity.getItems() == null){
                                    return;
                                }
                                if(childPosition >= 0 && childPosition < rankThemeEntity.getItems().size()){
                                    // Removes the item only if it is still an ad, so that if rows
                                    // shifted, a ranked entry now at that index is not deleted;
                                    // the removal changes the caller's list too.
                                    if(CHILD_TYPE_RANK_AD == themes.get(groupPosition).getRankTheme().getItems().get(childPosition).getItemType()){
                                        themes.get(groupPosition).getRankTheme().getItems().remove(childPosition);
                                        HomeThemeAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                    
                }
        }
        
        return convertView;
    }

    /**
     * Null URLs are turned into an empty string first, because Uri.parse cannot take null.
     */
    private void loadImage(String url, SimpleDraweeView simpleDraweeView) {
        Uri uri = Uri.parse(StringUtils.toStringOrEmpty(url));
        simpleDraweeView.setImageURI(uri);
    }
    
    /**
     * Only rank rows can be selected through the list; manga rows handle taps through their
     * cartoon views' own listeners.
     */
    @Override 
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        int viewType = getGroupType(groupPosition);
        if (RANK_TYPES.contains("," + viewType + ",")) {
            return true;
        }
        
        return false;
    }

    public void setPromoteClickListener(HomeCartoonView.PromoteClickListener promoteClickListener) {
        this.promoteClickListener = promoteClickListener;
    }

    public void setCartoonClickListener(HomeCartoonView.CartoonClickListener cartoonClickListener) {
        this.cartoonClickListener = cartoonClickListener;
    }

    /**
     * 换一换
     */
    public View.OnClickListener createRefreshListener(final HomeThemeEntity theme,final ImageView refreshIcon) {
        // Each last manga row gets its own listener that captures its theme and icon, so a tap
        // refreshes that theme and no other.
        return new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // The listener is set on the refresh layout, so this check passes for it; the call
                // is skipped while no RefreshListener is set.
                if (view.getId() == ResourceIds.id.rl_refresh_layout) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh(theme,refreshIcon);
                    }
                }
            }
        };
    }

    /**
     * Caches the header views of a manga group so that rebinding a recycled header skips
     * findViewById.
     */
    private static class MangaTitleHolder {
        private SimpleDraweeView themeIcon;
        private TextView themeTitle;
        private TextView themeInfo;
        private SimpleDraweeView themePic;
        private View spaceView;
        private View lineView;

        public MangaTitleHolder(final View view) {
            themeIcon = (SimpleDraweeView) view.findViewById(ResourceIds.id.iv_theme);
            themeTitle = (TextView) view.findViewById(ResourceIds.id.tv_theme);
            themeInfo = (TextView) view.findViewById(ResourceIds.id.tv_theme_info);
            themePic = (SimpleDraweeView) view.findViewById(ResourceIds.id.iv_theme_pic);
            spaceView = (View)view.findViewById(ResourceIds.id.space);
            lineView = (View)view.findViewById(com.johnny.R.id.line1);
        }
    }

    private static class CartoonsHolder {
        /**
         * Index i holds the cartoon view for column i, which getChildView fills from item row * 3
         * + i.
         */
        private HomeCartoonView cartoonViews[] = new HomeCartoonView[3];
        //最后一行
        private RelativeLayout refreshLayout;
        private TextView refreshText;
        private ImageView refreshIcon;
        private View dividerView;

        public CartoonsHolder(final View view) {
            cartoonViews[0] = (HomeCartoonView) view.findViewById(ResourceIds.id.position1);
            cartoonViews[1] = (HomeCartoonView) view.findViewById(ResourceIds.id.position2);
            cartoonViews[2] = (HomeCartoonView) view.findViewById(ResourceIds.id.position3);
            //最后一行
            refreshLayout = (RelativeLayout) view.findViewById(ResourceIds.id.rl_refresh_layout);
            refreshText = (TextView) view.findViewById(ResourceIds.id.tv_refresh);
            refreshIcon = (ImageView) view.findViewById(ResourceIds.id.iv_refresh);
            // Shown only on a group's last row, where getChildView also decides whether the
            // refresh controls appear.
            dividerView = (View) view.findViewById(com.johnny.R.id.line1);
        }
    }

    private static class TopicHolder {
        private HomeTopicView topicView;

        public TopicHolder(final View view) {
            topicView = (HomeTopicView) view.findViewById(ResourceIds.id.view_topic);
        }
    }
    
    
    private static class TypeHolder {
        private HomeTypeView typeView;
        public TypeHolder(final View view) {
            typeView = (HomeTypeView) view.findViewById(ResourceIds.id.view_type);
        }
    }
    
    private static class ActivityHolder {
        private HomeActivityView activityView;
        public ActivityHolder(final View view) {
            activityView = (HomeActivityView) view.findViewById(ResourceIds.id.view_activity);
        }
    }

    /**
     * Caches the rank header views; getChildView's counterpart getGroupView sets only the icon,
     * spacer and line.
     */
    private static class RankTitleHolder {
        private SimpleDraweeView iconView;
        private TextView moreButton;
        private View spaceView;
        private View lineView;
        public RankTitleHolder(final View view) {
            iconView = (SimpleDraweeView)view.findViewById(ResourceIds.id.iv_icon_rank);
            moreButton = (TextView) view.findViewById(ResourceIds.id.tv_more_btn);
            spaceView = (View)view.findViewById(ResourceIds.id.space);
            lineView = (View)view.findViewById(ResourceIds.id.line);
        }
    }
    
    /**
     * Caches every field view of one ranked entry, filled in by the rank branch of getChildView.
     */
    private static class RankItemHolder {
        private TextView rankView;
        private SimpleDraweeView coverView;
        private TextView nameView;
        private TextView contentView;
        private TextView updateView;
        private TextView niceCountView;
        private ImageView niceIcon;
        private TextView gradeView;

        public RankItemHolder(final View view) {
            rankView = (TextView)view.findViewById(ResourceIds.id.tv_rank);
            coverView = (SimpleDraweeView)view.findViewById(ResourceIds.id.iv_cartoon_conver);
            nameView = (TextView)view.findViewById(ResourceIds.id.tv_cartoon_name);
            contentView = (TextView)view.findViewById(ResourceIds.id.tv_cartoon_content);
            updateView = (TextView)view.findViewById(ResourceIds.id.tv_cartoon_update);
            niceCountView = (TextView)view.findViewById(ResourceIds.id.tv_nice_count);
            niceIcon = (ImageView)view.findViewById(ResourceIds.id.iv_nice);
            gradeView = (TextView) view.findViewById(ResourceIds.id.tv_grade);
        }
    }

    /**
     * Holds the ad view whose existing descriptor getChildView updates in place for each bind.
     */
    private static class RankAdHolder {
        private HomeRankAdView adView;
        public RankAdHolder(final View view) {
            adView = (HomeRankAdView)view.findViewById(ResourceIds.id.rank_ad);
        }
    }
}
