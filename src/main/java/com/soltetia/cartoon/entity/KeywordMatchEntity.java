package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A suggested name; mangaNameHtml is the name with the typed keyword in bold.
 */
public class KeywordMatchEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mangaName;
    private String mangaNameHtml;

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaNameHtml() {
        return mangaNameHtml;
    }

    public void setMangaNameHtml(String mangaNameHtml) {
        this.mangaNameHtml = mangaNameHtml;
    }
}
