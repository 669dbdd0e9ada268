/*
 * Copies one search result out of GetSearchMangaBean.SearchManga into a serializable object. The
 * only constructor takes that bean, so every instance starts from a search result, and the setters
 * can change any of the seven values afterwards.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.bean.GetSearchMangaBean;

/**
 * A manga found by a search.
 */
public class SearchMangaEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps objects written earlier readable after compatible changes to
     * the class, as long as the value stays 1L.
     */
    private static final long serialVersionUID = 1L;
    private int mangaId;
    private String mangaName;
    private String mangaConverimageUrl;
    private String mangaAuthor;
    private String mangaTheme;
    private int mangaHot;
    private int mangaIsOver;
    /**
     * Copies the seven values one for one, and a null manga throws NullPointerException;
     * mangaConverimageUrl takes the bean's getMangaCoverimageUrl.
     */
    public SearchMangaEntity(GetSearchMangaBean.SearchManga manga) {
        this.mangaId = manga.getMangaId();
        this.mangaName = manga.getMangaName();
        this.mangaConverimageUrl = manga.getMangaCoverimageUrl();
        this.mangaAuthor = manga.getMangaAuthor();
        this.mangaTheme = manga.getMangaTheme();
        this.mangaHot = manga.getMangaHot();
        this.mangaIsOver = manga.getMangaIsOver();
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

    public String getMangaConverimageUrl() {
        return mangaConverimageUrl;
    }

    public void setMangaConverimageUrl(String mangaConverimageUrl) {
        this.mangaConverimageUrl = mangaConverimageUrl;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public String getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public int getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(int mangaHot) {
        this.mangaHot = mangaHot;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }
}
