/*
 * Carries everything the detail page's intro view reads, in one BaseMarker. It holds the detail
 * and recommendation data, the game link, a first-load flag, and two listeners. Every member is a
 * plain field with a getter and setter and no checks, so any of them may be null.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;

import java.util.ArrayList;

/**
 * What the detail page's intro view shows: the manga's detail, the recommended manga (with the
 * version they came with), the game link, and the listeners that hand scrolling back to the page.
 */
public class IntroDescriptor implements BaseMarker {
    private GetDetailEntity detailEntity;
    private ArrayList<MangaRecommendEntity> recommendMangas;
    /**
     * Stored apart from recommendMangas with nothing tying the two, so a caller keeps them paired
     * by setting both.
     */
    private String recommendVersion;
    private String gameUrl;
    private boolean firstLoad;
    /**
     * Only stored here; the listener types come from MyListView and HorizontalListView.
     */
    private MyListView.OnTopListener onTopListener;
    /**
     * Once given to a HorizontalListView, this listener hears onStartScroll on every DOWN and MOVE
     * and onStopScroll on UP or CANCEL.
     */
    private HorizontalListView.OnItemSelectedListener onItemSelectedListener;

    public GetDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(GetDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    public ArrayList<MangaRecommendEntity> getRecommendMangas() {
        return recommendMangas;
    }

    public void setRecommendMangas(ArrayList<MangaRecommendEntity> recommendMangas) {
        this.recommendMangas = recommendMangas;
    }

    public String getRecommendVersion() {
        return recommendVersion;
    }

    public void setRecommendVersion(String recommendVersion) {
        this.recommendVersion = recommendVersion;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public MyListView.OnTopListener getOnTopListener() {
        return onTopListener;
    }

    public void setOnTopListener(MyListView.OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    public HorizontalListView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(HorizontalListView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
