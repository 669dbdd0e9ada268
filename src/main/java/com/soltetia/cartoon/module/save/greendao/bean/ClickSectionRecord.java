/*
 * Records one section click as a Long id, two ints (mangaid, sectionid) and a click-time string.
 * Camel-case aliases write and read the same fields as the plain accessors.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class ClickSectionRecord {

    private Long id;
    private int mangaid;
    private int sectionid;
    private String sectionclicktime;

    /**
     * Arguments follow field order; mangaid and sectionid are both int, so swapping them compiles
     * silently.
     */
    public ClickSectionRecord(Long id, int mangaid, int sectionid, String sectionclicktime) {
        this.id = id;
        this.mangaid = mangaid;
        this.sectionid = sectionid;
        this.sectionclicktime = sectionclicktime;
    }

    public ClickSectionRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getSectionclicktime() {
        return this.sectionclicktime;
    }

    public void setSectionclicktime(String sectionclicktime) {
        this.sectionclicktime = sectionclicktime;
    }

    /**
     * Writes mangaid, the same field as setMangaid; there is no getMangaId here, so reads go
     * through getMangaid.
     */
    public void setMangaId(int mangaId) {
        this.mangaid = mangaId;
    }

    public int getSectionId() {
        return this.sectionid;
    }

    public void setSectionId(int sectionId) {
        this.sectionid = sectionId;
    }

    /**
     * Writes sectionclicktime, so save time and click time are one stored value, and
     * getSectionclicktime returns whichever of the two setters ran last.
     */
    public void setSaveTime(String saveTime) {
        this.sectionclicktime = saveTime;
    }

}
