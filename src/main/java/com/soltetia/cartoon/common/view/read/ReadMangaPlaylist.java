/*
 * Keeps the ordered list of manga pictures a reader pages through, and a current index into it.
 * insertEntities and replaceEntities both collapse adjacent repeated top-location entries,
 * clearing the reversed flag when any collapse occurs. They then expand pictures with coordinate
 * data into one clone per coordinate entry. Inserting moves index to the new batch's edge next to
 * the old content; replacing keeps index on currentEntity, so set that first.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 阅读漫画图片播放列表
 */
public class ReadMangaPlaylist implements BaseMarker
{
    /**
     * 当前位置
     */
    private int index;
    /**
     * 当前偏移
     */
    private int offset;
    /**
     * 当前封面章节
     */
    private ReadMangaEntity currentEntity;
    /**
     * 是否顺序
     */
    private boolean reversed = true;

    /**
     * 漫画图片实体集合
     */
    private ArrayList<ReadMangaEntity> entities = new ArrayList<>();


    public int getIndex()
    {
        return index;
    }

    /**
     * Out-of-range values are ignored rather than clamped; e.g. with 5 entries setIndex(5) keeps
     * the old index, and on an empty list nothing is accepted.
     */
    public ReadMangaPlaylist setIndex(int index)
    {
        if (index >= 0 && index < entities.size())
        {
            this.index = index;
        }
        return this;
    }

    public int getOffset()
    {
        return offset;
    }

    public ReadMangaPlaylist setOffset(int offset)
    {
        this.offset = offset;
        return this;
    }

    public ArrayList<ReadMangaEntity> getEntities()
    {
        return entities;
    }

    public boolean isReversed()
    {
        return reversed;
    }

    public ReadMangaPlaylist setReversed(boolean reversed)
    {
        this.reversed = reversed;
        return this;
    }

    public ReadMangaEntity getCurrentEntity()
    {
        return currentEntity;
    }

    /**
     * Stores current even when it is null or absent; index moves only when an equal entry is
     * found, and the first match wins.
     */
    public ReadMangaPlaylist setCurrentEntity(ReadMangaEntity current)
    {
        currentEntity = current;

        // 计算封面章节的索引
        ReadMangaEntity entity;
        for (int i = 0; i < entities.size(); i++)
        {
            entity = entities.get(i);
            if (current != null && current.equals(entity))
            {
                index = i;
                break;
            }
        }
        return this;
    }

    public ReadMangaPlaylist prependEntities(ArrayList<ReadMangaEntity> entities)
    {
        return insertEntities(entities, true);
    }

    public ReadMangaPlaylist appendEntities(ArrayList<ReadMangaEntity> entities)
    {
        return insertEntities(entities, false);
    }

    /**
     * 插入实体集合
     */
    public ReadMangaPlaylist insertEntities(ArrayList<ReadMangaEntity> entities, boolean top)
    {
        // Works on a copy so the caller's list is left untouched; the argument must not be null,
        // since addAll would throw.
        ArrayList<ReadMangaEntity> mangaEntities = new ArrayList<>();
        mangaEntities.addAll(entities);
        //预处理：如果两次都是顶部章节缓存，判断是否是同一章节，如果是则表示遇到了分割图，边换而已
        boolean reversed = true;
        int i = 0;
        ReadMangaEntity previous = null;
        // Each entry is compared only with the one just before it, so runs of consecutive
        // duplicates collapse; e.g. three equal TOP entries in a row shrink to one.
        while (i < mangaEntities.size())
        {
            ReadMangaEntity current = mangaEntities.get(i);
            if (previous != null)
            {
                // Two entries count as the same picture when both are TOP and share the server
                // read value, read picture and host list; the current entry's read picture and
                // host list must be non-null for equals to run.
                if (previous.getPicLocation() == ReadLocationType.TOP && current.getPicLocation() == ReadLocationType.TOP
                    && current.getServerCurRead() == previous.getServerCurRead()
                    && current.getReadPic().equals(previous.getReadPic())
                    && current.getHostList().equals(previous.getHostList()))
                {
                    //分割的条数减一
                    mangaEntities.remove(i--);
                    // The i-- above, paired with the i++ below, re-examines the slot the next
                    // entry slid into; any collapse marks the batch as not reversed.
                    reversed = false;
                }
            }
            previous = current;
            i++;
        }
        setReversed(reversed);

        // 进行图片切割
        for (int j = 0; j < mangaEntities.size(); j++)
        {
            // Only entries with no bitmap location, type 1 and a non-empty coordinate list are
            // split, into one clone per coordinate entry.
            ReadMangaEntity mangaEntity = mangaEntities.get(j);
            // 判断是否需要进行图片切割
            if (mangaEntity.getBitmapLocation() == null && mangaEntity.getType() == 1
                && mangaEntity.getCoordinateInfo() != null && mangaEntity.getCoordinateInfo().size() > 0)
            {
                // 进行图片切割
                ArrayList<ReadMangaEntity> spiltEntities = new ArrayList<>();
                for (int k = 0; k < mangaEntity.getCoordinateInfo().size(); k++)
                {
                    ReadMangaEntity bitmapEntity = (ReadMangaEntity) mangaEntity.clone();
                    bitmapEntity.setLocationInt(k);
                    bitmapEntity.setBitmapLocation(bitmapEntity.getCoordinateInfo());
                    spiltEntities.add(bitmapEntity);
                }
                mangaEntities.remove(j);
                mangaEntities.addAll(j, spiltEntities);
                // Skips the inserted pieces; e.g. three pieces placed at j = 2 occupy 2 to 4, j
                // becomes 4 and the loop's j++ resumes at 5.
                j += spiltEntities.size() - 1;
            }
        }

        if (top)
        {
            // 更新位置
            if (mangaEntities.size() > 0)
            {
                // index points to the last new entry, which lands directly before the old first
                // entry; e.g. a 4-entry batch sets index to 3. An empty batch leaves index alone.
                this.index = mangaEntities.size() - 1;
            }
            // 插入到头部
            this.entities.addAll(0, mangaEntities);
        }
        else
        {
            // 更新位置
            if (mangaEntities.size() > 0)
            {
                // Read before the append, the old size is the position of the first new entry;
                // e.g. 10 existing entries put index at 10.
                this.index = this.entities.size();
            }
            this.entities.addAll(mangaEntities);
        }
        return this;
    }

