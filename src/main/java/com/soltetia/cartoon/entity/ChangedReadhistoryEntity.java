/*
 * Carries one row of a mixed reading-history list, which can be a manga entry, a novel entry or a
 * date heading. The class stores all of these side by side and checks none of them. Every field
 * keeps its Java default (0, null or false) until a setter runs. The booleans are plain flags that
 * whoever builds the list sets row by row.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * One row of the reading history: a manga (readhistoryType 0) or a novel (1), or a date title (titleView).
 */
public class ChangedReadhistoryEntity implements Serializable {
    private int readhistoryType;
    private ReadhistoryInfoEntity mangaReadhistory;
    private TxtReadhistoryInfoEntity bookReadhistory;
    /**
     * Setting a title does not clear the two payload fields, and setting a payload does not clear
     * the title, so several may be non-null at once.
     */
    private String titleView;
    /**
     * Defaults to false, and nothing here works it out from the row's place in the list, so the
     * list builder sets it.
     */
    private boolean last;
    private boolean showTitleSpace;
    private boolean select;
    private boolean detailLoadSuccess;

    public int getReadhistoryType() {
        return readhistoryType;
    }

    public void setReadhistoryType(int readhistoryType) {
        this.readhistoryType = readhistoryType;
    }

    public ReadhistoryInfoEntity getMangaReadhistory() {
        return mangaReadhistory;
    }

    public void setMangaReadhistory(ReadhistoryInfoEntity mangaReadhistory) {
        this.mangaReadhistory = mangaReadhistory;
    }

    public TxtReadhistoryInfoEntity getBookReadhistory() {
        return bookReadhistory;
    }

    public void setBookReadhistory(TxtReadhistoryInfoEntity bookReadhistory) {
        this.bookReadhistory = bookReadhistory;
    }

    public String getTitleView() {
        return titleView;
    }

    public void setTitleView(String titleView) {
        this.titleView = titleView;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isShowTitleSpace() {
        return showTitleSpace;
    }

    public void setShowTitleSpace(boolean showTitleSpace) {
        this.showTitleSpace = showTitleSpace;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDetailLoadSuccess() {
        return detailLoadSuccess;
    }

    public void setDetailLoadSuccess(boolean detailLoadSuccess) {
        this.detailLoadSuccess = detailLoadSuccess;
    }
}
