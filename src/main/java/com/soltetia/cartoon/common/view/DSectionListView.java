/*
 * Shows a manga's chapter lists as one scrolling list with an ad header and an optional source
 * footer, switching among up to three section lists. updateViews builds one SectionAdapter for
 * each non-empty list of the descriptor's manga detail, in the order words, rolls, episodes. When
 * the sort type is 0 it first reverses each list in place, once, and it then binds the adapter at
 * the stored section index through setSectionView. setSelectedSection reverses the same lists
 * again and redraws them. Each row takes a text-only or a cover layout, picks its lock, free,
 * download and promotion markers from the section's fields and ChapterPayManager's pay info, and
 * opens the chapter when clicked. initSubViews must run before updateViews, because updateViews
 * uses the views it creates.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DSectionListView extends DSectionView {
    /**
     * List that holds the ad header, the rows of the selected section and the source footer; it is
     * created in initSubViews.
     */
    private MyListView listView;
    /**
     * Ad view found inside the header layout; it stays null until initSubViews has run, which the
     * ad and click code checks for.
     */
    private MangaDetailAdView adView;
    /**
     * Shared loader instance, used only to load the footer's source logo; rows load their covers
     * through the drawee view instead.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One adapter for each non-empty section list, in the order words, rolls, episodes; the
     * descriptor's section index selects a position in this list, not an adapter kind. Example:
     * with no words but with rolls and episodes, index 0 is rolls and index 1 is episodes.
     */
    private ArrayList<SectionAdapter> adapters = null;
    /**
     * Footer that shows the frame source's text and logo; it is hidden unless the manga detail has
     * isFrame equal to 1.
     */
    private View frameLayout;
    private RecycledImageView sourceLogo;
    private TextView sourceText;
    /**
     * Layout that wraps adView; it is added as the list's header so it scrolls with the rows.
     */
    private View headAdLayout;

    public DSectionListView(Context context) {
        super(context);
    }

    public DSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the list with its header and footer and puts it in sectionLayout, replacing whatever
     * was there; does nothing when sectionLayout is null, which leaves every view field null.
     */
    @Override
    protected void initSubViews() {
        if (sectionLayout == null) {
            return;
        }
        // Inflated with a null parent, so the list only gets layout params when it is added to
        // sectionLayout below.
        listView = (MyListView) LayoutInflater.from(context).inflate(R.layout.dview_section_list, null);
        frameLayout = LayoutInflater.from(context).inflate(R.layout.dview_frame, null);
        frameLayout.setVisibility(View.GONE);
        sourceLogo = (RecycledImageView) frameLayout.findViewById(R.id.tv_frame_source_logo);
        sourceText = (TextView) frameLayout.findViewById(R.id.tv_frame_source);
        headAdLayout = LayoutInflater.from(context).inflate(R.layout.dview_head_ad, null);
        adView = (MangaDetailAdView) headAdLayout.findViewById(R.id.adview);
        listView.addHeaderView(headAdLayout);
        listView.addFooterView(frameLayout);
        // Clearing the container first keeps a repeated call from stacking a second list.
        sectionLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sectionLayout.addView(listView, params);
    }

    /**
     * Rebuilds all section adapters from the current manga detail, then updates the footer and the
     * ad and rebinds the selected section; with no detail it returns early and keeps the old
     * adapters.
     */
    @Override
    protected void updateViews() {
        if (getDescriptor().getMangaDetail() == null) {
            return;
        }
        // The list object is reused across calls, and clear drops the adapters built by the
        // previous call.
        if (adapters == null) {
            adapters = new ArrayList<SectionAdapter>();
        }
        adapters.clear();

        if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())) {
            // The detail's own list is reversed and its flag records this, so with sort type 0
            // each list is reversed only on the first call. Example: called twice with sort type
            // 0, the first call reverses the list and sets the flag, and the second call skips the
            // reversal.
            if (getDescriptor().getSortType() == 0 && !getDescriptor().getMangaDetail().isMangaWordFirstReverse()) {
                Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
                getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
            }
            // Kind 1 marks the words adapter; the show-list type chooses text or cover rows for
            // all of its items.
            SectionAdapter adapter = new SectionAdapter(1, getDescriptor().getMangaDetail().getShowListType());
            adapter.setData(getDescriptor().getMangaDetail().getMangaWords());
            adapters.add(adapter);
        }
        if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())) {
            if (getDescriptor().getSortType() == 0 && !getDescriptor().getMangaDetail().isMangaRollsFirstReverse()) {
                Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
                getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
            }
            // Same one-time reversal rule for the rolls list, whose adapter gets kind 0 and comes
            // after the words adapter.
            SectionAdapter adapter = new SectionAdapter(0, getDescriptor().getMangaDetail().getShowListType());
            adapter.setData(getDescriptor().getMangaDetail().getMangaRolls());
            adapters.add(adapter);
        }
        if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())) {
            if (getDescriptor().getSortType() == 0 && !getDescriptor().getMangaDetail().isMangaEpisodeFirstReverse()) {
                Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
                getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
            }
            // Episodes get kind 2 and are added last, so they take the highest index when present.
            SectionAdapter adapter = new SectionAdapter(2, getDescriptor().getMangaDetail().getShowListType());
            adapter.setData(getDescriptor().getMangaDetail().getMangaEpisode());
            adapters.add(adapter);
        }
        // Any isFrame value other than 1 hides the footer, so the source of an earlier detail does
        // not stay visible.
        if ((getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getIsFrame() == 1)) {
            frameLayout.setVisibility(View.VISIBLE);
            sourceText.setText(StringUtils.toStringOrEmpty(getDescriptor().getMangaDetail().getFrameSource()));
            imageLoader.displayImage(StringUtils.toStringOrEmpty(getDescriptor().getMangaDetail().getFrameSourceLogo()), sourceLogo, ImageOptions.plainOptions());
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        // The ad refreshes only when the descriptor both allows ads and asks for a refresh; the
        // manga id is set on the ad's descriptor before refreshAd runs.
        if (adView != null && getDescriptor().isShowAd() && getDescriptor().isRefreshAd()) {
            adView.getDescriptor().setMangaId(getDescriptor().getMangaDetail().getMangaId());
            adView.refreshAd();
        }

        // Passes the descriptor's top listener to the list, then rebinds the stored index, which
        // setSectionView resets to 0 when the new adapters are fewer.
        listView.setmIOnTopListener(getDescriptor().getOnTopListener());
        setSectionView(getDescriptor().getSectionIndex());
    }

    /**
     * Binds the adapter at the given index and redraws it; does nothing until updateViews has
     * built at least one adapter.
     */
    @Override
    public void setSectionView(int section) {
        if (StringUtils.isEmptyList(adapters)) {
            return;
        }
        // An out-of-range index resets the stored index to 0, and the first adapter is bound.
        if (adapters.size() <= section) {
            section = 0;
        }
        // The corrected index is written back so that later rebinds and clicks use the same
        // adapter. Example: with two adapters, a request for 2 is stored and bound as 0.
        getDescriptor().setSectionIndex(section);
        listView.setAdapter(adapters.get(section));
        adapters.get(section).notifyDataSetChanged();
    }

    /**
     * Turns list scrolling on or off; when turning it on while the list's adapter reports a count
     * of 4 or less, it calls the descriptor's onTop at once. Example: a count of 3 calls onTop,
     * and a count of 5 does not.
     */
    @Override
    public void setScrollViewCanScrolling(boolean canScrolling) {
        if (listView != null) {
            listView.setCanScroll(canScrolling);
        }
        // The count check below reads the list's current adapter, so it runs only once adapters
        // have been built.
        if (StringUtils.isEmptyList(adapters)) {
            return;
        }
        if (canScrolling) {
            if (listView.getAdapter().getCount() <= 4) {
                getDescriptor().getOnTopListener().onTop();
            }
        }
    }

    /**
     * Flips every non-empty section list in place, whatever its current order, stores displayType
     * as the new sort type and redraws every adapter. The reversed flags are set to true so that a
     * later updateViews with sort type 0 does not reverse the lists again. Example: a list [1,2,3]
     * becomes [3,2,1] on one call and [1,2,3] on the next.
     */
    @Override
    public void setSelectedSection(int displayType) {
        if (getDescriptor().getMangaDetail() == null) {
            return;
        }
        // With no adapters built, the lists stay unflipped and the sort type stays unchanged.
        if (StringUtils.isEmptyList(adapters)) {
            return;
        }
        if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())) {
            Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
            getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
        }
        if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())) {
            Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
            getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
        }
        if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())) {
            Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
            getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
        }
        getDescriptor().setSortType(displayType);
        for (SectionAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only resets the header ad; the section rows are not rebuilt here.
     */
    @Override
    public void notifyDataChanged() {
        if (adView != null) {
            adView.resetAds();
        }
    }

    /**
     * Renders one section list; each instance keeps its own kind and display mode, and rows read
     * pay, promotion and borrow data from the enclosing view's descriptor each time they bind, so
     * the same items can draw differently after notifyDataSetChanged.
     */
    private class SectionAdapter extends BaseListAdapter<MangaSectionEntity> {

        /**
         * Which list the adapter was built from, as updateViews sets it: 1 for words, 0 for rolls,
         * 2 for episodes.
         */
        private int sectionKind = 0;
        /**
         * getItemView takes the text layout only for 1; any other value takes the cover layout.
         */
        private int showListType = 0; // 0-show picture,1-hide picture

        public SectionAdapter(int sectionKind, int showListType) {
            super();
            this.sectionKind = sectionKind;
            this.showListType = showListType;
        }

        /**
         * getItemViewType returns showListType for every row, so all rows of one adapter share one
         * type; showListType must stay between 0 and 2, because the list's recycler only accepts
         * types below this count.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return showListType;
        }

        /**
         * Inflates or reuses a row, fills it from the section at position, and sets its click
         * listener. Markers are hidden first and shown again only when their rule holds, because a
         * recycled row keeps the state of the section it showed before.
         */
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            TextViewHolder textHolder = null;
            CoverViewHolder coverHolder = null;
            // A new row stores its holder as the tag and a recycled row returns it; the cast
            // matches because the row type never changes within one adapter.
            if (convertView == null) {
                if (type == 1) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item_no_pic, null);
                    textHolder = new TextViewHolder(convertView);
                    convertView.setTag(textHolder);
                } else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item, null);
                    coverHolder = new CoverViewHolder(convertView);
                    convertView.setTag(coverHolder);
                }
            } else {
                if (type == 1) {
                    textHolder = (TextViewHolder) convertView.getTag();
                } else {
                    coverHolder = (CoverViewHolder) convertView.getTag();
                }
            }
            // Final so that the click listener below captures this row's section.
            final MangaSectionEntity section = getItem(position);
            if (type == 1) {
                textHolder.title.setText(StringUtils.toStringOrEmpty(section.getSectionName()) + " " + StringUtils.toStringOrEmpty(section.getSectionTitle()));
                textHolder.dataView.setText(StringUtils.toStringOrEmpty(section.getReleaseTime()));
                textHolder.lockIcon.setVisibility(View.GONE);
                textHolder.newLabel.setVisibility(View.GONE);
                textHolder.promotionText.setVisibility(View.GONE);
                textHolder.costLayout.setVisibility(View.GONE);
                // The borrow line is filled only when payMangaSections has a non-null entry for
                // this section id whose isBorrowReading is 1: a fixed prefix followed by the
                // formatted remaining borrow time. Otherwise the text is set to empty, which also
                // clears text left by a recycled row.
                if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPayMangaSections() != null && getDescriptor().getMangaDetail().getPayMangaSections().containsKey(section.getSectionId()) && getDescriptor().getMangaDetail().getPayMangaSections().get(section.getSectionId()) != null) {
                    if (getDescriptor().getMangaDetail().getPayMangaSections().get(section.getSectionId()).getIsBorrowReading() == 1) {
                        textHolder.readCodeText.setText("借阅剩余" + TimeUtils.formatTime(getDescriptor().getMangaDetail().getPayMangaSections().get(section.getSectionId()).getBorrowReadingTime()));
                    } else {
                        textHolder.readCodeText.setText("");
                    }
                } else {
                    textHolder.readCodeText.setText("");
                }
                // Lock markers are chosen only for offline states other than 3, 4, 5 and 6; for
                // those states the lock icon stays hidden here, and only states 4 and 6 get an
                // icon below.
                if (!(section.getOfflineState() == 4
                        || section.getOfflineState() == 5
                        || section.getOfflineState() == 3
                        || section.getOfflineState() == 6)) {
                    // Either of the two low authority bits leads to one of the limited-free, lock
                    // or d_free_suo icons. Example: authority 1, 2 or 3 enters this branch, while
                    // 0 or 4 goes to the else branch.
                    if ((section.getAuthority() & 0x02) == 0x02 || (section.getAuthority() & 0x01) == 0x01) {
                        // With no pay info at all, the choice is only between the limited-free
                        // icon (with its free-since text when a date string is given) and the
                        // plain lock icon.
                        if (ChapterPayManager.getPayInfos() == null) {
                            if (section.getHasUnlockDate() == 1) {
                                textHolder.lockIcon.setVisibility(View.VISIBLE);
                                textHolder.lockIcon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isEmptyString(section.getBeFreeSince())) {
                                    textHolder.promotionText.setVisibility(View.VISIBLE);
                                    textHolder.promotionText.setText(TimeUtils.formatTime(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                textHolder.lockIcon.setVisibility(View.VISIBLE);
                                textHolder.lockIcon.setImageResource(R.mipmap.d_icon_lock);
                            }
                        } else {
                            // Pay info is looked up for this manga and then for the section id as
                            // a string; any exception from the lookup is caught and leaves
                            // payInfos null, so the checks below fall through.
                            HashMap<String, Integer> payInfos = null;
                            try {
                                payInfos = ChapterPayManager.getPayInfos().get(getDescriptor().getMangaId());
                            } catch (Exception e) {
                            }
                            // A stored value of 1 for this section takes precedence over the
                            // limited-free and lock icons and shows d_free_suo; the null check
                            // comes first because the comparison unboxes the Integer.
                            if (payInfos != null && payInfos.get(section.getSectionId() + "") != null && 1 == payInfos.get(section.getSectionId() + "")) {
                                textHolder.lockIcon.setVisibility(View.VISIBLE);
                                textHolder.lockIcon.setImageResource(R.mipmap.d_free_suo);
                            } else if (section.getHasUnlockDate() == 1) {
                                textHolder.lockIcon.setVisibility(View.VISIBLE);
                                textHolder.lockIcon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isEmptyString(section.getBeFreeSince())) {
                                    textHolder.promotionText.setVisibility(View.VISIBLE);
                                    textHolder.promotionText.setText(TimeUtils.formatTime(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                textHolder.lockIcon.setVisibility(View.VISIBLE);
                                textHolder.lockIcon.setImageResource(R.mipmap.d_icon_lock);
                            }
                        }
                    } else {
                        // With neither authority bit set, only a pay-info value of 1 shows an
                        // icon, and otherwise the lock icon stays hidden; if getPayInfos() returns
                        // null, the call on it throws and the catch leaves payInfos null.
                        HashMap<String, Integer> payInfos = null;
                        try {
                            payInfos = ChapterPayManager.getPayInfos().get(getDescriptor().getMangaId());
                        } catch (Exception e) {
                        }
                        if (payInfos != null && payInfos.get(section.getSectionId() + "") != null && 1 == payInfos.get(section.getSectionId() + "")) {
                            textHolder.lockIcon.setVisibility(View.VISIBLE);
                            textHolder.lockIcon.setImageResource(R.mipmap.d_free_suo);
                        }
                    }
                }
                // States 4 and 6, which the lock rules above skip, get their own loading and
                // download-finished icons here.
                if (section.getOfflineState() == 4) {
                    textHolder.lockIcon.setVisibility(View.VISIBLE);
                    textHolder.lockIcon.setImageResource(R.mipmap.d_icon_loading);
                } else if (section.getOfflineState() == 6) {
                    textHolder.lockIcon.setVisibility(View.VISIBLE);
                    textHolder.lockIcon.setImageResource(R.mipmap.d_icon_download_finish);
                }

                // The new label is only ever turned on here; the reset above hides it on each
                // bind.
                if (section.getSectionIsNewest() == 1) {
                    textHolder.newLabel.setVisibility(View.VISIBLE);
                }
                // hadReadIcon is set both ways on every bind, so it needs no reset; promotion
                // pricing is filled only for rows whose isRead is not 0.
                if (section.getIsRead() == 0) {
                    textHolder.hadReadIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.hadReadIcon.setVisibility(View.GONE);
                    // Promotion data comes from promotionList keyed by section id and needs a
                    // non-null entry; the current price shows the coin amount, or a fixed label
                    // when that amount is 0.
                    if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPromotionList() != null && getDescriptor().getMangaDetail().getPromotionList().containsKey(section.getSectionId()) && getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()) != null) {
                        textHolder.title.setVisibility(View.VISIBLE);
                        if (getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getMangaCoin() == 0) {
                            textHolder.curCost.setText("免费");
                        } else {
                            textHolder.curCost.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getMangaCoin() + "");
                        }
                        textHolder.originalCost.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getOriginalMangaCoin() + "");
                        // Strike-through is added to the paint's existing flags.
                        textHolder.originalCost.getPaint().setFlags(textHolder.originalCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // The cost block and promotion text appear only when the promotion has a
                        // non-empty description; the prices above are set even when they stay
                        // hidden.
                        if (!StringUtils.isEmptyString(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription())) {
                            textHolder.costLayout.setVisibility(View.VISIBLE);
                            textHolder.promotionText.setVisibility(View.VISIBLE);
                            textHolder.promotionText.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription());
                        }
                    }
                }

                // Right margin for the title, summed from the visible markers: space_15 for the
                // lock icon, space_28 for the new label, and the measured promotion text width
                // plus space_12. Example: lock and new label visible with no promotion text gives
                // space_15 plus space_28 in pixels, each truncated to int.
                int marginRight = 0;
                if (textHolder.lockIcon.getVisibility() == View.VISIBLE) {
                    marginRight = marginRight + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_15);
                }
                if (textHolder.newLabel.getVisibility() == View.VISIBLE) {
                    marginRight = marginRight + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_28);
                }
                if (textHolder.promotionText.getVisibility() == View.VISIBLE) {
                    Rect rect = new Rect();
                    // The width is measured with the view's own paint and current text, so it
                    // matches the string set above.
                    textHolder.promotionText.getPaint().getTextBounds(textHolder.promotionText.getText().toString(), 0, textHolder.promotionText.getText().toString().length(), rect);
                    marginRight = marginRight + rect.width();
                    marginRight = marginRight + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_12);
                }
                // The title gets the sum as its right margin and the section label gets its
                // negative as a left margin, shifting the label left by the same amount; both
                // casts need the views' layout params to be RelativeLayout params.
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) textHolder.title.getLayoutParams();
                titleParam.setMargins(0, 0, marginRight, 0);
                textHolder.title.setLayoutParams(titleParam);

                RelativeLayout.LayoutParams readCodeParam = (RelativeLayout.LayoutParams) textHolder.sectionLabel.getLayoutParams();
                readCodeParam.setMargins(0 - marginRight, 0, 0, 0);
                textHolder.sectionLabel.setLayoutParams(readCodeParam);

                // Runs last, so a pay-info value of 1 hides the promotion text and cost block even
                // when the rules above showed them.
                HashMap<String, Integer> payInfos = null;
                try {
                    payInfos = ChapterPayManager.getPayInfos().get(getDescriptor().getMangaId());
                } catch (Exception e) {
                }
                if (payInfos != null && payInfos.get(section.getSectionId() + "") != null && 1 == payInfos.get(section.getSectionId() + "")) {
                    textHolder.promotionText.setVisibility(View.GONE);
                    textHolder.costLayout.setVisibility(View.GONE);
                }
            } else {
                // Cover rows follow the text-row rules but use icon for the lock marker and label
                // for both the free-since text and the promotion description; the cover image is
                // loaded from the section's image URL.
                coverHolder.title.setText(StringUtils.toStringOrEmpty(section.getSectionName()) + " " + StringUtils.toStringOrEmpty(section.getSectionTitle()));
                coverHolder.cover.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(section.getImageUrl())));
                coverHolder.dataView.setText(StringUtils.toStringOrEmpty(section.getReleaseTime()));
                coverHolder.label.setVisibility(View.GONE);
                coverHolder.icon.setVisibility(View.GONE);
                coverHolder.newLabel.setVisibility(View.GONE);
                coverHolder.costLayout.setVisibility(View.GONE);
                // Same borrow-time rule as in text rows, which clears the borrow text when there
                // is no borrowing entry.
                if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPayMangaSections() != null && getDescriptor().getMangaDetail().getPayMangaSections().containsKey(section.getSectionId()) && getDescriptor().getMangaDetail().getPayMangaSections().get(section.getSectionId()) != null) {
                    if (getDescriptor().getMangaDetail().getPayMangaSections().get(section.getSectionId()).getIsBorrowReading() == 1) {
                        coverHolder.readCodeText.setText("借阅剩余" + TimeUtils.formatTime(getDescriptor().getMangaDetail().getPayMangaSections().get(section.getSectionId()).getBorrowReadingTime()));
                    } else {
                        coverHolder.readCodeText.setText("");
                    }
                } else {
                    coverHolder.readCodeText.setText("");
                }
                // Same offline-state and authority rules as in text rows, applied to icon and
                // label.
                if (!(section.getOfflineState() == 4
                        || section.getOfflineState() == 5
                        || section.getOfflineState() == 3
                        || section.getOfflineState() == 6)) {
                    if ((section.getAuthority() & 0x02) == 0x02 || (section.getAuthority() & 0x01) == 0x01) {
                        if (ChapterPayManager.getPayInfos() == null) {
                            if (section.getHasUnlockDate() == 1) {
                                coverHolder.icon.setVisibility(View.VISIBLE);
                                coverHolder.icon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isEmptyString(section.getBeFreeSince())) {
                                    coverHolder.label.setVisibility(View.VISIBLE);
                                    coverHolder.label.setText(TimeUtils.formatTime(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                coverHolder.icon.setVisibility(View.VISIBLE);
                                coverHolder.icon.setImageResource(R.mipmap.d_icon_lock);
                            }
                        } else {
                            HashMap<String, Integer> payInfos = null;
                            try {
                                payInfos = ChapterPayManager.getPayInfos().get(getDescriptor().getMangaId());
                            } catch (Exception e) {
                            }
                            if (payInfos != null && payInfos.get(section.getSectionId() + "") != null && 1 == payInfos.get(section.getSectionId() + "")) {
                                coverHolder.icon.setVisibility(View.VISIBLE);
                                coverHolder.icon.setImageResource(R.mipmap.d_free_suo);
                            } else if (section.getHasUnlockDate() == 1) {
                                coverHolder.icon.setVisibility(View.VISIBLE);
                                coverHolder.icon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isEmptyString(section.getBeFreeSince())) {
                                    coverHolder.label.setVisibility(View.VISIBLE);
                                    coverHolder.label.setText(TimeUtils.formatTime(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                coverHolder.icon.setVisibility(View.VISIBLE);
                                coverHolder.icon.setImageResource(R.mipmap.d_icon_lock);
                            }
                        }
                    } else {
                        HashMap<String, Integer> payInfos = null;
                        try {
                            payInfos = ChapterPayManager.getPayInfos().get(getDescriptor().getMangaId());
                        } catch (Exception e) {
                        }
                        if (payInfos != null && payInfos.get(section.getSectionId() + "") != null && 1 == payInfos.get(section.getSectionId() + "")) {
                            coverHolder.icon.setVisibility(View.VISIBLE);
                            coverHolder.icon.setImageResource(R.mipmap.d_free_suo);
                        }
                    }
                }
                if (section.getOfflineState() == 4) {
                    coverHolder.icon.setVisibility(View.VISIBLE);
                    coverHolder.icon.setImageResource(R.mipmap.d_icon_loading);
                } else if (section.getOfflineState() == 6) {
                    coverHolder.icon.setVisibility(View.VISIBLE);
                    coverHolder.icon.setImageResource(R.mipmap.d_icon_download_finish);
                }

                if (section.getSectionIsNewest() == 1) {
                    coverHolder.newLabel.setVisibility(View.VISIBLE);
                }
                if (section.getIsRead() == 0) {
                    coverHolder.hadReadIcon.setVisibility(View.VISIBLE);
                } else {
                    coverHolder.hadReadIcon.setVisibility(View.GONE);
                    // The promotion description also goes to label, so a non-empty description
                    // replaces any free-since text set above.
                    if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPromotionList() != null && getDescriptor().getMangaDetail().getPromotionList().containsKey(section.getSectionId()) && getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()) != null) {
                        coverHolder.title.setVisibility(View.VISIBLE);
                        if (getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getMangaCoin() == 0) {
                            coverHolder.curCost.setText("免费");
                        } else {
                            coverHolder.curCost.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getMangaCoin() + "");
                        }
                        coverHolder.originalCost.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getOriginalMangaCoin() + "");
                        coverHolder.originalCost.getPaint().setFlags(coverHolder.originalCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        if (!StringUtils.isEmptyString(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription())) {
                            coverHolder.costLayout.setVisibility(View.VISIBLE);
                            coverHolder.label.setVisibility(View.VISIBLE);
                            coverHolder.label.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription());
                        }
                    }
                }

                // Unlike text rows, the label's width is not measured: the margin is the icon and
                // new-label spaces plus a fixed space_5 added on every row.
                int marginRight = 0;
                if (coverHolder.icon.getVisibility() == View.VISIBLE) {
                    marginRight = marginRight + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_15);
                }
                if (coverHolder.newLabel.getVisibility() == View.VISIBLE) {
                    marginRight = marginRight + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_28);
                }
                marginRight = marginRight + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5);
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) coverHolder.title.getLayoutParams();
                titleParam.setMargins(0, 0, marginRight, 0);
                coverHolder.title.setLayoutParams(titleParam);

                RelativeLayout.LayoutParams readCodeParam = (RelativeLayout.LayoutParams) coverHolder.sectionLabel.getLayoutParams();
                readCodeParam.setMargins(0 - marginRight, 0, 0, 0);
                coverHolder.sectionLabel.setLayoutParams(readCodeParam);

                // The final pay-info override hides both the cost block and label, which also
                // removes any free-since text in label.
                HashMap<String, Integer> payInfos = null;
                try {
                    payInfos = ChapterPayManager.getPayInfos().get(getDescriptor().getMangaId());
                } catch (Exception e) {
                }
                if (payInfos != null && payInfos.get(section.getSectionId() + "") != null && 1 == payInfos.get(section.getSectionId() + "")) {
                    coverHolder.costLayout.setVisibility(View.GONE);
                    coverHolder.label.setVisibility(View.GONE);
                }
            }

            // A new listener is set on each bind so that a recycled row opens the section it now
            // shows; the context must be a BaseActivity, or the cast fails when the row is
            // clicked.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChapterPayManager.openSection((BaseActivity) context, descriptor.getMangaId(), section, mangaSectionListener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
                }
            });
            return convertView;
        }

        /**
         * Holds the text-only row's child views so that findViewById runs only when the row is
         * inflated.
         */
        private class TextViewHolder {
            private TextView title;
            private TextView dataView;
            private TextView newLabel;
            private ImageView hadReadIcon;
            private ImageView lockIcon;
            private TextView promotionText;
            private View costLayout;
            private TextView curCost;
            private TextView originalCost;
            private TextView readCodeText;
            private View sectionLabel;

            public TextViewHolder(View convertView) {
                title = (TextView) convertView.findViewById(R.id.tv_section);
                dataView = (TextView) convertView.findViewById(R.id.tv_section_data);
                hadReadIcon = (ImageView) convertView.findViewById(R.id.tv_hadread);
                lockIcon = (ImageView) convertView.findViewById(R.id.ic_icon1);
                newLabel = (TextView) convertView.findViewById(R.id.tv_new);
                promotionText = (TextView) convertView.findViewById(R.id.tv_promotionDescription);
                costLayout = convertView.findViewById(R.id.v_cost_layout);
                curCost = (TextView) convertView.findViewById(R.id.tv_cur_cost);
                originalCost = (TextView) convertView.findViewById(R.id.tv_original_cost);
                sectionLabel = convertView.findViewById(R.id.section_label);
                readCodeText = (TextView) convertView.findViewById(R.id.tv_readcode_data);
            }
        }

        /**
         * Holds the cover row's child views, including the drawee cover, so that lookups happen
         * only when the row is inflated.
         */
        private class CoverViewHolder {
            private TextView title;
            private SimpleDraweeView cover;
            private TextView dataView;
            private TextView newLabel;
            private ImageView hadReadIcon;
            private ImageView icon;
            private View costLayout;
            private TextView label;
            private TextView curCost;
            private TextView originalCost;
            private TextView readCodeText;
            private View sectionLabel;

            public CoverViewHolder(View convertView) {
                cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_cover);
                title = (TextView) convertView.findViewById(R.id.tv_section);
                dataView = (TextView) convertView.findViewById(R.id.tv_section_data);
                hadReadIcon = (ImageView) convertView.findViewById(R.id.tv_hadread);
                label = (TextView) convertView.findViewById(R.id.tv_label);
                readCodeText = (TextView) convertView.findViewById(R.id.tv_readcode_data);
                icon = (ImageView) convertView.findViewById(R.id.ic_icon1);
                newLabel = (TextView) convertView.findViewById(R.id.tv_new);
                costLayout = convertView.findViewById(R.id.v_cost_layout);
                curCost = (TextView) convertView.findViewById(R.id.tv_cur_cost);
                originalCost = (TextView) convertView.findViewById(R.id.tv_original_cost);
                sectionLabel = convertView.findViewById(R.id.section_label);
            }
        }
    }

    /**
     * Opens the section at a list position, reading it from the adapter at the descriptor's
     * section index. It returns early when the list has no adapter, the list's adapter has no item
     * at that position, no adapters are built, or the stored index is out of range.
     */
    class SectionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listView.getAdapter() == null) {
                return;
            }
            if (listView.getAdapter().getItem(position) == null) {
                return;
            }
            if (StringUtils.isEmptyList(adapters)) {
                return;
            }
            if (adapters.size() <= getDescriptor().getSectionIndex()) {
                return;
            }
            // the ad header occupies the first list position
            int sectionIndex = position;
            // The shift applies whenever adView exists, and position 0, the header itself, is
            // clamped to the first item. Example: position 3 opens item 2, and position 0 opens
            // item 0.
            if (adView != null) {
                sectionIndex = sectionIndex - 1;
                if (sectionIndex < 0) {
                    sectionIndex = 0;
                }
            }
            // The item is read from the adapter stored at the section index using the shifted
            // position, not from the list's own adapter.
            SectionAdapter adapter = adapters.get(getDescriptor().getSectionIndex());

            ChapterPayManager.openSection(((BaseActivity) context), descriptor.getMangaId(), adapter.getItem(sectionIndex), mangaSectionListener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
        }
    }
}
