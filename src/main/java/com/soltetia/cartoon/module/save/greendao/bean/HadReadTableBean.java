/*
 * Holds one row as seven values: a nullable Long key and six int columns. Each int column after
 * the three ids can be read and written through two accessor pairs, a lower-case one and a
 * camel-case one, and both pairs touch the same field. A value set through either name is
 * therefore seen through the other. Nothing here validates or converts a value.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class HadReadTableBean {

    /**
     * Boxed Long, so it can be null until a key is assigned, while every int field starts at 0.
     */
    private Long _id;
    private int userid;
    private int cartoonid;
    private int sectionid;
    private int appreadpage;
    private int remotereadpage;
    private int isread;

    /**
     * Assigns each argument to its field in parameter order; several adjacent parameters are ints,
     * so swapping two of them still compiles and silently stores values in the wrong columns.
     */
    public HadReadTableBean(Long _id, int userid, int cartoonid, int sectionid, int appreadpage, int remotereadpage, int isread) {
        this._id = _id;
        this.userid = userid;
        this.cartoonid = cartoonid;
        this.sectionid = sectionid;
        this.appreadpage = appreadpage;
        this.remotereadpage = remotereadpage;
        this.isread = isread;
    }

    /**
     * Leaves _id null and every int at 0, a state the setters are then expected to fill.
     */
    public HadReadTableBean() {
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

    public int getCartoonid() {
        return this.cartoonid;
    }

    public void setCartoonid(int cartoonid) {
        this.cartoonid = cartoonid;
    }

    public int getSectionid() {
        return this.sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public int getAppreadpage() {
        return this.appreadpage;
    }

    public void setAppreadpage(int appreadpage) {
        this.appreadpage = appreadpage;
    }

    public int getRemotereadpage() {
        return this.remotereadpage;
    }

    public void setRemotereadpage(int remotereadpage) {
        this.remotereadpage = remotereadpage;
    }

    public int getIsread() {
        return this.isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }


    /**
     * Alias of getAppreadpage: returns the same appreadpage field.
     */
    public int getReadAppPage() {
        return appreadpage;
    }

    /**
     * Writes appreadpage, so getAppreadpage sees this value too.
     */
    public void setReadAppPage(int readAppPage) {
        this.appreadpage = readAppPage;
    }

    /**
     * Differs from getRemotereadpage only in letter case; both return remotereadpage.
     */
    public int getRemoteReadPage() {
        return remotereadpage;
    }

    public void setRemoteReadPage(int remoteReadPage) {
        this.remotereadpage = remoteReadPage;
    }

    /**
     * Same field as getIsread, so setIsread and setIsRead overwrite each other.
     */
    public int getIsRead() {
        return isread;
    }

    public void setIsRead(int isRead) {
        this.isread = isRead;
    }
}
