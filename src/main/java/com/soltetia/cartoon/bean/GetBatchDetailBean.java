/*
 * Keeps the two result kinds in separate lists, so a caller that wants every item must walk both.
 * Either list is null until set rather than empty.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of manga/getBatchDetail: the details of several manga and novels at once.
 */
public class GetBatchDetailBean implements Serializable {
    private ArrayList<MangaDetailBean> mangas;
    private ArrayList<TxtDetailBean> books;

    public ArrayList<MangaDetailBean> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangaDetailBean> mangas) {
        this.mangas = mangas;
    }

    public ArrayList<TxtDetailBean> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<TxtDetailBean> books) {
        this.books = books;
    }
}
