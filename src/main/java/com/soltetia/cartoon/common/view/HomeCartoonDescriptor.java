/*
 * Plain holder with no logic: each field has one getter and one setter that store it and return it
 * as given. It carries both a manga's fields and a promotion's fields, and nothing here marks
 * which of the two sets is in use. Unset strings are null and unset ints are 0.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What HomeCartoonView shows: one manga of a home theme, or the promotion in its place.
 */
public class HomeCartoonDescriptor implements BaseMarker {
    /**
     * Manga fields: name, id, cover, author and newest content, plus the theme's title.
     */
    private String mangaName;
    private int mangaId;
    private String mangaCover;
    private String mangaAuthor;
    private String mangaNewestContent;
    private String themeTitle;
    /**
     * Promotion fields; the route URL and params are stored as plain strings, and nothing here
     * parses or checks them.
     */
    private String promoteLogo;
    private String promoteTitle;
    private String promoteImage;
    /**
     * An int code stored as given; this class does not interpret its values.
     */
    private int promoteSkipType;
    private int promoteId;
    private String promoteRouteUrl;
    private String promoteRouteParams;
    /**
     * An int, not a boolean, kept as given, with no check against adSignUrl.
     */
    private int isShowAdSign;
    private String adSignUrl;
    /**
     * Stored as given; nothing here checks it against a range.
     */
    private int position;

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaCover() {
        return mangaCover;
    }

    public void setMangaCover(String mangaCover) {
        this.mangaCover = mangaCover;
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

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getPromoteLogo() {
        return promoteLogo;
    }

    public void setPromoteLogo(String promoteLogo) {
        this.promoteLogo = promoteLogo;
    }

    public String getPromoteTitle() {
        return promoteTitle;
    }

    public void setPromoteTitle(String promoteTitle) {
        this.promoteTitle = promoteTitle;
    }

    public String getPromoteImage() {
        return promoteImage;
    }

    public void setPromoteImage(String promoteImage) {
        this.promoteImage = promoteImage;
    }

    public int getPromoteSkipType() {
        return promoteSkipType;
    }

    public void setPromoteSkipType(int promoteSkipType) {
        this.promoteSkipType = promoteSkipType;
    }

    public int getPromoteId() {
        return promoteId;
    }

    public void setPromoteId(int promoteId) {
        this.promoteId = promoteId;
    }

    public String getPromoteRouteUrl() {
        return promoteRouteUrl;
    }

    public void setPromoteRouteUrl(String promoteRouteUrl) {
        this.promoteRouteUrl = promoteRouteUrl;
    }

    public String getPromoteRouteParams() {
        return promoteRouteParams;
    }

    public void setPromoteRouteParams(String promoteRouteParams) {
        this.promoteRouteParams = promoteRouteParams;
    }

    public int getIsShowAdSign() {
        return isShowAdSign;
    }

    public void setIsShowAdSign(int isShowAdSign) {
        this.isShowAdSign = isShowAdSign;
    }

    public String getAdSignUrl() {
        return adSignUrl;
    }

    public void setAdSignUrl(String adSignUrl) {
        this.adSignUrl = adSignUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
