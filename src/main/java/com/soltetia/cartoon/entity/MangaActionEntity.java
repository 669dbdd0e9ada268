/*
 * Pairs a user action with the manga it concerns. The outer bean holds the acting user plus the
 * time and chapter name as strings. A nested MangaInfo holds the manga's data and reading
 * position. Both classes are plain beans with fixed serialVersionUIDs and no logic, so the isRead
 * lookup and any page bookkeeping happen wherever they are filled.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A manga a user read or collected, on their home page: who, when, which chapter, and the manga
 * (isRead -1 until looked up in the reading history, then 0 unread or 1 read).
 */
public class MangaActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The acting user is a TopicEntity.Author, whereas MangaInfo.author below is the manga's
     * author as a plain string; the two are unrelated.
     */
    private TopicEntity.Author author;
    private String actionTime;
    private String chapterName;
    private MangaInfo mangaInfo;

    public TopicEntity.Author getAuthor() {
        return author;
    }

    public void setAuthor(TopicEntity.Author author) {
        this.author = author;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public MangaInfo getMangaInfo() {
        return mangaInfo;
    }

    public void setMangaInfo(MangaInfo mangaInfo) {
        this.mangaInfo = mangaInfo;
    }

    public static class MangaInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The manga has two ids, a String id and an int intId, set independently; nothing keeps
         * them in step, so matching code must use the same one consistently.
         */
        private String id;
        private int intId;
        private String name;
        private String logo;
        private String author;
        private String types;
        private int clickTotal;
        private boolean over;
        /**
         * Java's default for this int is 0, which the class comment reads as unread, so the -1
         * "not yet looked up" state exists only if something sets it.
         */
        private int isRead;
        /**
         * readSectionAppPage, readSectionPage and sectionId are ints defaulting to 0, so a manga
         * with no saved position reads as section 0, page 0.
         */
        private int readSectionAppPage;
        private int readSectionPage;
        private int sectionId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIntId() {
            return intId;
        }

        public void setIntId(int intId) {
            this.intId = intId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public int getClickTotal() {
            return clickTotal;
        }

        public void setClickTotal(int clickTotal) {
            this.clickTotal = clickTotal;
        }

        public boolean isOver() {
            return over;
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getReadSectionAppPage() {
            return readSectionAppPage;
        }

        public void setReadSectionAppPage(int readSectionAppPage) {
            this.readSectionAppPage = readSectionAppPage;
        }

        public int getReadSectionPage() {
            return readSectionPage;
        }

        public void setReadSectionPage(int readSectionPage) {
            this.readSectionPage = readSectionPage;
        }

        public int getSectionId() {
            return sectionId;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
        }
    }
}
