/*
 * Carries one manga's detail as plain get/set pairs over thirteen fields: an id, several int type
 * and status values, and strings for name, cover URL, hide reason, newest time, newest section
 * name and title, and author. Nothing is computed or validated, so each value reads back exactly
 * as set, with ints starting at 0 and strings at null until assigned. No serialVersionUID is
 * declared, so Java derives one from the field layout and any added, removed or retyped field
 * makes earlier serialized copies fail to deserialize.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * The current detail of one manga, as manga/getBatchDetail answers it for the bookshelf.
 */
public class MangaDetailBean implements Serializable {
    private int mangaId;
    private String mangaName;
    private int mangaType;
    private String mangaCoverimageUrl;
    private String mangaHideReason;
    /**
     * mangaIsNewest, mangaIsOver and mangaIsSerialize are plain ints, not booleans, so any value
     * can be stored; an unset one reads 0, the same as a stored 0.
     */
    private int mangaIsNewest;
    private int mangaIsOver;
    private int mangaIsSerialize;
    /**
     * Kept as a String, so no date parsing or format check happens here; callers that order by it
     * must parse it themselves.
     */
    private String mangaNewestTime;
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    private int mangaSectionType;
    private String mangaAuthor;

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

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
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
}
