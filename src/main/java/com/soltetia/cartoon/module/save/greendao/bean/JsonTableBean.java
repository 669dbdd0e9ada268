/*
 * Holds one row of stored JSON text together with an int key, an int id and a save time kept as
 * text. It also keeps a key name that no constructor sets. Several method names reach the same
 * fields. getValue, getJsonstr and getJsonvalue all return jsonvalue, and setJsonkey and setJsonid
 * forward to setJsonKey and setJsonId, so either naming sees one shared state. getTime turns the
 * textual save time into a long for comparisons.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class JsonTableBean {

    /**
     * Nullable key; the int fields default to 0 when the no-argument constructor is used.
     */
    private Long _id;
    private int jsonkey;
    private int jsonid;
    private String jsonsavetime;
    private String jsonvalue;

    /**
     * Does not set jsonkeyName, which stays null until setJsonkeyName is called.
     */
    public JsonTableBean(Long _id, int jsonkey, int jsonid, String jsonsavetime, String jsonvalue) {
        this._id = _id;
        this.jsonkey = jsonkey;
        this.jsonid = jsonid;
        this.jsonsavetime = jsonsavetime;
        this.jsonvalue = jsonvalue;
    }

    public JsonTableBean() {
    }

    public Long getId() {
        return this._id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    public int getJsonKey() {
        return this.jsonkey;
    }

    public void setJsonKey(int jsonkey) {
        this.jsonkey = jsonkey;
    }

    public int getJsonId() {
        return this.jsonid;
    }

    public void setJsonId(int jsonid) {
        this.jsonid = jsonid;
    }

    public String getSaveTime() {
        return this.jsonsavetime;
    }

    public void setSaveTime(String jsonsavetime) {
        this.jsonsavetime = jsonsavetime;
    }

    public String getValue() {
        return this.jsonvalue;
    }

    public void setValue(String jsonvalue) {
        this.jsonvalue = jsonvalue;
    }


    /** The name of the key, kept with the row in memory only. */
    private String jsonkeyName;

    /**
     * Forwards instead of assigning directly, so both names go through setJsonKey.
     */
    public void setJsonkey(int jsonkey) {
        setJsonKey(jsonkey);
    }

    public void setJsonkeyName(String jsonkeyName) {
        this.jsonkeyName = jsonkeyName;
    }

    public String getJsonkeyName() {
        return jsonkeyName;
    }

    public void setJsonid(int jsonid) {
        setJsonId(jsonid);
    }

    /**
     * Delegates to getValue, so it returns exactly the stored jsonvalue text.
     */
    public String getJsonstr() {
        return getValue();
    }

    public void setJsonstr(String jsonstr) {
        setValue(jsonstr);
    }

    /** The save time in milliseconds (0 when none was saved). */
    public long getTime() {
        // Long.parseLong throws NumberFormatException, a RuntimeException, for text such as "12a",
        // " 5" or a value beyond the long range, so each of those also yields 0. "1500" yields
        // 1500.
        try {
            return Long.parseLong(getSaveTime());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // The names the older database's backup uses.
    public String getJsonvalue() {
        return jsonvalue;
    }

    public void setJsonvalue(String jsonvalue) {
        this.jsonvalue = jsonvalue;
    }

    public String getJsonsavetime() {
        return jsonsavetime;
    }

    public void setJsonsavetime(String jsonsavetime) {
        this.jsonsavetime = jsonsavetime;
    }

    /**
     * Returns the same jsonkey field as getJsonKey.
     */
    public int getJsonkey() {
        return jsonkey;
    }

    public int getJsonid() {
        return jsonid;
    }
}
