/*
 * Holds a totalCount int and a list of Manga entries, each with an id, a name, a cover image URL
 * and a newest-content string. totalCount is a separate field, so it need not equal the size of
 * the list, for example a count of 40 with a list of 10.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetLatestCollectionMangaBean implements Serializable {
    private int totalCount;
    /**
     * Null until set. The getter returns this list itself.
     */
    private ArrayList<Manga> mangas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    /**
     * Inner, non-static class: each Manga keeps a hidden reference to a
     * GetLatestCollectionMangaBean and is created as outer.new Manga(). Serializing a Manga
     * therefore also serializes that outer bean.
     */
    public class Manga implements Serializable {
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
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

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

    }
}
