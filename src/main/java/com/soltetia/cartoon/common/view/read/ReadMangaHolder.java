/*
 * Wraps a single manga picture entity; setEntity returns the holder itself, so a new holder can be
 * created and filled in one chained expression.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

/**
 * 阅读漫画图片包装器
 */
public class ReadMangaHolder implements BaseMarker
{
    /**
     * 实体
     */
    private ReadMangaEntity entity;

    public ReadMangaEntity getEntity()
    {
        return entity;
    }

    public ReadMangaHolder setEntity(ReadMangaEntity entity)
    {
        this.entity = entity;
        return this;
    }
}
