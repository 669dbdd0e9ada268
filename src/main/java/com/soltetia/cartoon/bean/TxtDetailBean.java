/*
 * Holds the current state of one novel: its id, name, cover URL, newest section name and title,
 * newest/over/section-type flags, newest-section time, hide reason and author. Its names match
 * TxtCollectInfoBean's display group for the cover, newest section texts and the three flags, so
 * bringing a detail onto a shelf entry is a field-by-field set. The time field is named
 * differently (bookNewestTime against bookLastUpdateTime).
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * The current detail of one novel, as manga/getBatchDetail answers it for the bookshelf.
 */
public class TxtDetailBean implements Serializable {
    /**
     * An int, as in TxtCollectInfoBean, so the two ids can be matched with ==.
     */
    private int bookId;
    private String bookName;
    private String bookCoverimageUrl;
    private String bookNewsectionName;
    private String bookNewsectionTitle;
    private int bookIsNewest;
    private int bookIsOver;
    private int bookSectionType;
    private String bookNewestTime;
    /**
     * The hide reason is text and stays null when not set.
     */
    private String bookHideReason;
    /**
     * bookAuthor has no counterpart in TxtCollectInfoBean, so copying only the shared fields drops
     * it.
     */
    private String bookAuthor;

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

    public String getBookNewestTime() {
        return bookNewestTime;
    }

    public void setBookNewestTime(String bookNewestTime) {
        this.bookNewestTime = bookNewestTime;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }
}
