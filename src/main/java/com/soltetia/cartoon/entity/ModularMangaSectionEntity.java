/*
 * Maps three different home section item types (manga items, book-list items and book items) onto
 * one set of manga-named fields, so one row model can hold any of them. Each constructor copies
 * what its source has and leaves the rest null or 0; book lists, for example, carry no author or
 * tags. After construction the getters and setters treat all sources alike.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.bean.ModularBookListSectionBean;
import com.soltetia.cartoon.bean.ModularBookSectionBean;
import com.soltetia.cartoon.bean.ModularMangaSectionBean;

/**
 * One manga (or book list, or book) of a home section row. showContent is true for one- and two-column rows.
 */
public class ModularMangaSectionEntity implements Serializable {
    /**
     * Fixed at 1, so the serialization id does not shift when members are added, as it would if
     * Java derived it from the class structure.
     */
    private static final long serialVersionUID = 1L;
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaContent;
    private String mangaAuthor;
    private String mangaTags;
    private int mangaLogoType;
    private boolean showContent;
    public ModularMangaSectionEntity(ModularMangaSectionBean.MangaSectionItem item, boolean showContent) {
        this.mangaId = item.getMangaId();
        this.mangaName = item.getMangaName();
        // Uses the picture image only when showContent is true and that URL is not null, else the
        // cover image. With pic "p" and cover "c": showContent true gives "p", false gives "c",
        // and true with pic null gives "c".
        this.mangaCoverimageUrl = showContent && item.getMangaPicimageUrl() != null ? item.getMangaPicimageUrl() : item.getMangaCoverimageUrl();
        this.mangaContent = item.getContent();
        this.mangaAuthor = item.getMangaAuthor();
        this.mangaTags = item.getMangaTags();
        this.mangaLogoType = item.getMangaLogoType();
        this.showContent = showContent;
    }
    
    /**
     * A book-list item has no author, tags or logo type, so those stay null and 0, and showContent
     * is forced true.
     */
    public ModularMangaSectionEntity(ModularBookListSectionBean.BookListSectionItem item) {
        this.mangaId = item.getId();
        this.mangaName = item.getTitle();
        this.mangaCoverimageUrl = item.getImageUrl();
        this.mangaContent = item.getContent();
        this.showContent = true;
    }
    
    /**
     * Book items have no logo type, so mangaLogoType stays 0, and the cover comes straight from
     * the book cover with no picture-image choice as for manga.
     */
    public ModularMangaSectionEntity(ModularBookSectionBean.BookSectionItem item, boolean showContent) {
        this.mangaId = item.getBookId();
        this.mangaName = item.getBookName();
        this.mangaCoverimageUrl = item.getBookCoverimageUrl();
        this.mangaContent = item.getBookContent();
        this.mangaAuthor = item.getBookAuthor();
        this.mangaTags = item.getBookTags();
        this.showContent = showContent;
    }
    
    /**
     * Shorthand for the book constructor with showContent true.
     */
    public ModularMangaSectionEntity(ModularBookSectionBean.BookSectionItem item) {
        this(item, true);
    }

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

    public String getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(String mangaContent) {
        this.mangaContent = mangaContent;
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

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }
}
