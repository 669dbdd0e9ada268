/*
 * Holds one collected manga row: user and manga ids, name, picture, section and title, several int
 * flags, a hide-reason string and three long times (sync_time, update_time, sortTimestamp). Values
 * only pass through the constructor and accessors; nothing is computed or checked. After the
 * generated accessors come camel-case getters and setters, each reading or writing the same field
 * as its generated twin, so both spellings see the same value.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class CollectTableBean {

    /**
     * Boxed Long key with underscore accessors, so it can be null; every other numeric field is
     * primitive and starts at 0 after the empty constructor.
     */
    private Long _id;
    private int userid;
    private int mangaid;
    private String manganame;
    private int isnewest;
    private String mangapic;
    private String section;
    private String sectiontitle;
    private int isSerialize;
    private int chaptertype;
    /**
     * Times are long here, unlike the string times of CollectListRecord, so moving values between
     * the two classes needs a conversion this class does not do.
     */
    private long sync_time;
    private long update_time;
    private String mangahidereason;
    /**
     * iscollect, iscache, isshowmoment and isover are ints, not booleans; an empty instance has
     * each at 0.
     */
    private int iscollect;
    private int iscache;
    private int isshowmoment;
    private long sortTimestamp;
    private int isover;

    /**
     * Takes all 18 fields in field order. An int passed where a long parameter is expected widens
     * without error, so swapping sync_time or update_time with a neighbouring int flag still
     * compiles.
     */
    public CollectTableBean(Long _id, int userid, int mangaid, String manganame, int isnewest, String mangapic, String section, String sectiontitle, int isSerialize, int chaptertype, long sync_time, long update_time, String mangahidereason, int iscollect, int iscache, int isshowmoment, long sortTimestamp, int isover) {
        this._id = _id;
        this.userid = userid;
        this.mangaid = mangaid;
        this.manganame = manganame;
        this.isnewest = isnewest;
        this.mangapic = mangapic;
        this.section = section;
        this.sectiontitle = sectiontitle;
        this.isSerialize = isSerialize;
        this.chaptertype = chaptertype;
        this.sync_time = sync_time;
        this.update_time = update_time;
        this.mangahidereason = mangahidereason;
        this.iscollect = iscollect;
        this.iscache = iscache;
        this.isshowmoment = isshowmoment;
        this.sortTimestamp = sortTimestamp;
        this.isover = isover;
    }

    public CollectTableBean() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getUserid() {
        return this.userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getMangaid() {
        return this.mangaid;
    }

    public void setMangaid(int mangaid) {
        this.mangaid = mangaid;
    }

    public String getManganame() {
        return this.manganame;
    }

    public void setManganame(String manganame) {
        this.manganame = manganame;
    }

    public int getIsnewest() {
        return this.isnewest;
    }

    public void setIsnewest(int isnewest) {
        this.isnewest = isnewest;
    }

    public String getMangapic() {
        return this.mangapic;
    }

    public void setMangapic(String mangapic) {
        this.mangapic = mangapic;
    }

    public String getSection() {
        return this.section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSectiontitle() {
        return this.sectiontitle;
    }

    public void setSectiontitle(String sectiontitle) {
        this.sectiontitle = sectiontitle;
    }

    public int getIsSerialize() {
        return this.isSerialize;
    }

    public void setIsSerialize(int isSerialize) {
        this.isSerialize = isSerialize;
    }

    public int getChaptertype() {
        return this.chaptertype;
    }

    public void setChaptertype(int chaptertype) {
        this.chaptertype = chaptertype;
    }

    public long getSync_time() {
        return this.sync_time;
    }

    public void setSync_time(long sync_time) {
        this.sync_time = sync_time;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getMangahidereason() {
        return this.mangahidereason;
    }

    public void setMangahidereason(String mangahidereason) {
        this.mangahidereason = mangahidereason;
    }

    public int getIscollect() {
        return this.iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIscache() {
        return this.iscache;
    }

    public void setIscache(int iscache) {
        this.iscache = iscache;
    }

    public int getIsshowmoment() {
        return this.isshowmoment;
    }

    public void setIsshowmoment(int isshowmoment) {
        this.isshowmoment = isshowmoment;
    }

    /**
     * sortTimestamp has only this generated getter and setter, with no camel-case alias pair.
     */
    public long getSortTimestamp() {
        return this.sortTimestamp;
    }

    public void setSortTimestamp(long sortTimestamp) {
        this.sortTimestamp = sortTimestamp;
    }

    public int getIsover() {
        return this.isover;
    }

    public void setIsover(int isover) {
        this.isover = isover;
    }


    /**
     * getMangaId returns mangaid; there is no setMangaId, so writes go through setMangaid.
     */
    public int getMangaId() {
        return mangaid;
    }

    /**
     * setSyncTime and setUpdateTime write the same fields as setSync_time and setUpdate_time, so
     * whichever runs last wins.
     */
    public void setSyncTime(long syncTime) {
        this.sync_time = syncTime;
    }

    public void setUpdateTime(long updateTime) {
        this.update_time = updateTime;
    }

    // The names the older database's backup uses.
    public String getMangaHideReason() {
        return mangahidereason;
    }

    /**
     * Each alias from here on mirrors one generated accessor (for mangahidereason, isshowmoment,
     * isover, iscollect, iscache) on the same field, differing only in capital letters.
     */
    public void setMangaHideReason(String mangahidereason) {
        this.mangahidereason = mangahidereason;
    }

    public int getIsShowMoment() {
        return isshowmoment;
    }

    public void setIsShowMoment(int isshowmoment) {
        this.isshowmoment = isshowmoment;
    }

    public int getIsOver() {
        return isover;
    }

    public void setIsOver(int isover) {
        this.isover = isover;
    }

    public int getIsCollect() {
        return iscollect;
    }

    public void setIsCollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIsCache() {
        return iscache;
    }

    public void setIsCache(int iscache) {
        this.iscache = iscache;
    }

    /**
     * getUpdateTime and getSyncTime complete the camel-case pairs for the two long times and
     * return the stored long unchanged.
     */
    public long getUpdateTime() {
        return update_time;
    }

    public long getSyncTime() {
        return sync_time;
    }
}
