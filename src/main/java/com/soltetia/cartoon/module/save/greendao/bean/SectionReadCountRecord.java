/*
 * Holds one row of a nullable Long key and three int ids. Camel-case setters (setUserId,
 * setMangaId, setSectionId) write the same fields as the lower-case ones. There are no camel-case
 * getters, so values are always read back through getUserid, getMangaid and getSectionid.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class SectionReadCountRecord {

    /**
     * Nullable until assigned; the three ints start at 0.
     */
    private Long id;
    private int userid;
    private int mangaid;
    private int sectionid;

    /**
     * The three int parameters share a type, so swapping them compiles.
     */
    public SectionReadCountRecord(Long id, int userid, int mangaid, int sectionid) {
        this.id = id;
        this.userid = userid;
        this.mangaid = mangaid;
        this.sectionid = sectionid;
    }

    public SectionReadCountRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getSectionid() {
        return this.sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    /**
     * Writes userid; getUserid returns this value.
     */
    public void setUserId(int userId) {
        this.userid = userId;
    }

    /**
     * Writes mangaid, so setMangaid and setMangaId overwrite each other.
     */
    public void setMangaId(int mangaId) {
        this.mangaid = mangaId;
    }

    /**
     * Alias of setSectionid, assigning the same field.
     */
    public void setSectionId(int sectionId) {
        this.sectionid = sectionId;
    }

}
