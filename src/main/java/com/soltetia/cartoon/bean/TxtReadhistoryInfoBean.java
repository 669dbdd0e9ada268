/*
 * Serializable reading-history record for one book. It holds the book's identity and metadata
 * (name, cover url, author, latest-section name and title, hide reason) and the reader's place,
 * given by sectionId together with sectionLocation. It also carries timestamp strings and several
 * int flags. Only plain accessors exist, with no validation, so unset numbers read 0 and unset
 * strings read null. Flags such as bookIsOver are ints rather than booleans, so any int given is
 * kept as is.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TxtReadhistoryInfoBean implements Serializable {
    /**
     * Explicit id keeps serialized data readable across recompilations while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -7070795210912549434L;

    /**
     * An int, while sectionId below is a long; the two are separate id spaces and need separate
     * types when copied.
     */
    private int bookId;
    private String bookName;
    private String bookCoverimageUrl;
    private int bookIsOver;
    private String bookNewsectionName;
    private String bookNewsectionTitle;

    private long sectionId;
    /**
     * Paired with sectionId: the section picks the chapter and this long value the position inside
     * it, both 0 until set.
     */
    private long sectionLocation;
    private String sectionName;//章节名字
    private String sectionTitle;

    /**
     * Both this and lastUpdateTimestamp are kept as raw strings with no parsing, so their format
     * is whatever the caller supplies.
     */
    private String bookLastUpdatetime;
    private String bookAuthor;
    /**
     * bookIsNewest and bookIsSerialize, like bookIsOver, accept any int; no range is enforced
     * here.
     */
    private int bookIsNewest;
    private int bookIsSerialize;

    /**
     * An int with no constraint; unset it reads 0.
     */
    private int bookSectionType;

    private String bookHideReason;//隐藏、删除原因

    private String lastUpdateTimestamp;

    /**
     * isAdd and isCache are independent ints defaulting to 0; neither setter affects the other.
     */
    private int isAdd;
    private int isCache;

    /**
     * The name is all lower case, so its accessors are getIsshowmoment and setIsshowmoment, unlike
     * getIsShowMoment in the save beans.
     */
    private int isshowmoment;

    /**
     * Stored as a plain string; nothing here checks that it is a valid url.
     */
    private String bookSectionUrl;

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

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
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

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public long getSectionLocation() {
        return sectionLocation;
    }

    public void setSectionLocation(long sectionLocation) {
        this.sectionLocation = sectionLocation;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public int getBookIsNewest() {
        return bookIsNewest;
    }

    public void setBookIsNewest(int bookIsNewest) {
        this.bookIsNewest = bookIsNewest;
    }

    public int getBookIsSerialize() {
        return bookIsSerialize;
    }

    public void setBookIsSerialize(int bookIsSerialize) {
        this.bookIsSerialize = bookIsSerialize;
    }

    public String getBookLastUpdatetime() {
        return bookLastUpdatetime;
    }

    public void setBookLastUpdatetime(String bookLastUpdatetime) {
        this.bookLastUpdatetime = bookLastUpdatetime;
    }

    public int getBookSectionType() {
        return bookSectionType;
    }

    public void setBookSectionType(int bookSectionType) {
        this.bookSectionType = bookSectionType;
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

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getIsshowmoment() {
        return isshowmoment;
    }

    public void setIsshowmoment(int isshowmoment) {
        this.isshowmoment = isshowmoment;
    }

    public String getBookSectionUrl() {
        return bookSectionUrl;
    }

    public void setBookSectionUrl(String bookSectionUrl) {
        this.bookSectionUrl = bookSectionUrl;
    }
}
