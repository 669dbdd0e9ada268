/*
 * Holds one recommendation answer, a version string and a list of MangaRecommendEntity items,
 * stored through setters and read back unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.soltetia.cartoon.entity.MangaRecommendEntity;

public class GetRecommendBean implements Serializable {
    private String version;
    private ArrayList<MangaRecommendEntity> mangas;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean.
     */
    public ArrayList<MangaRecommendEntity> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangaRecommendEntity> mangas) {
        this.mangas = mangas;
    }
}
