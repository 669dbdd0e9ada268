/*
 * Describes one manga: its id, hideTitle and hideReason text, an AppDiversion object, and a list
 * of MangasBean entries. Each entry holds an id, a name, a cover URL and a mangaIsOver int. The
 * list entries are separate from the top-level mangaId, so that manga need not appear among them.
 * Every value is stored and returned as given, and stays null or 0 until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetMangaHideDetailBean implements Serializable {
    private int mangaId;
    private String hideTitle;
    private String hideReason;
    /**
     * This bean only stores this reference and hands it back.
     */
    private AppDiversion appDiversion;
    /**
     * Null until set. getMangas returns this list itself, so edits through it change the bean.
     */
    private ArrayList<MangasBean> mangas;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(String hideTitle) {
        this.hideTitle = hideTitle;
    }

    public String getHideReason() {
        return hideReason;
    }

    public void setHideReason(String hideReason) {
        this.hideReason = hideReason;
    }

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    public ArrayList<MangasBean> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangasBean> mangas) {
        this.mangas = mangas;
    }

    /**
     * Static nested, so entries can be created without an outer bean.
     */
    public static class MangasBean implements Serializable {
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        /**
         * An int flag, not a boolean; an unset value reads 0.
         */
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

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

    }
}
