/*
 * Holds five values, a nullable Long id, three ints and a String, set through the full
 * constructor, the plain setters or the four list setters at the bottom.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

public class ReadRecordBean {
    private Long id;

    private int pageIndex;

    private int sectionId;

    private int count;

    private String text;

    public ReadRecordBean(Long id, int pageIndex, int sectionId, int count,
            String text) {
        this.id = id;
        this.pageIndex = pageIndex;
        this.sectionId = sectionId;
        this.count = count;
        this.text = text;
    }

    /**
     * Fields stay at 0 or null until a setter or the full constructor fills them.
     */
    public ReadRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    // The older database's classify list columns: listlabel, listlabelid, listsort and listjson.
    public void setListlabel(int listlabel) {
        // Each list setter writes the same field as a plain setter: listlabel to pageIndex,
        // listlabelid to sectionId, listsort to count and listjson to text. Whichever setter runs
        // last wins.
        this.pageIndex = listlabel;
    }

    public void setListlabelid(int listlabelid) {
        this.sectionId = listlabelid;
    }

    public void setListsort(int listsort) {
        this.count = listsort;
    }

    public void setListjson(String listjson) {
        this.text = listjson;
    }
}
