/*
 * Holds one manga section: title, icon, more caption, int showMore, showType and mangaType, and a
 * list of MangaSectionItem entries. Each item stores a manga's id, name, two image URLs, text
 * fields, an int logo type and a skipType with skipUrl pair. Nothing here reads or checks these
 * values; they are set and returned as given. serialVersionUID is fixed at 1L on both classes, so
 * adding a field keeps earlier serialized copies readable, with the new field at its default.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A manga section of a home page: title, how it is laid out (showType) and its items.
 */
public class ModularMangaSectionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String icon;
    private String moreTitle;
    private int showMore;
    /**
     * showType and mangaType are ints stored unchecked; unset they read 0, the same as a stored 0.
     */
    private int showType;
    private int mangaType;
    /**
     * getItems hands back this list itself, so a caller's changes reach the section; null until
     * set.
     */
    private ArrayList<MangaSectionItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public ArrayList<MangaSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MangaSectionItem> items) {
        this.items = items;
    }

    /**
     * Static nested and Serializable with its own serialVersionUID, so the items list serializes
     * with the section.
     */
    public static class MangaSectionItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        /**
         * Two image URLs are kept side by side, mangaCoverimageUrl and mangaPicimageUrl, and
         * either may be null independently.
         */
        private String mangaPicimageUrl;
        private String content;
        /**
         * mangaNewestContent, mangaAuthor and mangaTags are free Strings; tags are one String, not
         * a list, so splitting is left to whoever reads it.
         */
        private String mangaNewestContent;
        private String mangaAuthor;
        private String mangaTags;
        /**
         * mangaLogoType is a plain int; an unset item reads 0.
         */
        private int mangaLogoType;
        /**
         * skipType and skipUrl are separate fields; nothing here requires skipUrl to be set for
         * any skipType value.
         */
        private int skipType;
        private String skipUrl;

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

        public String getMangaPicimageUrl() {
            return mangaPicimageUrl;
        }

        public void setMangaPicimageUrl(String mangaPicimageUrl) {
            this.mangaPicimageUrl = mangaPicimageUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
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

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }
    }
}
