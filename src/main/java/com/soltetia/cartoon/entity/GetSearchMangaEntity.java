/*
 * Converts one page of manga search results into list entities, wrapping each result in a
 * SearchMangaEntity in order.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.GetSearchMangaBean;

/**
 * The manga of one search page, as the lists show them.
 */
public class GetSearchMangaEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<SearchMangaEntity> result;
    public GetSearchMangaEntity(GetSearchMangaBean bean) {
        this.result = new ArrayList<>();
        // A null result list leaves an empty list, so an empty page and a missing one look the
        // same to callers.
        if (bean.getResult() != null) {
            for (GetSearchMangaBean.SearchManga manga : bean.getResult()) {
                result.add(new SearchMangaEntity(manga));
            }
        }
    }

    public ArrayList<SearchMangaEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<SearchMangaEntity> result) {
        this.result = result;
    }
}