    /**
     * 替换实体集合
     */
    public ReadMangaPlaylist replaceEntities(ArrayList<ReadMangaEntity> entities)
    {
        this.index = 0;
        ArrayList<ReadMangaEntity> mangaEntities = new ArrayList<>();
        mangaEntities.addAll(entities);
        //预处理：如果两次都是顶部章节缓存，判断是否是同一章节，如果是则表示遇到了分割图，边换而已
        boolean reversed = true;
        int i = 0;
        ReadMangaEntity previous = null;
        while (i < mangaEntities.size())
        {
            ReadMangaEntity current = mangaEntities.get(i);
            if (previous != null)
            {
                if (previous.getPicLocation() == ReadLocationType.TOP && current.getPicLocation() == ReadLocationType.TOP
                    && current.getServerCurRead() == previous.getServerCurRead()
                    && current.getReadPic().equals(previous.getReadPic())
                    && current.getHostList().equals(previous.getHostList()))
                {
                    //分割的条数减一
                    mangaEntities.remove(i--);
                    reversed = false;
                }
            }
            // After a collapse i was stepped back, so a match on the dropped duplicate points
            // index at the kept copy before it; with several matches the last one wins.
            if (currentEntity != null && currentEntity.equals(current))
            {
                index = i;
            }
            previous = current;
            i++;
        }

        // 进行图片切割
        for (int j = 0; j < mangaEntities.size(); j++)
        {
            ReadMangaEntity mangaEntity = mangaEntities.get(j);
            // 判断是否需要进行图片切割
            if (mangaEntity.getBitmapLocation() == null && mangaEntity.getType() == 1
                && mangaEntity.getCoordinateInfo() != null && mangaEntity.getCoordinateInfo().size() > 0)
            {
                // 进行图片切割
                ArrayList<ReadMangaEntity> spiltEntities = new ArrayList<>();
                for (int k = 0; k < mangaEntity.getCoordinateInfo().size(); k++)
                {
                    ReadMangaEntity bitmapEntity = (ReadMangaEntity) mangaEntity.clone();
                    bitmapEntity.setLocationInt(k);
                    bitmapEntity.setBitmapLocation(bitmapEntity.getCoordinateInfo());

                    spiltEntities.add(bitmapEntity);
                }
                mangaEntities.remove(j);
                mangaEntities.addAll(j, spiltEntities);
                // Pieces inserted before index push the remembered entry right by pieces - 1; e.g.
                // index 4 and a 3-piece split at j = 1 give 6. A split at index itself leaves
                // index on the first piece.
                if (j < index)
                {
                    index += spiltEntities.size() - 1;
                }
                j += spiltEntities.size() - 1;
            }
        }

        setReversed(reversed);
        // The field is pointed at the new list rather than refilled, so lists returned earlier by
        // getEntities no longer reflect the playlist.
        this.entities = mangaEntities;
        return this;
    }
}
