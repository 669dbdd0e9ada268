/*
 * Carries a recommendation response into the view layer. The constructor copies the version string
 * and takes the bean's manga list without rebuilding its items.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.soltetia.cartoon.bean.GetRecommendBean;

public class GetRecommendEntity implements Serializable {
    /**
     * Requires a non-null bean; a null manga list is kept as null, so readers of getMangas must
     * check for it.
     */
    public GetRecommendEntity(GetRecommendBean bean) {
        version = bean.getVersion();
        mangas = bean.getMangas();
    }

    private String version;
    private ArrayList<MangaRecommendEntity> mangas;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<MangaRecommendEntity> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangaRecommendEntity> mangas) {
        this.mangas = mangas;
    }
}
