/*
 * Keeps one list of manga picture entities that callers refill or extend; the list object is never
 * reassigned, so a reference from getEntities sees later changes.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 阅读漫画图片缓存
 */
public class ReadMangaBuffer implements BaseMarker
{
    /**
     * 漫画实体集合
     */
    private ArrayList<ReadMangaEntity> entities = new ArrayList<>();

    public ArrayList<ReadMangaEntity> getEntities()
    {
        return entities;
    }

    /**
     * 重置
     */
    public void setEntities(ArrayList<ReadMangaEntity> entities)
    {
        // A null argument is ignored, so the old contents survive instead of being cleared.
        if (entities != null)
        {
            this.entities.clear();
            this.entities.addAll(entities);
        }
    }

    /**
     * 追加
     */
    public void appendEntities(ArrayList<ReadMangaEntity> entities)
    {
        if (entities == null)
        {
            return;
        }
        this.entities.addAll(entities);
    }
}
