/*
 * Holds one row of seventeen values: a nullable Long key, int ids, display strings, two counters,
 * several int state codes, a local path string and one string of finished section ids. Alias
 * accessors map other names onto these fields. getCartoonimg and setCartoonimg use cartoonpic,
 * getSectiontitle and setSectiontitle use sectionnametitle, setSectionState uses offlinestate,
 * setReadPage uses curcount, getSectionPath uses localurl, and getIsOver and setIsOver use isover.
 * Because of this, writing through any alias changes what the generated-style getter returns. No
 * method checks or converts values.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class OfflineCartoonBean {

    /**
     * Nullable until a key is set; every primitive field starts at 0.
     */
    private Long _id;
    private int userid;
    private int cartoonid;
    private String cartoonname;
    private String cartoonpic;
    private String sectionname;
    private String sectionnametitle;
    private int sectionid;
    /**
     * count and curcount are independent ints; nothing in this class keeps curcount within count.
     */
    private int count;
    private int curcount;
    private int sectiontype;
    private int chaptertype;
    private int offlinestate;
    private String localurl;
    /**
     * Stored as one String, and this class neither parses it nor checks its format.
     */
    private String finishsectionids;
    private int sectionsort;
    private int isover;

    /**
     * Positional constructor with many adjacent int and String parameters, so an argument out of
     * order compiles and lands in the wrong column.
     */
    public OfflineCartoonBean(Long _id, int userid, int cartoonid, String cartoonname, String cartoonpic, String sectionname, String sectionnametitle, int sectionid, int count, int curcount, int sectiontype, int chaptertype, int offlinestate, String localurl, String finishsectionids, int sectionsort, int isover) {
        this._id = _id;
        this.userid = userid;
        this.cartoonid = cartoonid;
        this.cartoonname = cartoonname;
        this.cartoonpic = cartoonpic;
        this.sectionname = sectionname;
        this.sectionnametitle = sectionnametitle;
        this.sectionid = sectionid;
        this.count = count;
        this.curcount = curcount;
        this.sectiontype = sectiontype;
        this.chaptertype = chaptertype;
        this.offlinestate = offlinestate;
        this.localurl = localurl;
        this.finishsectionids = finishsectionids;
        this.sectionsort = sectionsort;
        this.isover = isover;
    }

    /**
     * Leaves the key null, every String null and every int 0.
     */
    public OfflineCartoonBean() {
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

    public String getCartoonname() {
        return this.cartoonname;
    }

    public void setCartoonname(String cartoonname) {
        this.cartoonname = cartoonname;
    }

    public String getCartoonpic() {
        return this.cartoonpic;
    }

    public void setCartoonpic(String cartoonpic) {
        this.cartoonpic = cartoonpic;
    }

    public String getSectionname() {
        return this.sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getSectionnametitle() {
        return this.sectionnametitle;
    }

    public void setSectionnametitle(String sectionnametitle) {
        this.sectionnametitle = sectionnametitle;
    }

    public int getSectionid() {
        return this.sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurcount() {
        return this.curcount;
    }

    public void setCurcount(int curcount) {
        this.curcount = curcount;
    }

    public int getSectiontype() {
        return this.sectiontype;
    }

    public void setSectiontype(int sectiontype) {
        this.sectiontype = sectiontype;
    }

    public int getChaptertype() {
        return this.chaptertype;
    }

    public void setChaptertype(int chaptertype) {
        this.chaptertype = chaptertype;
    }

    public int getOfflinestate() {
        return this.offlinestate;
    }

    public void setOfflinestate(int offlinestate) {
        this.offlinestate = offlinestate;
    }

    public String getLocalurl() {
        return this.localurl;
    }

    public void setLocalurl(String localurl) {
        this.localurl = localurl;
    }

    public String getFinishsectionids() {
        return this.finishsectionids;
    }

    public void setFinishsectionids(String finishsectionids) {
        this.finishsectionids = finishsectionids;
    }

    public int getSectionsort() {
        return this.sectionsort;
    }

    public void setSectionsort(int sectionsort) {
        this.sectionsort = sectionsort;
    }

    public int getIsover() {
        return this.isover;
    }

    public void setIsover(int isover) {
        this.isover = isover;
    }


    /**
     * Alias of getCartoonpic, returning the same field.
     */
    public String getCartoonimg() {
        return cartoonpic;
    }

    /**
     * Writes cartoonpic, so getCartoonpic sees this value.
     */
    public void setCartoonimg(String cartoonimg) {
        this.cartoonpic = cartoonimg;
    }

    /**
     * Reads sectionnametitle, the same field as getSectionnametitle.
     */
    public String getSectiontitle() {
        return sectionnametitle;
    }

    public void setSectiontitle(String sectiontitle) {
        this.sectionnametitle = sectiontitle;
    }

    /**
     * Writes offlinestate. There is no matching getSectionState, so the value is read back through
     * getOfflinestate.
     */
    public void setSectionState(int sectionState) {
        this.offlinestate = sectionState;
    }

    /**
     * Writes curcount rather than a separate page field, so getCurcount returns this value.
     */
    public void setReadPage(int readPage) {
        this.curcount = readPage;
    }

    /**
     * Returns localurl unchanged; it has no setter under this name, so use setLocalurl.
     */
    public String getSectionPath() {
        return localurl;
    }

    // The names the older database's backup uses.
    public int getIsOver() {
        // Same field as getIsover, so either setter changes what both getters return.
        return isover;
    }

    public void setIsOver(int isover) {
        this.isover = isover;
    }
}
