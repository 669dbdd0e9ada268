/*
 * Holds one downloaded chapter: its manga and chapter ids, its name and its list of page paths. It
 * can turn that chapter into a ReadChapterBean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A downloaded chapter as the download keeps it (its .down_cache file): the pictures' local paths.
 */
public class CartoonDownloadBean implements Serializable {
    private int mangaId;
    private int sectionId;
    private String sectionName;
    /**
     * null until set; a chapter with no pages may come back as null rather than as an empty list.
     */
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

    public ArrayList<String> getPages() {
        return pages;
    }

    public void setPages(ArrayList<String> pages) {
        this.pages = pages;
    }

    /** The same chapter in the form the reader opens. */
    public ReadChapterBean toReadChapterBean() {
        // Builds a new ReadChapterBean on each call and fills only these four fields from this
        // chapter.
        ReadChapterBean bean = new ReadChapterBean();
        bean.setMangaId(mangaId);
        bean.setSectionId(sectionId);
        bean.setSectionName(sectionName);
        bean.setPages(pages);
        return bean;
    }
}
