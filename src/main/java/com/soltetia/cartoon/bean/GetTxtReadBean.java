/*
 * Holds one chapter with its book and volume names, neighbour ids, pay flags, share strings and
 * its page list. The only logic is in two field defaults. Because previousId and nextId start at
 * -1 and -2, a bean whose neighbours were never set already reads as having neither. The page list
 * stays null until setPageInfoBeans is called.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One chapter of a novel as book/getRead answers it: its text, its neighbours (previousId -1: none before, nextId -2: none after), whether it is paid for (hasPayed, authority bit 1: a paid chapter), and the pages PageFactory cut it into.
 */
public class GetTxtReadBean implements Serializable {
    private int bookId;
    /**
     * A long, like previousId and nextId, while bookId is an int.
     */
    private long bookSectionId;
    private String bookName;
    private String bookSectionName;
    private String bookVolumeName;
    private String bookSectionContent;
    /**
     * Starts at -1, the no-earlier-chapter value, so a reader testing previousId == -1 treats an
     * unset value as the first chapter.
     */
    private long previousId = -1;
    /**
     * Starts at -2, not -1, so the two sentinels differ; a lone chapter reads previousId -1 and
     * nextId -2 without either setter being called.
     */
    private long nextId = -2;
    /**
     * nextIsPay, hasPayed and authority are ints that read 0 when unset. Per the class comment,
     * authority is read as bits rather than as one value, so other bits may be set alongside the
     * paid one.
     */
    private int nextIsPay;
    private int hasPayed;
    private int authority;
    /**
     * Plain string; nothing here compares it.
     */
    private String version;
    private String bookHideReason;
    /**
     * The same three share fields as GetShareDetailBean, but carried in this chapter's answer.
     */
    private String shareContent;
    private String shareUrl;
    private String shareIcon;
    private ArrayList<PageInfoBean> pageInfoBeans;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public long getBookSectionId() {
        return bookSectionId;
    }

    public void setBookSectionId(long bookSectionId) {
        this.bookSectionId = bookSectionId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookSectionName() {
        return bookSectionName;
    }

    public void setBookSectionName(String bookSectionName) {
        this.bookSectionName = bookSectionName;
    }

    public String getBookVolumeName() {
        return bookVolumeName;
    }

    public void setBookVolumeName(String bookVolumeName) {
        this.bookVolumeName = bookVolumeName;
    }

    public String getBookSectionContent() {
        return bookSectionContent;
    }

    public void setBookSectionContent(String bookSectionContent) {
        this.bookSectionContent = bookSectionContent;
    }

    public long getPreviousId() {
        return previousId;
    }

    public void setPreviousId(long previousId) {
        this.previousId = previousId;
    }

    public long getNextId() {
        return nextId;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }

    public int getNextIsPay() {
        return nextIsPay;
    }

    public void setNextIsPay(int nextIsPay) {
        this.nextIsPay = nextIsPay;
    }

    public int getHasPayed() {
        return hasPayed;
    }

    public void setHasPayed(int hasPayed) {
        this.hasPayed = hasPayed;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    /**
     * Returns the list itself, so edits by the reader change the stored pages; null before any
     * pages are set.
     */
    public ArrayList<PageInfoBean> getPageInfoBeans() {
        return pageInfoBeans;
    }

    public void setPageInfoBeans(ArrayList<PageInfoBean> pageInfoBeans) {
        this.pageInfoBeans = pageInfoBeans;
    }

}
