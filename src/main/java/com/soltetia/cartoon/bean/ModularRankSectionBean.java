/*
 * Holds a ranked section: a more caption, an int showMore, a TopAdBean and a list of
 * RankSectionItem entries, each a manga's id, name, cover URL, intro and newest content. It stores
 * no title or icon of its own. Both classes fix serialVersionUID at 1L.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A ranking section of a home page.
 */
public class ModularRankSectionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String moreTitle;
    private int showMore;
    /**
     * topAd is serialized with the section, so when it is non-null TopAdBean must be serializable
     * or writing this object fails with NotSerializableException; it is null until set.
     */
    private TopAdBean topAd;
    /**
     * The list order is kept as set, and getItems returns this list itself rather than a copy;
     * null until setItems runs.
     */
    private ArrayList<RankSectionItem> items;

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

    public TopAdBean getTopAd() {
        return topAd;
    }

    public void setTopAd(TopAdBean topAd) {
        this.topAd = topAd;
    }

    public ArrayList<RankSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RankSectionItem> items) {
        this.items = items;
    }

    /**
     * Static nested, so items are built without a section instance.
     */
    public static class RankSectionItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        private String mangaIntro;
        private String mangaNewestContent;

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
    }
}
