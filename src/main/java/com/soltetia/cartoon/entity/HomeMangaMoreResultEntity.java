/*
 * Normalizes manga and book entries into one row type for the more, category and column lists. One
 * constructor copies a manga entry, another maps a book's fields onto the same manga-named fields,
 * and the no-argument one serves ad cells filled through setters. No constructor sets viewType, so
 * every row starts at 0 and ad cells must call setViewType. Book rows leave newest time, create
 * time and isRead at their defaults, because the book constructor does not copy them.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.bean.BookBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;

/**
 * A manga (or book) of a "more", category or column list (viewType 0), or an ad cell (viewType 1).
 */
public class HomeMangaMoreResultEntity implements Serializable {
    /**
     * Changing this value makes rows serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int viewType;
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaAuthor;
    private String mangaNewestContent;
    private String mangaNewestTime;
    private String mangaCreateTime;
    private int mangaIsNewest;
    /**
     * Held as text: both constructors pass the bean's hot value through String.valueOf, so a hot
     * value of 1200 is stored as "1200".
     */
    private String mangaHot;
    private int mangaIsOver;
    private int isRead;
    /**
     * Null except on ad cells, where setAd fills it.
     */
    private AdEntity.Ad ad;
    public HomeMangaMoreResultEntity() {
    }
    
    /**
     * The bean must not be null; isRead is copied here but not in the book constructor.
     */
    public HomeMangaMoreResultEntity(HomeMangaMoreResultBean bean) {
        this.mangaId = bean.getMangaId();
        this.mangaName = bean.getMangaName();
        this.mangaCoverimageUrl = bean.getMangaCoverimageUrl();
        this.mangaAuthor = bean.getMangaAuthor();
        this.mangaNewestContent = bean.getMangaNewestContent();
        this.mangaNewestTime = bean.getMangaNewestTime();
        this.mangaCreateTime = bean.getMangaCreateTime();
        this.mangaIsNewest = bean.getMangaIsNewest();
        this.mangaHot = String.valueOf(bean.getMangaHot());
        this.mangaIsOver = bean.getMangaIsOver();
        this.isRead = bean.getIsRead();
    }
    
    /**
     * For book lists: the book id goes into mangaId, so a caller must know from context whether
     * the id names a manga or a book.
     */
    public HomeMangaMoreResultEntity(BookBean bean) {
        this.mangaId = bean.getBookId();
        this.mangaName = bean.getBookName();
        this.mangaCoverimageUrl = bean.getBookCoverimageUrl();
        this.mangaAuthor = bean.getBookAuthor();
        this.mangaNewestContent = bean.getBookNewestContent();
        // The newest flag comes from the book's section flag, not from a book-level field.
        this.mangaIsNewest = bean.getSectionIsNewest();
        this.mangaHot = String.valueOf(bean.getBookHot());
        this.mangaIsOver = bean.getBookIsOver();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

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

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public String getMangaCreateTime() {
        return mangaCreateTime;
    }

    public void setMangaCreateTime(String mangaCreateTime) {
        this.mangaCreateTime = mangaCreateTime;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public String getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(String mangaHot) {
        this.mangaHot = mangaHot;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }
}
