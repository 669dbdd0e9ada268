/*
 * Keeps ReadMangaEntity items in one owned ArrayList, so the reference returned by getItems stays
 * valid.
 */
package com.soltetia.cartoon.readview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

public class ReadMangaList implements BaseMarker
{
    private ArrayList<ReadMangaEntity> items = new ArrayList<ReadMangaEntity>();

    public ArrayList<ReadMangaEntity> getItems()
    {
        return items;
    }

    public void setItems(ArrayList<ReadMangaEntity> items)
    {
        // Copies the given contents into the existing list; null, or the list itself, leaves it
        // unchanged.
        if (items != null && items != this.items)
        {
            this.items.clear();
            this.items.addAll(items);
        }
    }

}
