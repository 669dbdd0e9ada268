package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * What the left-right reader shows: the pages of the loaded chapters, and the pages of another
 * manga waiting to take their place (a recommended manga opened from the last page).
 */
public class ReadViewDescriptor implements BaseMarker {
    private ArrayList<ReadMangaEntity> currentEntities = new ArrayList<>();
    private ArrayList<ReadMangaEntity> changeEntities = new ArrayList<>();

    public ArrayList<ReadMangaEntity> getCurrentEntities() {
        return currentEntities;
    }

    public void setCurrentEntities(ArrayList<ReadMangaEntity> currentEntities) {
        this.currentEntities = currentEntities == null ? new ArrayList<ReadMangaEntity>() : currentEntities;
    }

    public ArrayList<ReadMangaEntity> getChangeEntities() {
        return changeEntities;
    }

    public void setChangeEntities(ArrayList<ReadMangaEntity> changeEntities) {
        this.changeEntities = changeEntities == null ? new ArrayList<ReadMangaEntity>() : changeEntities;
    }

    /** The waiting pages become the shown ones (a copy, as the caller clears its list next). */
    public void applyChangeEntities(ArrayList<ReadMangaEntity> entities) {
        currentEntities = new ArrayList<>(entities);
    }
}
