/*
 * Plain data holder for one chapter record. It has twenty-five private fields, each with its own
 * getter and setter. A bean is filled either all at once through the full constructor or field by
 * field after the empty constructor. No method reads any field but its own, and nothing is
 * computed, checked or converted, so each value comes back exactly as it was stored. The class
 * keeps no static or shared state.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

public class ChapterInfoBean {
    /**
     * The only boxed field, so it alone can be null. A bean built with the empty constructor has a
     * null id until setId is called, while every primitive field starts at 0 and every String at
     * null.
     */
    private Long id;

    private int mangaId;

    private int sectionId;

    private String title;

    private String subtitle;

    private String cover;

    private String description;

    private String author;

    private int pageCount;

    private String tag;

    private int readCount;

    private int sortOrder;

    private int status;

    private int version;

    /**
     * timestamp and updateTime are the only long fields; every other number is an int, so values
     * above 2147483647 can be held only in these two.
     */
    private long timestamp;

    private int progress;

    private String path;

    private long updateTime;

    private int chapterFlag;

    private int downloadState;

    private int priority;

    private int retryCount;

    private int size;

    private String note;

    private int rank;

    /**
     * None of the setters checks its argument. Negative counts, out-of-range states and null
     * Strings are stored as given and returned unchanged by the matching getter.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getChapterFlag() {
        return chapterFlag;
    }

    public void setChapterFlag(int chapterFlag) {
        this.chapterFlag = chapterFlag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    /**
     * Returns the boxed value; unboxing it into a long while it is still null throws a
     * NullPointerException.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Assigns every argument to the field of the same name, in declaration order from id through
     * rank. Many neighbouring parameters share a type, so passing sectionId before mangaId still
     * compiles but stores each in the other's field. Callers must keep this exact order.
     */
    public ChapterInfoBean(Long id, int mangaId, int sectionId, String title, String subtitle, String cover,
            String description, String author, int pageCount, String tag, int readCount, int sortOrder, int status,
            int version, long timestamp, int progress, String path, long updateTime, int chapterFlag, int downloadState, int priority,
            int retryCount, int size, String note, int rank) {
        this.id = id;
        this.mangaId = mangaId;
        this.sectionId = sectionId;
        this.title = title;
        this.subtitle = subtitle;
        this.cover = cover;
        this.description = description;
        this.author = author;
        this.pageCount = pageCount;
        this.tag = tag;
        this.readCount = readCount;
        this.sortOrder = sortOrder;
        this.status = status;
        this.version = version;
        this.timestamp = timestamp;
        this.progress = progress;
        this.path = path;
        this.updateTime = updateTime;
        this.chapterFlag = chapterFlag;
        this.downloadState = downloadState;
        this.priority = priority;
        this.retryCount = retryCount;
        this.size = size;
        this.note = note;
        this.rank = rank;
    }

    /**
     * Leaves every field at its default so the bean can be filled through setters; getters called
     * before that return 0 or null.
     */
    public ChapterInfoBean() {
    }
}
