/*
 * Stores one novel's detail and returns every field unchanged; the people are kept as a list of
 * TxtDetailBookRoleBean entries.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A novel's detail (book/getDetail): name, cover, author, intro, grade, finished flag, fighting capacity (shown when isShowFighting is 1), newest chapter, whether it must be paid for, its fan circle (hasClub 1, clubId) and its people.
 */
public class GetTxtDetailBean implements Serializable {
    /**
     * An int, while chapter ids in GetTxtReadBean are long.
     */
    private int bookId;
    private String bookName;
    private String bookCoverimageUrl;
    private String bookAuthor;
    private String bookIntro;
    /**
     * bookGrade and bookFightingCapacity are strings, so numbers arrive as text and any arithmetic
     * needs parsing first.
     */
    private String bookGrade;
    private int bookIsOver;
    /**
     * An int, not a boolean, that reads 0 when unset, so under the class comment's rule the
     * fighting capacity stays hidden unless the value is exactly 1.
     */
    private int isShowFighting;
    private String bookFightingCapacity;
    /**
     * Plain text; nothing here parses it as a time.
     */
    private String bookNewestTime;
    private String bookNewestContent;
    /**
     * isMustPay and hasClub read 0 when unset.
     */
    private int isMustPay;
    private int hasClub;
    /**
     * A string that stays null when unset; the class comment ties its use to hasClub being 1.
     */
    private String clubId;
    /**
     * Null when unset; GetTxtReadBean carries a field with the same name.
     */
    private String bookHideReason;
    private ArrayList<TxtDetailBookRoleBean> bookRoles;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCoverimageUrl() {
        return bookCoverimageUrl;
    }

    public void setBookCoverimageUrl(String bookCoverimageUrl) {
        this.bookCoverimageUrl = bookCoverimageUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
    }

    public int getIsShowFighting() {
        return isShowFighting;
    }

    public void setIsShowFighting(int isShowFighting) {
        this.isShowFighting = isShowFighting;
    }

    public String getBookFightingCapacity() {
        return bookFightingCapacity;
    }

    public void setBookFightingCapacity(String bookFightingCapacity) {
        this.bookFightingCapacity = bookFightingCapacity;
    }

    public String getBookNewestTime() {
        return bookNewestTime;
    }

    public void setBookNewestTime(String bookNewestTime) {
        this.bookNewestTime = bookNewestTime;
    }

    public String getBookNewestContent() {
        return bookNewestContent;
    }

    public void setBookNewestContent(String bookNewestContent) {
        this.bookNewestContent = bookNewestContent;
    }

    public int getIsMustPay() {
        return isMustPay;
    }

    public void setIsMustPay(int isMustPay) {
        this.isMustPay = isMustPay;
    }

    public int getHasClub() {
        return hasClub;
    }

    public void setHasClub(int hasClub) {
        this.hasClub = hasClub;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }

    /**
     * Null until setBookRoles; the list itself is returned, so callers should check for null
     * before iterating.
     */
    public ArrayList<TxtDetailBookRoleBean> getBookRoles() {
        return bookRoles;
    }

    public void setBookRoles(ArrayList<TxtDetailBookRoleBean> bookRoles) {
        this.bookRoles = bookRoles;
    }

}
