/*
 * Holds one recommended manga as a plain bean: id, name, two image strings and an end flag, with
 * no logic.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any member
 * change breaks reading earlier serialized copies.
 */
public class MangaRecommendEntity implements Serializable {
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    /**
     * An int rather than a boolean, default 0 when unset.
     */
    private int mangaIsOver;
    private String pic;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
