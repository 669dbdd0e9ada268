package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * The reading position of one manga, as the reader saves it to the history.
 */
public class ReadhistoryInfoBean implements Serializable {
    private int mangaId;
    private String mangaName;
    private int mangaType;
    private String mangaCoverimageUrl;
    private String mangaHideReason;
    private int mangaIsNewest;
    private int mangaIsOver;
    private int mangaIsSerialize;
    private String mangaLastUpdatetime;
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    private int mangaSectionType;
    private String mangaAuthor;
    private int sectionId;
    private String sectionName;
    private String sectionTitle;
    private int sectionPage;
    private int sectionApppage;
    private int clippage;
    private String lastUpdateTimestamp;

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

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }
}
