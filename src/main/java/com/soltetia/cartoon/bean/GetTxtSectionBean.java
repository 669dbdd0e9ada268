/*
 * Holds the detail data for a text book as a serializable bean: private fields with one getter and
 * one setter each, and no logic between them. It covers the newest chapter, stats, pay and VIP
 * flags, purchased chapters, promotions, download selection and labels. The list and map fields
 * are stored and returned as the same references, so a caller that edits a returned collection
 * changes the bean itself. Flags are ints, not booleans, and nothing checks their range. Java
 * serialization of an instance also needs the element and value types held in its lists and maps
 * to be serializable.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only the default constructor exists, so every int flag starts at 0 and every reference field
 * starts at null until it is set. Readers must handle null lists and maps when a value was never
 * filled in.
 */
public class GetTxtSectionBean implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3978073917371486868L;
    /**
     * 最新一话的标题
     */
    private String bookNewestContent;
    /**
     * 最新一话的上架时间
     */
    private String bookNewestTime;
    /**
     * 书籍详情的版本号
     */
    private String bookDetailVersion;
    /**
     * 文字列表
     */
    private ArrayList<TxtBookWordBean> bookWords;
    /**
     * 战斗力
     */
    private String bookFightingCapacity;

    /**
     * 是否显示战斗力
     */
    private int isShowFighting;

    /**
     * 总浏览数
     */
    private String bookReads;

    /**
     * 评分
     */
    private String bookGrade;

    /**
     * 完结 0:未完结 1:完结
     */
    private int bookIsOver;


    /**
     * 该小说是否是付费小说 0：否 1:是
     */
    private int bookIsVip;

    /**
     * 是否是强制付费 1--是 0--否
     */
    private int isMustPay;
    /**
     * 用户是否有权限购买本书整本或其中章节
     */
    private int authority;
    /**
     * 已付费的小说章节map，key为章节id，value为购买方式，0-整本买了，1-单话买了
     */
    private HashMap<String, Integer> payedList;

    /**
     * 促销信息, key为章节id
     */
    private HashMap<Integer, PromotionBean> promotionList;

    /**
     * 下载时是否全选 1--是 其他--否
     */
    private int isDownloadSelectAll;

    /**
     * 该小说的标签列表
     */
    private ArrayList<TxtLabelBean> bookLabel;

    public String getBookNewestContent() {
        return bookNewestContent;
    }

    public void setBookNewestContent(String bookNewestContent) {
        this.bookNewestContent = bookNewestContent;
    }

    public String getBookNewestTime() {
        return bookNewestTime;
    }

    public void setBookNewestTime(String bookNewestTime) {
        this.bookNewestTime = bookNewestTime;
    }

    public String getBookDetailVersion() {
        return bookDetailVersion;
    }

    public void setBookDetailVersion(String bookDetailVersion) {
        this.bookDetailVersion = bookDetailVersion;
    }

    /**
     * Returns the held list itself, or null if it was never set; no copy is made.
     */
    public ArrayList<TxtBookWordBean> getBookWords() {
        return bookWords;
    }

    public void setBookWords(ArrayList<TxtBookWordBean> bookWords) {
        this.bookWords = bookWords;
    }

    public String getBookFightingCapacity() {
        return bookFightingCapacity;
    }

    public void setBookFightingCapacity(String bookFightingCapacity) {
        this.bookFightingCapacity = bookFightingCapacity;
    }

    /**
     * Stored as an int flag with no range check, so any value given to the setter is kept.
     */
    public int getIsShowFighting() {
        return isShowFighting;
    }

    public void setIsShowFighting(int isShowFighting) {
        this.isShowFighting = isShowFighting;
    }

    public String getBookReads() {
        return bookReads;
    }

    public void setBookReads(String bookReads) {
        this.bookReads = bookReads;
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

    public int getIsMustPay() {
        return isMustPay;
    }

    public void setIsMustPay(int isMustPay) {
        this.isMustPay = isMustPay;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    /**
     * Keys here are chapter ids as Strings, while promotionList uses Integer keys. Checking one
     * chapter in both maps needs a conversion: chapter 12 is "12" here and 12 there.
     */
    public HashMap<String, Integer> getPayedList() {
        return payedList;
    }

    public void setPayedList(HashMap<String, Integer> payedList) {
        this.payedList = payedList;
    }

    /**
     * Returns the held map, or null if it was never set; a lookup with an id that is not a key
     * yields null.
     */
    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
    }

    public int getBookIsVip() {
        return bookIsVip;
    }

    public void setBookIsVip(int bookIsVip) {
        this.bookIsVip = bookIsVip;
    }

    public ArrayList<TxtLabelBean> getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(ArrayList<TxtLabelBean> bookLabel) {
        this.bookLabel = bookLabel;
    }
}
