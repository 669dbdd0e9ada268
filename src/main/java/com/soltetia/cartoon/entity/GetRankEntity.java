/*
 * Holds one row of the ranking list. The second constructor copies a ranking manga field by field,
 * and the no-argument one serves rows filled through setters. Neither constructor sets type or
 * position, so whoever builds the list assigns them after construction. The ad is only filled
 * through its setter.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.bean.GetRankBean;

/**
 * A ranking row (type 0) or an ad row (type 1) of the ranking list; position is the rank from 0.
 */
public class GetRankEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0, the value the class comment gives ranking rows, so only ad rows need setType.
     */
    private int type;
    /**
     * Also defaults to 0, which is the first rank, so an unset position cannot be told from the
     * top row.
     */
    private int position;
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaIntro;
    private String mangaNewestContent;
    /**
     * Kept as the text the bean returns, not parsed as a number.
     */
    private String mangaHot;
    private double mangaScore;
    /**
     * Copied unchanged from the bean; this class does not interpret its sign or range.
     */
    private int mangaChange;
    /**
     * Null on rows built from a manga until setAd is called.
     */
    private GetRankBean.TopAd.Ad ad;
    public GetRankEntity() {
    }
    
    /**
     * The manga must not be null.
     */
    public GetRankEntity(GetRankBean.Manga manga) {
        this.mangaId = manga.getMangaId();
        this.mangaName = manga.getMangaName();
        this.mangaCoverimageUrl = manga.getMangaCoverimageUrl();
        this.mangaIntro = manga.getMangaIntro();
        this.mangaNewestContent = manga.getMangaNewestContent();
        this.mangaHot = manga.getMangaHot();
        this.mangaScore = manga.getMangaScore();
        this.mangaChange = manga.getMangaChange();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public String getMangaIntro() {
        return mangaIntro;
    }

    public void setMangaIntro(String mangaIntro) {
        this.mangaIntro = mangaIntro;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public String getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(String mangaHot) {
        this.mangaHot = mangaHot;
    }

    public double getMangaScore() {
        return mangaScore;
    }

    public void setMangaScore(double mangaScore) {
        this.mangaScore = mangaScore;
    }

    public int getMangaChange() {
        return mangaChange;
    }

    public void setMangaChange(int mangaChange) {
        this.mangaChange = mangaChange;
    }

    public GetRankBean.TopAd.Ad getAd() {
        return ad;
    }

    public void setAd(GetRankBean.TopAd.Ad ad) {
        this.ad = ad;
    }
}
