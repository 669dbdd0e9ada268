/*
 * Holds one row of eighteen values: a nullable Long key, int ids and page counters, and String
 * names, titles and times. Each field has one getter and setter pair that reads or writes it
 * directly. sync_time and clip_page are exposed under the camel-case names getSyncTime and
 * getClipPage. Nothing converts between types or checks ranges.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class RecentlyReadRecord {

    /**
     * Nullable until a key is assigned; every int field starts at 0 in the no-argument
     * constructor.
     */
    private Long _id;
    private int userid;
    private int cartoonid;
    private int sectionid;
    private String cartoonname;
    private String hadsaw;
    private String sectiontitle;
    private String newsection;
    private int newsectionid;
    /**
     * newsectiontitle is an int and newsectiontitle2 is a String; they are separate fields, and no
     * accessor converts one into the other.
     */
    private int newsectiontitle;
    /**
     * time and sync_time are both kept as text, and this class never parses either one.
     */
    private String time;
    private String cartoonpic;
    /**
     * readsectionpage and readsectionapppage are independent counters; setting one leaves the
     * other unchanged.
     */
    private int readsectionpage;
    private int readsectionapppage;
    private String newsectiontitle2;
    private String sync_time;
    private int isSerialize;
    private int clip_page;

    /**
     * Eighteen positional parameters, with runs of adjacent ints and Strings, so an argument out
     * of order compiles and ends up in the wrong field.
     */
    public RecentlyReadRecord(Long _id, int userid, int cartoonid, int sectionid, String cartoonname, String hadsaw, String sectiontitle, String newsection, int newsectionid, int newsectiontitle, String time, String cartoonpic, int readsectionpage, int readsectionapppage, String newsectiontitle2, String sync_time, int isSerialize, int clip_page) {
        this._id = _id;
        this.userid = userid;
        this.cartoonid = cartoonid;
        this.sectionid = sectionid;
        this.cartoonname = cartoonname;
        this.hadsaw = hadsaw;
        this.sectiontitle = sectiontitle;
        this.newsection = newsection;
        this.newsectionid = newsectionid;
        this.newsectiontitle = newsectiontitle;
        this.time = time;
        this.cartoonpic = cartoonpic;
        this.readsectionpage = readsectionpage;
        this.readsectionapppage = readsectionapppage;
        this.newsectiontitle2 = newsectiontitle2;
        this.sync_time = sync_time;
        this.isSerialize = isSerialize;
        this.clip_page = clip_page;
    }

    /**
     * Leaves the key and every String null and every int 0.
     */
    public RecentlyReadRecord() {
    }

    public Long getId() {
        return this._id;
    }

    public void setId(Long _id) {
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

    public String getCartoonname() {
        return this.cartoonname;
    }

    public void setCartoonname(String cartoonname) {
        this.cartoonname = cartoonname;
    }

    public String getHadsaw() {
        return this.hadsaw;
    }

    public void setHadsaw(String hadsaw) {
        this.hadsaw = hadsaw;
    }

    public String getSectiontitle() {
        return this.sectiontitle;
    }

    public void setSectiontitle(String sectiontitle) {
        this.sectiontitle = sectiontitle;
    }

    public String getNewsection() {
        return this.newsection;
    }

    public void setNewsection(String newsection) {
        this.newsection = newsection;
    }

    public int getNewsectionid() {
        return this.newsectionid;
    }

    public void setNewsectionid(int newsectionid) {
        this.newsectionid = newsectionid;
    }

    public int getNewsectiontitle() {
        return this.newsectiontitle;
    }

    public void setNewsectiontitle(int newsectiontitle) {
        this.newsectiontitle = newsectiontitle;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCartoonpic() {
        return this.cartoonpic;
    }

    public void setCartoonpic(String cartoonpic) {
        this.cartoonpic = cartoonpic;
    }

    public int getReadsectionpage() {
        return this.readsectionpage;
    }

    public void setReadsectionpage(int readsectionpage) {
        this.readsectionpage = readsectionpage;
    }

    public int getReadsectionapppage() {
        return this.readsectionapppage;
    }

    public void setReadsectionapppage(int readsectionapppage) {
        this.readsectionapppage = readsectionapppage;
    }

    public String getNewsectiontitle2() {
        return this.newsectiontitle2;
    }

    public void setNewsectiontitle2(String newsectiontitle2) {
        this.newsectiontitle2 = newsectiontitle2;
    }

    /**
     * Named getSyncTime but backed by sync_time; code that uses field-name reflection sees the
     * underscore name.
     */
    public String getSyncTime() {
        return this.sync_time;
    }

    public void setSyncTime(String sync_time) {
        this.sync_time = sync_time;
    }

    public int getIsSerialize() {
        return this.isSerialize;
    }

    public void setIsSerialize(int isSerialize) {
        this.isSerialize = isSerialize;
    }

    /**
     * Returns clip_page, the same value that setClipPage stores.
     */
    public int getClipPage() {
        return this.clip_page;
    }

    public void setClipPage(int clip_page) {
        this.clip_page = clip_page;
    }

}
