/*
 * Holds one chapter's ids, its name and an ordered list of page paths, all set and read through
 * plain accessors with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A downloaded chapter as the reader opens it without the server: its pictures' local paths, in order.
 */
public class ReadChapterBean implements Serializable {
    private int mangaId;
    private int sectionId;
    private String sectionName;
    private ArrayList<String> pages;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Returns the same list that was set, not a copy, so index order here is page order and a
     * caller's edits change the bean.
     */
    public ArrayList<String> getPages() {
        return pages;
    }

    public void setPages(ArrayList<String> pages) {
        this.pages = pages;
    }
}
