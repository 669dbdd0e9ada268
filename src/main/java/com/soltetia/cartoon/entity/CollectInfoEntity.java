/*
 * Holds one collected manga with its latest-chapter data, collection flags and the reader's saved
 * position, as plain fields with getters and setters and no logic. Nothing is derived or
 * validated. Flags such as isCollect or mangaIsOver are ints rather than booleans, and times are
 * Strings kept exactly as given, so comparing or ordering them is left to callers. A new instance
 * has every int at 0 and every String null, so an unset id reads as 0.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * One collected manga as the server lists it (user/getCollect) and as the local collect table keeps it.
 */
public class CollectInfoEntity implements Serializable {
    /**
     * Read as the manga's identity, but equals and hashCode are not overridden. Two instances with
     * the same mangaId are therefore still different keys in a HashSet or HashMap, and matching by
     * id means comparing getMangaId().
     */
    private int mangaId;
    private String mangaName;
    private int mangaType;
    private String mangaCoverimageUrl;
    private String mangaHideReason;
    /**
     * mangaIsNewest, mangaIsOver and mangaIsSerialize are int flags. The class never limits them
     * to 0 or 1, and none of them is derived from another.
     */
    private int mangaIsNewest;
    private int mangaIsOver;
    private int mangaIsSerialize;
    /**
     * There are two update times, mangaLastUpdatetime here and lastUpdatetime below. Both are
     * Strings, and neither is filled from the other.
     */
    private String mangaLastUpdatetime;
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    /**
     * Stored as given and kept apart from mangaType, and neither value limits the other.
     */
    private int mangaSectionType;
    private String mangaAuthor;
    /**
     * isCollect, isCache and isshowmoment are int flags that default to 0. The getter for the last
     * one keeps the field's spelling, getIsshowmoment.
     */
    private int isCollect;
    private int isCache;
    private int isshowmoment;
    private String lastUpdatetime;
    /**
     * A String, so ordering by it is textual unless a caller parses it. As text "9" sorts after
     * "10", while as numbers 9 comes first.
     */
    private String sortTimestamp;
    /**
     * Also a String, and this class never compares it with sortTimestamp or with either update
     * time.
     */
    private String mangaLastReadTime;
    /**
     * The saved position starts here. Section name, id, title and two page numbers are kept apart,
     * and nothing checks that they describe the same section.
     */
    private String readHistorySection;
    private int readHistorySectionId;
    private String readHistorySectionTitle;
    /**
     * readHistorySectionPage and readHistorySectionAppPage are separate counters, both 0 until
     * set.
     */
    private int readHistorySectionPage;
    private int readHistorySectionAppPage;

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

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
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

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(String lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }

    public String getSortTimestamp() {
        return sortTimestamp;
    }

    public void setSortTimestamp(String sortTimestamp) {
        this.sortTimestamp = sortTimestamp;
    }

    public String getMangaLastReadTime() {
        return mangaLastReadTime;
    }

    public void setMangaLastReadTime(String mangaLastReadTime) {
        this.mangaLastReadTime = mangaLastReadTime;
    }

    public String getReadHistorySection() {
        return readHistorySection;
    }

    public void setReadHistorySection(String readHistorySection) {
        this.readHistorySection = readHistorySection;
    }

    public int getReadHistorySectionId() {
        return readHistorySectionId;
    }

    public void setReadHistorySectionId(int readHistorySectionId) {
        this.readHistorySectionId = readHistorySectionId;
    }

    public String getReadHistorySectionTitle() {
        return readHistorySectionTitle;
    }

    public void setReadHistorySectionTitle(String readHistorySectionTitle) {
        this.readHistorySectionTitle = readHistorySectionTitle;
    }

    public int getReadHistorySectionPage() {
        return readHistorySectionPage;
    }

    public void setReadHistorySectionPage(int readHistorySectionPage) {
        this.readHistorySectionPage = readHistorySectionPage;
    }

    public int getReadHistorySectionAppPage() {
        return readHistorySectionAppPage;
    }

    public void setReadHistorySectionAppPage(int readHistorySectionAppPage) {
        this.readHistorySectionAppPage = readHistorySectionAppPage;
    }
}
