/*
 * The outer class holds a list of nested Manga entries, each an id with display strings and two
 * int flags. Both classes only store and return values. Both are Serializable, so the list and its
 * entries can be written together.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetTopVipMangaBean implements Serializable {
    private ArrayList<Manga> mangas;

    /**
     * Null until setMangas; the getter returns this list itself, not a copy.
     */
    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    public static class Manga implements Serializable {
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        /**
         * mangaIsOver and mangaLogoType are ints, not booleans or enums, and read 0 when unset;
         * what each value means is decided by the code that reads them.
         */
        private int mangaIsOver;
        /**
         * Kept as text, not as a chapter id or number.
         */
        private String mangaNewestContent;
        private int mangaLogoType;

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

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public int getMangaLogoType() {
            return mangaLogoType;
        }

        public void setMangaLogoType(int mangaLogoType) {
            this.mangaLogoType = mangaLogoType;
        }
    }
}
