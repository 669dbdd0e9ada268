/*
 * Holds one reading-history row: the manga's display data (name, cover, author, newest chapter,
 * and the newest, finished and serialized flags) together with the chapter read last, page
 * positions within it and the row's own update time. An instance is either built empty and filled
 * through setters, or filled in one step from a stored ChapterInfoBean by the second constructor.
 * Status values are kept as ints and times as strings, and no accessor converts or checks them.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * One manga of the reading history: the manga and the chapter and page last read.
 */
public class ReadhistoryInfoEntity implements Serializable {
    private int mangaId;
    private String mangaName;
    private int mangaType;
    private String mangaCoverimageUrl;
    private String mangaHideReason;
    private int mangaIsNewest;
    private int mangaIsOver;
    private int mangaIsSerialize;
    /**
     * Both this and lastUpdatetime are strings; when filled from a ChapterInfoBean they hold the
     * text that String.valueOf makes of the bean's timestamp values.
     */
    private String mangaLastUpdatetime;
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    private int mangaSectionType;
    private String mangaAuthor;
    private int sectionId;
    private String sectionName;
    private String sectionTitle;
    /**
     * sectionPage, sectionApppage and clippage are three independent ints; no accessor derives one
     * from another or keeps them in step.
     */
    private int sectionPage;
    private int sectionApppage;
    private int clippage;
    private String lastUpdatetime;
    /**
     * isAdd, isCache and isshowmoment are int flags, not booleans, so a caller tests their number;
     * each is 0 until set.
     */
    private int isAdd;
    private int isCache;
    private int isshowmoment;
    private String mangaSectionUrl;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }

    public String getMangaHideReason() {
        return mangaHideReason;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public int getMangaIsSerialize() {
        return mangaIsSerialize;
    }

    public void setMangaIsSerialize(int mangaIsSerialize) {
        this.mangaIsSerialize = mangaIsSerialize;
    }

    public String getMangaLastUpdatetime() {
        return mangaLastUpdatetime;
    }

    public void setMangaLastUpdatetime(String mangaLastUpdatetime) {
        this.mangaLastUpdatetime = mangaLastUpdatetime;
    }

    public String getMangaNewsectionName() {
        return mangaNewsectionName;
    }

    public void setMangaNewsectionName(String mangaNewsectionName) {
        this.mangaNewsectionName = mangaNewsectionName;
    }

    public String getMangaNewsectionTitle() {
        return mangaNewsectionTitle;
    }

    public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
        this.mangaNewsectionTitle = mangaNewsectionTitle;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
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

    public int getSectionPage() {
        return sectionPage;
    }

    public void setSectionPage(int sectionPage) {
        this.sectionPage = sectionPage;
    }

    public int getSectionApppage() {
        return sectionApppage;
    }

    public void setSectionApppage(int sectionApppage) {
        this.sectionApppage = sectionApppage;
    }

    public int getClippage() {
        return clippage;
    }

    public void setClippage(int clippage) {
        this.clippage = clippage;
    }

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(String lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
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

    public String getMangaSectionUrl() {
        return mangaSectionUrl;
    }

    public void setMangaSectionUrl(String mangaSectionUrl) {
        this.mangaSectionUrl = mangaSectionUrl;
    }

    /**
     * Leaves every int at 0 and every string null, for callers that fill the row field by field.
     */
    public ReadhistoryInfoEntity() {
    }

    /** The history row of a manga as the history table keeps it (ChapterInfoBean's columns). */
    public ReadhistoryInfoEntity(com.soltetia.cartoon.module.save.greendao.bean.ChapterInfoBean bean) {
        // Copies one bean value into each field without checks, and a null bean throws
        // NullPointerException on this first call. The pairing goes by the code rather than by
        // names: mangaId takes the bean's getSectionId, sectionId its getPageCount, sectionPage
        // its getReadCount and sectionApppage its getSortOrder.
        this.mangaId = bean.getSectionId();
        // Likewise mangaCoverimageUrl is filled from getSubtitle, mangaNewsectionName from
        // getCover and mangaHideReason from getPath. A change to one bean column therefore moves
        // the field it is paired with here, whatever the names suggest.
        this.mangaName = bean.getTitle();
        this.mangaCoverimageUrl = bean.getSubtitle();
        this.mangaNewsectionName = bean.getCover();
        this.mangaNewsectionTitle = bean.getDescription();
        this.sectionName = bean.getAuthor();
        this.sectionId = bean.getPageCount();
        this.sectionTitle = bean.getTag();
        this.sectionPage = bean.getReadCount();
        this.sectionApppage = bean.getSortOrder();
        this.mangaIsNewest = bean.getStatus();
        this.mangaIsSerialize = bean.getVersion();
        // Only the two timestamp values are converted on the way in, to text with String.valueOf;
        // every other value is assigned just as its getter returns it.
        this.mangaLastUpdatetime = String.valueOf(bean.getTimestamp());
        this.mangaSectionType = bean.getProgress();
        this.mangaHideReason = bean.getPath();
        this.lastUpdatetime = String.valueOf(bean.getUpdateTime());
        this.clippage = bean.getChapterFlag();
        this.isAdd = bean.getDownloadState();
        this.isCache = bean.getPriority();
        this.isshowmoment = bean.getRetryCount();
        this.mangaIsOver = bean.getSize();
        this.mangaAuthor = bean.getNote();
        this.mangaType = bean.getRank();
    }
}
