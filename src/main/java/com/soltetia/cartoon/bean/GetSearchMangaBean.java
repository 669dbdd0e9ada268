/*
 * The outer class owns the list of nested SearchManga entries. Both classes only store values
 * through setters and return them unchanged. Both are Serializable, so a whole page can be written
 * in one go, entries included.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One page of manga search results (search/getSearchManga) and the total found.
 */
public class GetSearchMangaBean implements Serializable {
    /**
     * Fixes the serialization version id, so a stream written by one build still reads in another
     * as long as the fields stay compatible; SearchManga sets its own id for the same reason.
     */
    private static final long serialVersionUID = 1L;
    /**
     * total can be larger than result's size, because result holds one page; with total 45 and 20
     * entries a page, three page requests cover every hit.
     */
    private int total;
    private ArrayList<SearchManga> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Null until setResult is called; the list itself is returned, not a copy, so callers should
     * check for null before iterating.
     */
    public ArrayList<SearchManga> getResult() {
        return result;
    }

    public void setResult(ArrayList<SearchManga> result) {
        this.result = result;
    }

    public static class SearchManga implements Serializable {
        private static final long serialVersionUID = 1L;
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        private String mangaAuthor;
        private String mangaTheme;
        /**
         * mangaHot and mangaIsOver are ints, not booleans, and read 0 when no value was set.
         */
        private int mangaHot;
        private int mangaIsOver;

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
}
