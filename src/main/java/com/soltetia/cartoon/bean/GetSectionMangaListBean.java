/*
 * Holds a section's manga listing: a limit, a header image, a list of BookBean entries, a list of
 * Manga rows and a list ad. Manga is the row type. Its second constructor turns a BookBean into a
 * Manga by copying the matching fields, so a caller can build rows from either list. Each Manga
 * can also carry an AdEntity.Ad and a _viewType, and the BookBean conversion fills neither. The
 * outer bean and Manga each pin their own serialVersionUID.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.AdEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSectionMangaListBean implements Serializable {
    private static final long serialVersionUID = -5207282929431572700L;
    /**
     * limit is stored as given. Nothing here trims books or mangas to that size.
     */
    private int limit;
    private String headImage;
    private ArrayList<BookBean> books;
    /**
     * Null until set, and returned by reference from getMangas, so any change made through the
     * getter changes this bean's list.
     */
    private ArrayList<Manga> mangas;
    private ComicListAdBean comicListAd;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public ArrayList<BookBean> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<BookBean> books) {
        this.books = books;
    }

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    public ComicListAdBean getComicListAd() {
        return comicListAd;
    }

    public void setComicListAd(ComicListAdBean comicListAd) {
        this.comicListAd = comicListAd;
    }

    /**
     * Non-static inner class. Building one outside the outer bean needs outerInstance.new
     * Manga(...), and serializing a Manga also writes the enclosing bean with all its lists.
     */
    public class Manga implements Serializable {
        private static final long serialVersionUID = 5159196765816411788L;
        private String mangaCoverimageUrl;
        private String mangaName;
        private int mangaId;
        private String mangaAuthor;
        private int sectionIsNewest;
        private long mangaNewsectionId;
        private int mangaHot;
        private int mangaIsOver;
        private String mangaNewestContent;
        private int mangaLogoType;
        private String mangaTags;
        private AdEntity.Ad ad;
        /**
         * Set explicitly to 0, the same as the int default. Neither constructor changes it; only
         * set_viewType does.
         */
        private int _viewType = 0;

        /**
         * Leaves every field at its default: null strings and ad, 0 for the ints, and _viewType 0.
         */
        public Manga() {

        }

        /**
         * Copies ten values across. mangaLogoType, ad and _viewType are not touched, so they stay
         * 0, null and 0. Example: a BookBean with id 12 and name "A" gives a Manga with mangaId
         * 12, mangaName "A" and mangaLogoType 0.
         */
        public Manga(BookBean bookBean) {
            // A null book gives the same empty Manga as the no-argument constructor instead of
            // throwing.
            if (bookBean == null) {
                return;
            }
            this.mangaName = bookBean.getBookName();
            this.mangaCoverimageUrl = bookBean.getBookCoverimageUrl();
            this.mangaId = bookBean.getBookId();
            this.mangaAuthor = bookBean.getBookAuthor();
            this.sectionIsNewest = bookBean.getSectionIsNewest();
            this.mangaNewsectionId = bookBean.getBookNewsectionId();
            this.mangaHot = bookBean.getBookHot();
            this.mangaIsOver = bookBean.getBookIsOver();
            this.mangaNewestContent = bookBean.getBookNewestContent();
            // The book's category string becomes mangaTags. Only the field name changes; the same
            // String reference is stored.
            this.mangaTags = bookBean.getBookCategorys();

        }


        public AdEntity.Ad getAd() {
            return ad;
        }

        public void setAd(AdEntity.Ad ad) {
            this.ad = ad;
        }

        public int get_viewType() {
            return _viewType;
        }

        public void set_viewType(int _viewType) {
            this._viewType = _viewType;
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

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public int getSectionIsNewest() {
            return sectionIsNewest;
        }

        public void setSectionIsNewest(int sectionIsNewest) {
            this.sectionIsNewest = sectionIsNewest;
        }

        public long getMangaNewsectionId() {
            return mangaNewsectionId;
        }

        public void setMangaNewsectionId(long mangaNewsectionId) {
            this.mangaNewsectionId = mangaNewsectionId;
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

        public String getMangaTags() {
            return mangaTags;
        }

        public void setMangaTags(String mangaTags) {
            this.mangaTags = mangaTags;
        }
    }
}
