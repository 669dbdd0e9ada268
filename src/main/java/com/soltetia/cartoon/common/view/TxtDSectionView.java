/*
 * Shows a book's text sections in a list under an ad header, groups them under volume title rows,
 * marks the last-read section, and opens the reader when a section is tapped. The descriptor
 * carries the book info; refresh() first tags the read section through markReadSection(), then
 * bindSections() may reverse the list once, inserts volume rows, feeds the adapter and scrolls to
 * the read row. The sectionFound flag is shared state: it is written during marking and read
 * during scrolling, so marking must run before binding. A tap on a section row goes through
 * TxtChapterPayManager.checkChapterAccess with readListener, whose callback builds the Intent for
 * the reader.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.TxtReadActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TxtDSectionView extends BaseCustomRlView {

    /**
     * Stays null until setDescriptor() is called; all reads go through getDescriptor(), which
     * never returns null.
     */
    private TxtReadDescriptor descriptor;
    private SectionAdapter adapter;
    private View headView;
    private MangaDetailAdView adView;
    private MyListView listView;
    /**
     * Written by markReadSection() and read by scrollToLastRead(); an early return in
     * markReadSection() leaves it at its previous value rather than resetting it.
     */
    private boolean sectionFound = false;
    /**
     * When false, scrollToLastRead() does nothing, so the list keeps its current scroll position
     * after rebinding.
     */
    private boolean needSelectHadRead = false;

    public void setNeedSelectHadRead(boolean b) {
        needSelectHadRead = b;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.txt_dview_section;
    }

    public TxtDSectionView(Context context) {
        super(context);
    }

    public TxtDSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TxtDSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // The ad header is added before the adapter, so every list position is one higher than the
        // matching adapter index; scrollToLastRead() relies on this.
        listView = findViewById(R.id.listview);

        headView = LayoutInflater.from(context).inflate(R.layout.dview_head_ad, null);
        adView = headView.findViewById(R.id.adview);
        listView.addHeaderView(headView);

        adapter = new SectionAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public boolean isReady() {
        // getDescriptor() never returns null, so this can't throw even before a descriptor is set;
        // it is false in that case because a fresh descriptor is returned.
        return getDescriptor().getBookInfo() != null;
    }

    /**
     * Marking runs before binding so that sectionFound is current when bindSections() scrolls; the
     * result is always false.
     */
    public boolean refresh() {
        markReadHistory();
        bindSections();
        return false;
    }

    @Override
    public TxtReadDescriptor getDescriptor() {
        // When no descriptor is set, a new throwaway instance is built on each call, so anything
        // stored on it is lost.
        return descriptor == null ? new TxtReadDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException for any marker that is not a TxtReadDescriptor.
        this.descriptor = (TxtReadDescriptor) descriptor;
    }

    private void markReadHistory() {
        if (getDescriptor().getBookInfo() == null) {
            return;
        }
        // Only a non-empty section list is searched; the read section id comes from the
        // descriptor.
        if (!StringUtils.isEmptyList(getDescriptor().getBookInfo().getBookWords())) {
            markReadSection(getDescriptor().getBookInfo().getBookWords(), getDescriptor().getReadSectionId());
        }
    }

    /**
     * Linear search that tags only the first section whose id matches; -1 means no read position
     * and returns false without touching sectionFound.
     */
    private boolean markReadSection(ArrayList<TxtBookWordBean> sections, long sectionId) {
        if (StringUtils.isEmptyList(sections) || sectionId == -1) {
            return false;
        }
        sectionFound = false;
        for (int i = 0; i < sections.size(); i++) {
            TxtBookWordBean section = sections.get(i);
            if (section.getSectionId() == sectionId) {
                // An isRead value of 0 means read, as the adapter's row rendering treats it; the
                // history entity attached here later supplies the resume location in
                // openSection().
                section.setIsRead(0);
                section.setReadhistoryInfoEntity(getDescriptor().getReadHistoryInfo());
                sectionFound = true;
                break;
            }
        }
        return sectionFound;
    }

    protected void bindSections() {
        if (getDescriptor().getBookInfo() == null || StringUtils.isEmptyList(getDescriptor().getBookInfo().getBookWords())) {
            return;
        }

        // The flag on the book info makes the reversal happen once: with sort type 1, [A,B,C]
        // becomes [C,B,A] on the first bind, and a second refresh leaves it as is.
        if (getDescriptor().getSortType() == 1 && !getDescriptor().getBookInfo().isBookWordFirstReverse()) {
            Collections.reverse(getDescriptor().getBookInfo().getBookWords());
            getDescriptor().getBookInfo().setBookWordFirstReverse(true);
        }

        // Grouping runs after any reversal, so volume rows are placed for the final order.
        groupVolumes();

        if (adapter != null) {
            adapter.setData(getDescriptor().getBookInfo().getBookWords());
            // Scrolling happens after setData so the positions it picks match the rows just bound.
            scrollToLastRead();
        }
        // The ad only reloads when both descriptor flags allow it, and it is given the current
        // book id first.
        if (adView != null && getDescriptor().isAdEnabled() && getDescriptor().isAdAllowed()) {
            adView.getDescriptor().setBookId(getDescriptor().getBookInfo().getBookId());
            adView.refreshAd();
        }

        // Re-applied on every bind, so the list always uses the descriptor's current top listener.
        listView.setmIOnTopListener(getDescriptor().getOnTopListener());
    }

    /**
     * Selects the first read row in the current order, counting title rows: if a title row is
     * index 0 and the read section is index 2, the selection is position 3.
     */
    private void scrollToLastRead() {
        if (!needSelectHadRead) {
            return;
        }
        if (sectionFound && listView != null) {
            for (int i = 0; i < getDescriptor().getBookInfo().getBookWords().size(); i++) {
                if (getDescriptor().getBookInfo().getBookWords().get(i).getIsRead() == 0) {
                    // +1 for the list header view
                    listView.setSelection(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the list with a title row before each run of sections that share a volumeSort,
     * dropping any title rows from an earlier pass so it can be re-run after reversal. Example:
     * sections with volumeSort [1,1,2] become [T1,s,s,T2,s].
     */
    private void groupVolumes() {
        if (getDescriptor().getBookInfo() == null || StringUtils.isEmptyList(getDescriptor().getBookInfo().getBookWords())) {
            return;
        }
        // Starting at -1 forces a title row before the first section, unless its volumeSort is
        // itself -1.
        int lastVolumeSort = -1;
        ArrayList<TxtBookWordBean> groupBooks = new ArrayList<>();
        for (int i = 0; i < getDescriptor().getBookInfo().getBookWords().size(); i++) {
            TxtBookWordBean book = getDescriptor().getBookInfo().getBookWords().get(i);
            // Title rows are the only entries with a non-empty titleName, which is how they are
            // told apart from real sections.
            if (!StringUtils.isEmptyString(book.getTitleName())) { // 跳过自己添加的分组
                continue;
            }
            if (lastVolumeSort != book.getVolumeSort()) {
                TxtBookWordBean volumeBean = new TxtBookWordBean();
                // A blank volume name falls back to a fixed default label.
                volumeBean.setTitleName(StringUtils.defaultIfBlank(book.getVolumeName(), "正文卷"));
                lastVolumeSort = book.getVolumeSort();
                groupBooks.add(volumeBean);
            }
            groupBooks.add(book);
        }
        // The book info now holds this new list, not the one that was iterated, so later reversals
        // act on the grouped list.
        getDescriptor().getBookInfo().setBookWords(groupBooks);
    }

    /**
     * Turns list scrolling on or off; when enabled and the adapter has four items or fewer, the
     * top listener is fired at once, treating the short list as already at the top.
     */
    public void setScrollViewCanScrolling(boolean isCanScrolling) {
        if (listView != null) {
            listView.setCanScroll(isCanScrolling);
        }
        if (!isCanScrolling) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() <= 4) {
            getDescriptor().getOnTopListener().onTop();
        }
    }

    /**
     * 逆序排列章节列表并刷新
     */
    public void reverseSections(int index) {
        // Needs both book info and the adapter; otherwise nothing is reversed and the sort index
        // is not stored.
        if (getDescriptor().getBookInfo() == null || adapter == null) {
            return;
        }
        if (!StringUtils.isEmptyList(getDescriptor().getBookInfo().getBookWords())) {
            // Reversing the grouped list puts each title after its sections, so grouping is
            // redone: [T1,a,b,T2,c] reverses to [c,T2,b,a,T1] and regroups to [T2,c,T1,b,a].
            Collections.reverse(getDescriptor().getBookInfo().getBookWords());
            groupVolumes();
            adapter.setData(getDescriptor().getBookInfo().getBookWords());
            scrollToLastRead();
        }
        // The sort index is stored even when the section list is empty.
        getDescriptor().setSortIndex(index);
    }

    /**
     * Lets the owner clear the header ad, for example when this view is torn down.
     */
    public void releaseAd() {
        if (adView != null) {
            adView.resetAds();
        }
    }

    /**
     * Only section types 0 and 1 start the reader; every other type leaves this method without any
     * effect.
     */
    private void openSection(TxtBookWordBean section) {
        if (section.getSectionType() != 0 && section.getSectionType() != 1) {
            if (section.getSectionType() != 4) {
                section.getSectionType();
            }
        } else {
            Intent intent = new Intent(context, TxtReadActivity.class);
            intent.putExtra("bookId", getDescriptor().getBookInfo().getBookId());
            intent.putExtra("bookSectionId", section.getSectionId());
            // A resume location is passed only for the read section that markReadSection() gave a
            // history entity.
            if (section.getIsRead() == 0 && section.getReadhistoryInfoEntity() != null) {
                intent.putExtra("bookSectionLocation", section.getReadhistoryInfoEntity().getSectionLocation());
            }
            // The must-pay flag is looked up per book id at open time rather than cached on the
            // row.
            intent.putExtra("isMustPay", MustPayChecker.getTxtComicMustPay(getDescriptor().getBookInfo().getBookId()));
            context.startActivity(intent);
            // The book info records that the reader was opened, for code that checks it later.
            getDescriptor().getBookInfo().setGoToTxtReadActivity(true);
        }
    }

    /**
     * Used instead of the pay check when the context is a ContextThemeWrapper but not a
     * BaseActivity.
     */
    public interface SectionClickListener {

        void onItemAction(int bookType, TxtBookWordBean userBookBean);
    }

    /**
     * Both callbacks clear the shared static isProcessing flag, so the next chapter tap is not
     * blocked whether the chapter opens or the check just completes.
     */
    TxtChapterPayManager.ChapterActionListener readListener = new TxtChapterPayManager.ChapterActionListener() {
        @Override
        public void onChapterReady(TxtBookWordBean chapter) {
            openSection(chapter);
            // The flag is cleared after the Intent is started.
            TxtChapterPayManager.isProcessing = false;
        }

        @Override
        public void onComplete() {
            TxtChapterPayManager.isProcessing = false;
        }
    };

    private class SectionAdapter extends BaseListAdapter<TxtBookWordBean> {

        @Override
        public int getItemViewType(int position) {
            TxtBookWordBean p = (TxtBookWordBean) getItem(position);
            if (p == null) {
                return 1;
            }
            if (!StringUtils.isEmptyString(p.getTitleName())) { // 标题
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            SectionHolder sectionHolder = null;
            TitleHolder titleHolder = null;

            // The view type decides which layout and holder are used; because recycling is split
            // by type, a reused convertView's tag always matches the holder cast below.
            int viewType = getItemViewType(position);

            if (convertView == null) {
                if (viewType == 0) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_txt_section_listview_item_title, null);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_txt_section_listview_item, null);
                    sectionHolder = new SectionHolder(convertView);
                    convertView.setTag(sectionHolder);
                }

            } else {
                if (viewType == 0) {
                    titleHolder = (TitleHolder) convertView.getTag();
                } else {
                    sectionHolder = (SectionHolder) convertView.getTag();
                }
            }

            final TxtBookWordBean userBookBean = (TxtBookWordBean) getItem(position);

            if (viewType == 0) {
                titleHolder.titleText.setText(StringUtils.toStringOrEmpty(userBookBean.getTitleName()));

            } else {
                sectionHolder.sectionText.setText(StringUtils.toStringOrEmpty(userBookBean.getSectionName()));
                // Rows are recycled, so every optional part is hidden first and only re-shown by
                // the rules below.
                sectionHolder.costLayout.setVisibility(View.GONE);
                sectionHolder.lockIcon.setVisibility(View.GONE);
                sectionHolder.newText.setVisibility(View.GONE);
                sectionHolder.promotionText.setVisibility(View.GONE);

                // The lock and promotion logic runs only when the offline state is not 3, 4, 5 or
                // 6.
                boolean hasDownloadBtn = userBookBean.getOfflineState() != 4// 下载中
                        && userBookBean.getOfflineState() != 5
                        && userBookBean.getOfflineState() != 3
                        && userBookBean.getOfflineState() != 6;// 下载完成

                if (hasDownloadBtn) {
                    // When either of the two lowest authority bits is set, every branch below
                    // shows a lock icon of some kind.
                    if ((userBookBean.getAuthority() & 2) == 2 || (userBookBean.getAuthority() & 1) == 1) {
                        // With no user cache, the limited-free icon is shown when hasUnlockDate is
                        // 1, with a date text if beFreeSince is set; otherwise the plain lock icon
                        // is shown.
                        if (TxtChapterPayManager.getUserCache() == null) {
                            if (userBookBean.getHasUnlockDate() == 1) {
                                sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                                sectionHolder.lockIcon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isEmptyString(userBookBean.getBeFreeSince())) {
                                    sectionHolder.promotionText.setVisibility(View.VISIBLE);
                                    sectionHolder.promotionText.setText(TimeUtils.formatDate(userBookBean.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                                sectionHolder.lockIcon.setImageResource(R.mipmap.d_icon_lock);
                            }
                        } else {
                            // The cache entry for the book type maps section ids as strings to
                            // Integers; a value of 1 selects the d_free_suo icon. Any exception
                            // here, including a null cache, leaves map null and the row falls
                            // through to the other icons.
                            HashMap<String, Integer> map = null;
                            try {
                                map = (HashMap<String, Integer>) TxtChapterPayManager.getUserCache().get(getDescriptor().getBookType());
                            } catch (Exception e) {
                            }
                            if (map != null && map.get("" + userBookBean.getSectionId()) != null &&
                                    1 == map.get("" + userBookBean.getSectionId())) {
                                sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                                sectionHolder.lockIcon.setImageResource(R.mipmap.d_free_suo);
                            } else if (userBookBean.getHasUnlockDate() == 1) {
                                sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                                sectionHolder.lockIcon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isEmptyString(userBookBean.getBeFreeSince())) {
                                    sectionHolder.promotionText.setVisibility(View.VISIBLE);
                                    sectionHolder.promotionText.setText(TimeUtils.formatDate(userBookBean.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                                sectionHolder.lockIcon.setImageResource(R.mipmap.d_icon_lock);
                            }
                        }
                    } else {
                        // Without those authority bits, an icon appears only if the cache marks
                        // the section with 1; a null cache throws inside the try and leaves map
                        // null, so no icon is set.
                        HashMap<String, Integer> map = null;
                        try {
                            map = (HashMap<String, Integer>) TxtChapterPayManager.getUserCache().get(getDescriptor().getBookType());
                        } catch (Exception e) {
                        }
                        if (map != null && map.get("" + userBookBean.getSectionId()) != null &&
                                1 == map.get("" + userBookBean.getSectionId())) {
                            sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                            sectionHolder.lockIcon.setImageResource(R.mipmap.d_free_suo);
                        }
                    }
                }

                // A downloading (4) or finished (6) state replaces the lock image chosen above;
                // states 3 and 5 get no icon here.
                if (userBookBean.getOfflineState() == 4) {   // 下载中
                    sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                    sectionHolder.lockIcon.setImageResource(R.mipmap.d_icon_loading);
                } else if (userBookBean.getOfflineState() == 6) {// 下载完成
                    sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                    sectionHolder.lockIcon.setImageResource(R.mipmap.d_icon_download_finish);
                }
                if (userBookBean.getIsRead() == 0) {  //已经阅读
                    sectionHolder.hadReadIcon.setVisibility(View.VISIBLE);
                } else {    //没阅读
                    sectionHolder.hadReadIcon.setVisibility(View.GONE);
                    // Promotion data is looked up by section id and used only for unread rows that
                    // have a non-null entry.
                    if (getDescriptor().getBookInfo() != null && getDescriptor().getBookInfo().getPromotionList() != null && getDescriptor().getBookInfo().getPromotionList().containsKey(userBookBean.getSectionId()) && getDescriptor().getBookInfo().getPromotionList().get(userBookBean.getSectionId()) != null) {
                        sectionHolder.sectionText.setVisibility(View.VISIBLE);
                        // A price of 0 shows a fixed free label instead of the number; the
                        // original price is always shown next to it.
                        if (getDescriptor().getBookInfo().getPromotionList().get(userBookBean.getSectionId()).getMangaCoin() == 0) {
                            sectionHolder.curCostText.setText("免费");
                        } else {
                            sectionHolder.curCostText.setText("" + getDescriptor().getBookInfo().getPromotionList().get(userBookBean.getSectionId()).getMangaCoin());
                        }
                        sectionHolder.originalCostText.setText("" + getDescriptor().getBookInfo().getPromotionList().get(userBookBean.getSectionId()).getOriginalMangaCoin());
                        // OR-ing keeps the paint's existing flags and adds only the
                        // strike-through.
                        sectionHolder.originalCostText.getPaint().setFlags(sectionHolder.originalCostText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        if (!StringUtils.isEmptyString(getDescriptor().getBookInfo().getPromotionList().get(userBookBean.getSectionId()).getPromotionDescription())) {
                            // The cost layout appears only when the promotion has a non-empty
                            // description.
                            sectionHolder.costLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The end margin grows with each visible trailing part: space_35, plus space_15
                // for the lock icon, space_28 for the new label, and the measured promotion text
                // width plus space_12. With only the lock icon visible it is space_35 plus
                // space_15.
                int marginEnd = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_35);
                if (sectionHolder.lockIcon.getVisibility() == View.VISIBLE) marginEnd += (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_15);
                if (sectionHolder.newText.getVisibility() == View.VISIBLE) marginEnd += (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_28);
                if (sectionHolder.promotionText.getVisibility() == View.VISIBLE) {
                    Rect bounds = new Rect();
                    // Text bounds from the view's own paint give the pixel width of the current
                    // promotion string.
                    sectionHolder.promotionText.getPaint().getTextBounds(sectionHolder.promotionText.getText().toString(), 0, sectionHolder.promotionText.getText().toString().length(), bounds);
                    marginEnd += bounds.width();
                    marginEnd += (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_12);
                }
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) sectionHolder.sectionText.getLayoutParams();
                textParams.setMargins(0, 0, marginEnd, 0);
                sectionHolder.sectionText.setLayoutParams(textParams);
                RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) sectionHolder.sectionLabel.getLayoutParams();
                // The label gets the same amount as a negative start margin, keeping its offset
                // paired with the section text's end margin.
                labelParams.setMargins(-marginEnd, 0, 0, 0);
                sectionHolder.sectionLabel.setLayoutParams(labelParams);

                // Sections the cache marks with 1 have their cost layout and promotion text
                // hidden, whatever the earlier rules decided.
                HashMap<String, Integer> map = null;
                try {
                    map = (HashMap<String, Integer>) TxtChapterPayManager.getUserCache().get(getDescriptor().getBookType());
                } catch (Exception e) {
                }
                if (map != null && map.get("" + userBookBean.getSectionId()) != null &&
                        1 == map.get("" + userBookBean.getSectionId())) {
                    sectionHolder.costLayout.setVisibility(View.GONE);
                    sectionHolder.promotionText.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) sectionHolder.lineView.getLayoutParams();
                // The top margin is always space_15; space_20 is added on the right only when the
                // descriptor asks for it.
                if (getDescriptor().hasLineRightMargin()) {
                    int left = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_15);
                    int right = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_20);
                    lineParams.setMargins(0, left, right, 0);
                } else {
                    int diffValue = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_15);
                    lineParams.setMargins(0, diffValue, 0, 0);
                }
                sectionHolder.lineView.setLayoutParams(lineParams);

                // The listener is reset on every bind and captures this row's bean, so recycled
                // rows act on the item they currently show; title rows never get one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In a BaseActivity the pay manager checks access and opens the chapter
                        // through readListener; in any other ContextThemeWrapper the descriptor's
                        // listener is called instead, and other contexts do nothing.
                        if (context instanceof BaseActivity) {
                            TxtChapterPayManager.checkChapterAccess((BaseActivity) context, descriptor.getBookType(), userBookBean, readListener,
                                    ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
                        } else if (context instanceof ContextThemeWrapper) {
                            if (getDescriptor().getSectionClickListener() != null) {
                                getDescriptor().getSectionClickListener().onItemAction(descriptor.getBookType(), userBookBean);
                            }
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Caches the row's child views, so findViewById runs once per inflated row instead of on
         * each bind.
         */
        private class SectionHolder {

            private TextView sectionText;
            private ImageView hadReadIcon;
            private View costLayout;
            private TextView curCostText;
            private TextView originalCostText;
            private ImageView lockIcon;
            private TextView newText;
            private TextView promotionText;
            private View sectionLabel;
            private View lineView;

            public SectionHolder(View itemView) {
                sectionText = itemView.findViewById(R.id.tv_section);
                hadReadIcon = itemView.findViewById(R.id.tv_hadread);
                costLayout = itemView.findViewById(R.id.v_cost_layout);
                curCostText = itemView.findViewById(R.id.tv_cur_cost);
                originalCostText = itemView.findViewById(R.id.tv_original_cost);
                lockIcon = itemView.findViewById(R.id.ic_icon1);
                newText = itemView.findViewById(R.id.tv_new);
                promotionText = itemView.findViewById(R.id.tv_promotionDescription);
                sectionLabel = itemView.findViewById(R.id.section_label);
                lineView = itemView.findViewById(R.id.line);
            }
        }

        /**
         * Holds the single text view of a volume title row.
         */
        private class TitleHolder {

            private TextView titleText;

            public TitleHolder(View itemView) {
                titleText = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
