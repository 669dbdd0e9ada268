/*
 * Holds one collection-list row: a user id, the cartoon's id, name and picture, the readsection
 * group (name, id, title and two page numbers), section and sectiontitle, several int flags and
 * counters, and three time strings. Values only pass through the constructor, getters and setters;
 * nothing is derived or checked. Two extra setters at the end write sync_time and update_time
 * under camel-case names.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class CollectListRecord {

    /**
     * The key is named _id and is a boxed Long, so it can be null; its accessors keep the
     * underscore (get_id, set_id).
     */
    private Long _id;
    private int userid;
    private int cartoonid;
    private String cartoonname;
    /**
     * isnewest and isSerialize are ints, not booleans, so callers compare them with numbers; an
     * empty instance leaves both at 0.
     */
    private int isnewest;
    private String readsection;
    private int readsectionid;
    private String readsectiontitle;
    /**
     * readsectionpage and readsectionapppage are separate ints with nothing here linking them; the
     * constructor and setters store each as given.
     */
    private int readsectionpage;
    private int readsectionapppage;
    private String cartoonpic;
    private String section;
    private String sectiontitle;
    private int isSerialize;
    /**
     * time, sync_time and update_time are kept as strings, so this class does no date parsing or
     * ordering.
     */
    private String time;
    private int hot;
    /**
     * hot, sort and ordersort are independent int fields; nothing here keeps them consistent.
     */
    private int sort;
    private int chaptertype;
    private String sync_time;
    private String update_time;
    private int ordersort;

    /**
     * Takes all 21 fields in declaration order. Many neighbours share a type (the readsection
     * strings and ints, the three time strings), so a swapped argument compiles and goes
     * unnoticed.
     */
    public CollectListRecord(Long _id, int userid, int cartoonid, String cartoonname, int isnewest, String readsection, int readsectionid, String readsectiontitle, int readsectionpage, int readsectionapppage, String cartoonpic, String section, String sectiontitle, int isSerialize, String time, int hot, int sort, int chaptertype, String sync_time, String update_time, int ordersort) {
        this._id = _id;
        this.userid = userid;
        this.cartoonid = cartoonid;
        this.cartoonname = cartoonname;
        this.isnewest = isnewest;
        this.readsection = readsection;
        this.readsectionid = readsectionid;
        this.readsectiontitle = readsectiontitle;
        this.readsectionpage = readsectionpage;
        this.readsectionapppage = readsectionapppage;
        this.cartoonpic = cartoonpic;
        this.section = section;
        this.sectiontitle = sectiontitle;
        this.isSerialize = isSerialize;
        this.time = time;
        this.hot = hot;
        this.sort = sort;
        this.chaptertype = chaptertype;
        this.sync_time = sync_time;
        this.update_time = update_time;
        this.ordersort = ordersort;
    }

    public CollectListRecord() {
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

    public String getCartoonname() {
        return this.cartoonname;
    }

    public void setCartoonname(String cartoonname) {
        this.cartoonname = cartoonname;
    }

    public int getIsnewest() {
        return this.isnewest;
    }

    public void setIsnewest(int isnewest) {
        this.isnewest = isnewest;
    }

    public String getReadsection() {
        return this.readsection;
    }

    public void setReadsection(String readsection) {
        this.readsection = readsection;
    }

    public int getReadsectionid() {
        return this.readsectionid;
    }

    public void setReadsectionid(int readsectionid) {
        this.readsectionid = readsectionid;
    }

    public String getReadsectiontitle() {
        return this.readsectiontitle;
    }

    public void setReadsectiontitle(String readsectiontitle) {
        this.readsectiontitle = readsectiontitle;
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

    public String getCartoonpic() {
        return this.cartoonpic;
    }

    public void setCartoonpic(String cartoonpic) {
        this.cartoonpic = cartoonpic;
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

    /**
     * Named like a boolean getter yet returns an int, following the field's type.
     */
    public int getIsSerialize() {
        return this.isSerialize;
    }

    public void setIsSerialize(int isSerialize) {
        this.isSerialize = isSerialize;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHot() {
        return this.hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getChaptertype() {
        return this.chaptertype;
    }

    public void setChaptertype(int chaptertype) {
        this.chaptertype = chaptertype;
    }

    public String getSync_time() {
        return this.sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getOrdersort() {
        return this.ordersort;
    }

    public void setOrdersort(int ordersort) {
        this.ordersort = ordersort;
    }


    // The names the older database's backup uses.
    public void setUpdateTime(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Both alias setters take a String, matching the field type here; the same-named setters on
     * CollectTableBean take a long.
     */
    public void setSyncTime(String sync_time) {
        this.sync_time = sync_time;
    }
}
