/*
 * Holds one search row: a nullable Long key, the search text and a time stored as a primitive
 * long.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class SearchRecordTableBean {

    /**
     * The key field is named id here, unlike the _id field in the other beans.
     */
    private Long id;
    private String searchrecord;
    /**
     * Primitive long, so it reads 0 until it is set.
     */
    private long time;

    public SearchRecordTableBean(Long id, String searchrecord, long time) {
        this.id = id;
        this.searchrecord = searchrecord;
        this.time = time;
    }

    public SearchRecordTableBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchrecord() {
        return this.searchrecord;
    }

    public void setSearchrecord(String searchrecord) {
        this.searchrecord = searchrecord;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
