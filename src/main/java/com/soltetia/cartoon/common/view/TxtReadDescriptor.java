package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetTxtDetailEntity;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;

/**
 * Data of TxtDSectionView, a novel's catalogue (the detail page's tab and the reader's dialog): the book and its detail, the chapter read last, the order (1: reversed), whether the cover shows, the header (and its ad) is hidden, more is loaded, the reading history and who hears taps when the context is no BaseActivity.
 */
public class TxtReadDescriptor implements BaseMarker {
    private int bookId;
    private GetTxtDetailEntity detail;
    private long sectionId;
    private int orderType;
    private boolean showCover;
    private boolean hideHeader;
    private boolean loadMore;
    private boolean adEnabled;
    private TxtReadhistoryInfoEntity readHistoryInfo;
    private TxtDSectionView.SectionClickListener payListener;
    private MyListView.OnTopListener onTopListener;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public GetTxtDetailEntity getDetail() {
        return detail;
    }

    public void setDetail(GetTxtDetailEntity detail) {
        this.detail = detail;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public boolean isShowCover() {
        return showCover;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public TxtReadhistoryInfoEntity getReadHistoryInfo() {
        return readHistoryInfo;
    }

    public void setReadHistoryInfo(TxtReadhistoryInfoEntity readHistoryInfo) {
        this.readHistoryInfo = readHistoryInfo;
    }

    public TxtDSectionView.SectionClickListener getPayListener() {
        return payListener;
    }

    public void setPayListener(TxtDSectionView.SectionClickListener payListener) {
        this.payListener = payListener;
    }

    public MyListView.OnTopListener getOnTopListener() {
        return onTopListener;
    }

    public void setOnTopListener(MyListView.OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    public GetTxtDetailEntity getBookInfo() {
        return detail;
    }

    /** The pay cache and the pay manager take the book id under this name. */
    public int getBookType() {
        return bookId;
    }

    public long getReadSectionId() {
        return sectionId;
    }

    public int getSortType() {
        return orderType;
    }

    public void setSortIndex(int sortIndex) {
        this.orderType = sortIndex;
    }

    public boolean hasLineRightMargin() {
        return !showCover;
    }

    public boolean isAdAllowed() {
        return !hideHeader;
    }

    public TxtDSectionView.SectionClickListener getSectionClickListener() {
        return payListener;
    }

}
