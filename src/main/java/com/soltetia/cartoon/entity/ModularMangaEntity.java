package com.soltetia.cartoon.entity;

import java.util.ArrayList;

/**
 * A row of one, two or three manga (or book lists) of a home section.
 */
public class ModularMangaEntity extends HomeBaseEntity {
    private ArrayList<ModularMangaSectionEntity> mangaSectionEntities;

    public ArrayList<ModularMangaSectionEntity> getMangaSectionEntities() {
        return mangaSectionEntities;
    }

    public void setMangaSectionEntities(ArrayList<ModularMangaSectionEntity> mangaSectionEntities) {
        this.mangaSectionEntities = mangaSectionEntities;
    }
}
