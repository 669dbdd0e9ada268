/*
 * Pairs a list's own title, image and content text with a list of Manga entries. Each Manga
 * carries an id, name, cover, author, intro, newest-content text and a collect flag. The Manga
 * list is held by reference, so edits through getMangas change this bean, and both types pin
 * serialVersionUID to 1.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One book list and one page of its manga (manga/getBookListDetail).
 */
public class GetBookListDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String imageUrl;
    private String content;
    /**
     * Null until set; the bean never creates an empty list itself.
     */
    private ArrayList<Manga> mangas;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    public static class Manga implements Serializable {
        /**
         * Declared apart from the outer class's value, because each Serializable class carries its
         * own stream version.
         */
        private static final long serialVersionUID = 1L;
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        private String mangaAuthor;
        private String mangaIntro;
        private String mangaNewestContent;
        /**
         * Unlike the other fields, this boolean has a leading underscore, and its accessors keep
         * it (is_isCollect, set_isCollect). Code that maps it by property name must use that exact
         * spelling. It reads false until set.
         */
        private boolean _isCollect;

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

        public boolean is_isCollect() {
            return _isCollect;
        }

        public void set_isCollect(boolean _isCollect) {
            this._isCollect = _isCollect;
        }
    }
}
