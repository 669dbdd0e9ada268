/*
 * Holds one row of a nullable Long key, two int ids, a long time and an int vulgar value. Alias
 * methods reach the same fields. setUserId and setCartoonId write userid and cartoonid,
 * getCookieTime and setCookieTime read and write time, and setFlag writes vulgar. As a result,
 * each alias is interchangeable with the generated-style accessor of the same field.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class X18CookieRecord {

    /**
     * Nullable key; time and the ints start at 0.
     */
    private Long id;
    private int userid;
    private int cartoonid;
    private long time;
    private int vulgar;

    /**
     * Positional: the two adjacent ints userid and cartoonid can be swapped without a compile
     * error.
     */
    public X18CookieRecord(Long id, int userid, int cartoonid, long time, int vulgar) {
        this.id = id;
        this.userid = userid;
        this.cartoonid = cartoonid;
        this.time = time;
        this.vulgar = vulgar;
    }

    public X18CookieRecord() {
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

    public int getCartoonid() {
        return this.cartoonid;
    }

    public void setCartoonid(int cartoonid) {
        this.cartoonid = cartoonid;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getVulgar() {
        return this.vulgar;
    }

    public void setVulgar(int vulgar) {
        this.vulgar = vulgar;
    }

    /**
     * Writes userid, so getUserid returns this value.
     */
    public void setUserId(int userId) {
        this.userid = userId;
    }

    /**
     * Same field as setCartoonid.
     */
    public void setCartoonId(int cartoonId) {
        this.cartoonid = cartoonId;
    }

    /**
     * Returns time, the same value as getTime.
     */
    public long getCookieTime() {
        return this.time;
    }

    /**
     * Overwrites time, so getTime reflects it.
     */
    public void setCookieTime(long cookieTime) {
        this.time = cookieTime;
    }

    /** The vulgar (adult content) flag: BaseDao.FLAG_ON or FLAG_OFF. */
    public void setFlag(int flag) {
        this.vulgar = flag;
    }

}
