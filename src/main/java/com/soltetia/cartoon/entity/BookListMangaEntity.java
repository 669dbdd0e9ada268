/*
 * A manga row of a book list with its collected flag. It is built either empty and filled by
 * setters, or from a GetBookListDetailBean.Manga. It is Serializable, so the whole row can be
 * written to a stream or a Bundle.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * One manga of a book list (书单), with whether the user has collected it.
 */
public class BookListMangaEntity implements Serializable {
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaContent;
    private String mangaTags;
    private int mangaLogoType;
    private int mangaIsOver;
    private int mangaIsNewest;
    private String mangaNewestContent;
    /**
     * The underscore name carries into is_isCollect and set_isCollect, matching the bean's own
     * is_isCollect getter.
     */
    private boolean _isCollect;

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

    public String getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(String mangaContent) {
        this.mangaContent = mangaContent;
    }

    public String getMangaTags() {
        return mangaTags;
    }

    public void setMangaTags(String mangaTags) {
        this.mangaTags = mangaTags;
    }

    public int getMangaLogoType() {
        return mangaLogoType;
    }

    public void setMangaLogoType(int mangaLogoType) {
        this.mangaLogoType = mangaLogoType;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public boolean is_isCollect() {
        return _isCollect;
    }

    public void set_isCollect(boolean _isCollect) {
        this._isCollect = _isCollect;
    }

    public BookListMangaEntity() {
    }

    /** A manga of a book list as the server sends it. */
    public BookListMangaEntity(com.soltetia.cartoon.bean.GetBookListDetailBean.Manga manga) {
        // The manga must not be null; a null one throws NullPointerException here before any field
        // is set.
        this.mangaId = manga.getMangaId();
        this.mangaName = manga.getMangaName();
        this.mangaCoverimageUrl = manga.getMangaCoverimageUrl();
        // The description field is filled from the bean's intro. Tags, logo type, the finished
        // flag and the newest flag are not copied, so they stay null or 0 until their setters are
        // called.
        this.mangaContent = manga.getMangaIntro();
        this.mangaNewestContent = manga.getMangaNewestContent();
        this._isCollect = manga.is_isCollect();
    }
}
