/*
 * Holds one cached row as plain fields: a Long id, three int keys (userid, jsontype, jsonid), the
 * value string and its save-time string. Two extra getters read existing fields under other names.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class CacheTableBean {

    /**
     * Boxed Long, so it can be null; the int fields start at 0 and the strings at null after the
     * empty constructor.
     */
    private Long id;
    private int userid;
    private int jsontype;
    private int jsonid;
    private String jsonvalue;
    private String jsonsavetime;

    /**
     * Arguments come in field order; userid, jsontype and jsonid are all int, so swapping two of
     * them still compiles but stores the wrong values.
     */
    public CacheTableBean(Long id, int userid, int jsontype, int jsonid, String jsonvalue, String jsonsavetime) {
        this.id = id;
        this.userid = userid;
        this.jsontype = jsontype;
        this.jsonid = jsonid;
        this.jsonvalue = jsonvalue;
        this.jsonsavetime = jsonsavetime;
    }

    public CacheTableBean() {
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

    public int getJsontype() {
        return this.jsontype;
    }

    public void setJsontype(int jsontype) {
        this.jsontype = jsontype;
    }

    public int getJsonid() {
        return this.jsonid;
    }

    public void setJsonid(int jsonid) {
        this.jsonid = jsonid;
    }

    public String getJsonvalue() {
        return this.jsonvalue;
    }

    public void setJsonvalue(String jsonvalue) {
        this.jsonvalue = jsonvalue;
    }

    public String getJsonsavetime() {
        return this.jsonsavetime;
    }

    public void setJsonsavetime(String jsonsavetime) {
        this.jsonsavetime = jsonsavetime;
    }

    /**
     * Returns jsonid under another name; there is no separate manga field, so any change to jsonid
     * changes what this returns.
     */
    public int getMangaId() {
        return this.jsonid;
    }

    /**
     * Same value as getJsonvalue; only the capital V differs.
     */
    public String getJsonValue() {
        return this.jsonvalue;
    }

}
