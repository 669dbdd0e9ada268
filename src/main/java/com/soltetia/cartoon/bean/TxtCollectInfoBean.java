/*
 * Describes one novel on the shelf in two groups of fields. Identity and sync data (id, name, hide
 * reason, a timestamp) come first; display data (cover, newest section texts,
 * newest/over/section-type flags, update and read times, history section) follows. Every time
 * value is a String, so comparing or sorting them compares text. The class also travels inside
 * SaveCollectParentBean.ChangedCollect, so changing its fields changes that answer's shape too.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A novel the reader adds to the shelf when leaving it: id, name, the reason it may be hidden and when it was saved.
 */
public class TxtCollectInfoBean implements Serializable {
    private int bookId;
    private String bookName;
    /**
     * The hide reason is text, and the bean has no separate hidden flag beside it.
     */
    private String bookHideReason;
    /**
     * The sync timestamp is distinct from bookLastUpdateTime and bookLastReadTime below, and none
     * of the three is derived from another.
     */
    private String lastUpdateTimestamp;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }


    // What the bookshelf shows of a collected novel.
    private String bookCoverimageUrl;
    private String bookNewsectionName;
    private String bookNewsectionTitle;
    /**
     * Int flags that default to 0 when unset, so a missing value reads like an explicit 0.
     */
    private int bookIsNewest;
    private int bookIsOver;
    private int bookSectionType;
    private String bookLastUpdateTime;
    private String bookLastReadTime;
    /**
     * Text, not a section id, so it cannot be matched to TxtBookWordBean.sectionId, a long,
     * without parsing.
     */
    private String readHistorySection;

    public String getBookCoverimageUrl() {
        return bookCoverimageUrl;
    }

    public void setBookCoverimageUrl(String bookCoverimageUrl) {
        this.bookCoverimageUrl = bookCoverimageUrl;
    }

    public String getBookNewsectionName() {
        return bookNewsectionName;
    }

    public void setBookNewsectionName(String bookNewsectionName) {
        this.bookNewsectionName = bookNewsectionName;
    }

    public String getBookNewsectionTitle() {
        return bookNewsectionTitle;
    }

    public void setBookNewsectionTitle(String bookNewsectionTitle) {
        this.bookNewsectionTitle = bookNewsectionTitle;
    }

    public int getBookIsNewest() {
        return bookIsNewest;
    }

    public void setBookIsNewest(int bookIsNewest) {
        this.bookIsNewest = bookIsNewest;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
    }

    public int getBookSectionType() {
        return bookSectionType;
    }

    public void setBookSectionType(int bookSectionType) {
        this.bookSectionType = bookSectionType;
    }

    public String getBookLastUpdateTime() {
        return bookLastUpdateTime;
    }

    public void setBookLastUpdateTime(String bookLastUpdateTime) {
        this.bookLastUpdateTime = bookLastUpdateTime;
    }

    public String getBookLastReadTime() {
        return bookLastReadTime;
    }

    public void setBookLastReadTime(String bookLastReadTime) {
        this.bookLastReadTime = bookLastReadTime;
    }

    public String getReadHistorySection() {
        return readHistorySection;
    }

    public void setReadHistorySection(String readHistorySection) {
        this.readHistorySection = readHistorySection;
    }
}
