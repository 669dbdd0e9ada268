/*
 * Copies a ranking item's id, name, cover URL, intro and newest-content text into a home feed row.
 * The rank is not copied: _position stays 0 after construction until set_position is called, so
 * every row built here reads as rank 0 until then.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ModularRankSectionBean;

/**
 * A ranking row of the home feed; _position is its rank counted from 0.
 */
public class ModularRankSectionEntity extends HomeBaseEntity {
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaIntro;
    private String mangaNewestContent;
    private int _position;
    /**
     * A null item throws on its first getter call.
     */
    public ModularRankSectionEntity(ModularRankSectionBean.RankSectionItem item) {
        this.mangaId = item.getMangaId();
        this.mangaName = item.getMangaName();
        this.mangaCoverimageUrl = item.getMangaCoverimageUrl();
        this.mangaIntro = item.getMangaIntro();
        this.mangaNewestContent = item.getMangaNewestContent();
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

    public int get_position() {
        return _position;
    }

    public void set_position(int _position) {
        this._position = _position;
    }
}
