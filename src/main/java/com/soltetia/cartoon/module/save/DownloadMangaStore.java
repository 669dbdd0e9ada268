package com.soltetia.cartoon.module.save;

import android.util.SparseIntArray;

import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.save.greendao.cache.OfflineCartoonDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The downloaded chapters of manga (the greenDAO offline table): one row per chapter, with its
 * state (3 paused, 4 downloading, 5 waiting, 6 done), pages done of all, and the download root it
 * is saved under.
 */
public class DownloadMangaStore {

    private static OfflineCartoonDbHelper helper() {
        return new OfflineCartoonDbHelper();
    }

    /** The manga's download summary (chapters done and still queued). */
    public static MangaDownloadBean getDownloadManga(int mangaId) {
        return helper().getDownloadBean(mangaId);
    }

    public static MangaDownloadBean getDownloadInfo(int mangaId) {
        return helper().getDownloadBean(mangaId);
    }

    /** The chapter list of a manga with each chapter's download state. */
    public static GetSectionsEntity buildSectionsEntity(int mangaId, GetSectionsBean sectionsBean) {
        GetSectionsEntity entity = new GetSectionsEntity(sectionsBean);
        applyDownloadState(entity, mangaId);
        return entity;
    }

    public static GetSectionsEntity mergeSections(int mangaId, GetSectionsBean sectionsBean) {
        if (sectionsBean == null) {
            return null;
        }
        return buildSectionsEntity(mangaId, sectionsBean);
    }

    /** Marks the chapters of the list with their state and progress in the download table (7: not downloaded). */
    public static void applyDownloadState(GetSectionsEntity entity, int mangaId) {
        if (entity == null) {
            return;
        }
        HashMap<Integer, MangaSectionEntity> saved = new HashMap<>();
        for (MangaSectionEntity section : helper().getSectionEntities(mangaId)) {
            saved.put(section.getSectionId(), section);
        }
        apply(entity.getMangaWords(), saved);
        apply(entity.getMangaRolls(), saved);
        apply(entity.getMangaEpisode(), saved);
    }

    private static void apply(List<MangaSectionEntity> sections, HashMap<Integer, MangaSectionEntity> saved) {
        if (sections == null) {
            return;
        }
        for (MangaSectionEntity section : sections) {
            MangaSectionEntity download = saved.get(section.getSectionId());
            if (download != null) {
                section.setOfflineState(download.getOfflineState());
                section.setCount(download.getCount());
                section.setCurCount(download.getCurCount());
            } else {
                section.setOfflineState(7);
            }
        }
    }

    /** Keeps the manga's name and cover in its downloaded chapters. */
    public static void saveDetail(int mangaId, GetDetailEntity detailEntity) {
        if (detailEntity == null) {
            return;
        }
        MangaDetailBean detail = new MangaDetailBean();
        detail.setMangaId(mangaId);
        detail.setMangaName(detailEntity.getMangaName());
        detail.setMangaCoverimageUrl(detailEntity.getMangaCoverimageUrl());
        detail.setMangaIsOver(detailEntity.getMangaIsOver());
        detail.setMangaSectionType(detailEntity.getMangaSectionType());
        ArrayList<MangaDetailBean> list = new ArrayList<>();
        list.add(detail);
        updateMangaDetails(list);
    }

    public static void updateMangaDetails(ArrayList<MangaDetailBean> mangaDetails) {
        helper().updateCartoonDetails(mangaDetails);
    }

    /** Stores chosen chapters as queued downloads (state 5). */
    public static void saveDownloadSections(int mangaId, String mangaName, String mangaCover, int mangaType, ArrayList<MangaSectionEntity> sections) {
        helper().saveSections(mangaId, mangaName, mangaCover, sections);
    }

    /** The root the chapter is downloaded under, or null. */
    public static String getDownloadPath(int mangaId, int sectionId) {
        return helper().getLocalUrl(mangaId, sectionId);
    }

    public static String getFilePath(int mangaId, int sectionId) {
        return getDownloadPath(mangaId, sectionId);
    }

    public static void setDownloadPath(int mangaId, int sectionId, String root) {
        helper().updateLocalUrl(mangaId, sectionId, root);
    }

    /** Pages done of all; a count of -1 keeps the total and moves only the pages done. */
    public static void updateProgress(int mangaId, int sectionId, int curCount, int count) {
        helper().updateProgress(mangaId, sectionId, curCount, count);
    }

    public static void setSectionState(int mangaId, int sectionId, int state) {
        helper().updateOfflineState(state, mangaId, sectionId);
    }

    /** The chapter's download state, 0 when it is not in the table. */
    public static int getSectionState(int mangaId, int sectionId) {
        for (MangaSectionEntity section : helper().getSectionEntities(mangaId)) {
            if (section.getSectionId() == sectionId) {
                return section.getOfflineState();
            }
        }
        return 0;
    }

    public static ArrayList<Integer> getSectionIds(int mangaId) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (MangaSectionEntity section : helper().getSectionEntities(mangaId)) {
            ids.add(section.getSectionId());
        }
        return ids;
    }

    /** The downloaded chapters of a manga for OfflineDetailActivity. */
    public static ArrayList<OfflineDetailBean> getOfflineDetails(int mangaId) {
        return helper().getOfflineDetails(mangaId);
    }

    /** Unfinished chapters: chapter id to manga id. */
    public static SparseIntArray getPendingMap() {
        return helper().getSectionCountMap();
    }

    /** The folder names (chapter ids) of the manga's downloaded chapters. */
    public static ArrayList<String> getChapterNames(int mangaId) {
        ArrayList<String> names = new ArrayList<>();
        for (MangaSectionEntity section : helper().getSectionEntities(mangaId)) {
            if (section.getOfflineState() == MangaChapterDownloader.STATE_FINISHED) {
                names.add(String.valueOf(section.getSectionId()));
            }
        }
        return names;
    }

    /** Deletes a manga's downloads: its rows and its files. */
    public static void deleteManga(int mangaId) {
        for (int sectionId : getSectionIds(mangaId)) {
            deleteFiles(mangaId, sectionId);
        }
        helper().deleteByCartoonId(mangaId);
    }

    public static void deleteMangas(ArrayList<Integer> mangaIds) {
        if (mangaIds == null) {
            return;
        }
        for (int mangaId : mangaIds) {
            deleteManga(mangaId);
        }
    }

    public static void deleteSection(int mangaId, int sectionId) {
        deleteFiles(mangaId, sectionId);
        helper().deleteSection(mangaId, sectionId);
    }

    /** A queued chapter was cancelled before it finished. */
    public static void removeDownloadSection(int mangaId, int sectionId) {
        deleteSection(mangaId, sectionId);
    }

    private static void deleteFiles(int mangaId, int sectionId) {
        String root = getDownloadPath(mangaId, sectionId);
        if (root == null) {
            return;
        }
        File dir = new File(com.soltetia.cartoon.module.download.ChapterDownloadManager.chapterPath(root, mangaId, sectionId));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
