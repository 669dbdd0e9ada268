/*
 * Holds a manga's chapter catalogue in three groups, each converted from the response by
 * MangaSectionEntity.fromBeans, plus an int flag copied unchanged.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.soltetia.cartoon.bean.GetSectionsBean;

public class GetSectionsEntity implements Serializable {
    /**
     * Leaves all three lists null and the flag 0, for callers that fill the entity through
     * setters.
     */
    public GetSectionsEntity() {
    }

    public GetSectionsEntity(GetSectionsBean bean) {
        // A null bean gives the same empty state as the no-argument constructor instead of
        // throwing.
        if (bean != null) {
            isDownloadSelectAll = bean.getIsDownloadSelectAll();
            // Whatever fromBeans returns for a null group is stored as is; this class adds no
            // empty-list fallback.
            mangaWords = MangaSectionEntity.fromBeans(bean.getMangaWords());
            mangaRolls = MangaSectionEntity.fromBeans(bean.getMangaRolls());
            mangaEpisode = MangaSectionEntity.fromBeans(bean.getMangaEpisode());
        }
    }

    private int isDownloadSelectAll;
    private ArrayList<MangaSectionEntity> mangaWords;
    private ArrayList<MangaSectionEntity> mangaRolls;
    private ArrayList<MangaSectionEntity> mangaEpisode;

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
    }

    public ArrayList<MangaSectionEntity> getMangaWords() {
        return mangaWords;
    }

    public void setMangaWords(ArrayList<MangaSectionEntity> mangaWords) {
        this.mangaWords = mangaWords;
    }

    public ArrayList<MangaSectionEntity> getMangaRolls() {
        return mangaRolls;
    }

    public void setMangaRolls(ArrayList<MangaSectionEntity> mangaRolls) {
        this.mangaRolls = mangaRolls;
    }

    public ArrayList<MangaSectionEntity> getMangaEpisode() {
        return mangaEpisode;
    }

    public void setMangaEpisode(ArrayList<MangaSectionEntity> mangaEpisode) {
        this.mangaEpisode = mangaEpisode;
    }
}
