/*
 * Holds a manga's section listing together with its paid-access state. This covers three section
 * lists, labels, promotion and pay maps keyed by Integer, a purchase map keyed by String, and
 * frame, grade and reading details. Every accessor stores or returns the given reference with no
 * copy, check or derived value, so callers must interpret each int flag themselves. toString
 * prints only the newest-content text, the time, the detail version and the three section lists.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetSectionsBean implements Serializable {
	/**
	 * A fixed serialization id, so adding a field does not make older serialized instances
	 * unreadable. Changing a field's type does.
	 */
	private static final long serialVersionUID = 6409165174843183506L;
	private String mangaNewestContent;
    private String mangaNewestTime;
    private String mangaDetailVersion;
    private int mangaType;//漫画类型，等于0（普通漫画）；等于1（图文小说）
    private int isFrame;// Int 是否框架小说(等于0编表示不是，为1表示是)
    /**
     * mangaWords, mangaRolls and mangaEpisode all hold MangaSectionBean, so a caller chooses the
     * list by grouping, not by element type. Each is null until set.
     */
    private ArrayList<MangaSectionBean> mangaWords;

    private ArrayList<MangaSectionBean> mangaRolls;//卷
    private ArrayList<MDMangaLabelBean> mangaLabel;

    private ArrayList<MangaSectionBean> mangaEpisode;
    /**
     * Keyed by Integer, so get with a String section id (the key type payedList uses) returns null
     * rather than a match.
     */
    private HashMap<Integer, PromotionBean> promotionList;

    /**
     * isFrameApp and the three frame strings are stored apart from isFrame. No method checks them
     * against each other.
     */
    private int isFrameApp;
    private String frameAppUrl;
    private String frameSource;
    private String frameSourceLogo;

    private int showListType;

    private int isDownloadSelectAll;
    private String mangaGrade;
    private int mangaIsVip;
    private String mangaFightingCapacity;
    /**
     * Capitalised field name. Its setter parameter is isShowFighting, which differs in case, so
     * the plain assignment in setIsShowFighting reaches the field without this.
     */
    private int IsShowFighting;
    /**
     * The read count, grade and fighting capacity are kept as strings, so no number parsing or
     * formatting happens in this class.
     */
    private String mangaReads;
    private int mangaIsOver;
    private AppDiversion appDiversion;

    /**
     * These accessors come before the field's declaration. Java lets methods use a field declared
     * anywhere in the class.
     */
    public HashMap<Integer, PayMangaSectionBean> getPayMangaSections() {
        return payMangaSections;
    }

    public void setPayMangaSections(HashMap<Integer, PayMangaSectionBean> payMangaSections) {
        this.payMangaSections = payMangaSections;
    }

    /**
     * Integer keys, like promotionList. A section id held as a String must be converted to Integer
     * before lookup here.
     */
    private HashMap<Integer, PayMangaSectionBean> payMangaSections;//章节付费信息

    /**
     * A missing key makes get return null. Assigning that result to an int unboxes it and throws
     * NullPointerException, so check for null first.
     */
    private HashMap<String, Integer> payedList;//对应章节是否购买列表，string表示章节id，0表示否，1表示是
    private int hasPayed;//否付费升级（0表示无，1表示购买升级）
    private int authority;//权限（0表示无，1表示会员内容，2表示升级内容，3表示会员内容和升级内容）
    private int isMustPay;//是否必须单独付费（0表示不需单独付费，1表示需要）
    /**
     * An int with default 0. Nothing in this class reads or interprets it.
     */
    private int hasUnlockDate;


    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
    }

    public int getShowListType() {
        return showListType;
    }

    public void setShowListType(int showListType) {
        this.showListType = showListType;
    }

    public String getMangaGrade() {
        return mangaGrade;
    }

    public void setMangaGrade(String mangaGrade) {
        this.mangaGrade = mangaGrade;
    }

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public String getMangaDetailVersion() {
        return mangaDetailVersion;
    }

    public void setMangaDetailVersion(String mangaDetailVersion) {
        this.mangaDetailVersion = mangaDetailVersion;
    }

    public ArrayList<MangaSectionBean> getMangaWords() {
        return mangaWords;
    }

    public void setMangaWords(ArrayList<MangaSectionBean> mangaWords) {
        this.mangaWords = mangaWords;
    }

    public ArrayList<MangaSectionBean> getMangaRolls() {
        return mangaRolls;
    }

    public void setMangaRolls(ArrayList<MangaSectionBean> mangaRolls) {
        this.mangaRolls = mangaRolls;
    }
    public ArrayList<MangaSectionBean> getMangaEpisode() {
        return mangaEpisode;
    }

    public void setMangaEpisode(ArrayList<MangaSectionBean> mangaEpisode) {
        this.mangaEpisode = mangaEpisode;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public int getIsFrame() {
        return isFrame;
    }

    public void setIsFrame(int isFrame) {
        this.isFrame = isFrame;
    }

    public int getIsFrameApp() {
        return isFrameApp;
    }

    public void setIsFrameApp(int isFrameApp) {
        this.isFrameApp = isFrameApp;
    }

    public String getFrameAppUrl() {
        return frameAppUrl;
    }

    public void setFrameAppUrl(String frameAppUrl) {
        this.frameAppUrl = frameAppUrl;
    }

    public String getFrameSource() {
        return frameSource;
    }

    public void setFrameSource(String frameSource) {
        this.frameSource = frameSource;
    }

    public String getFrameSourceLogo() {
        return frameSourceLogo;
    }

    public void setFrameSourceLogo(String frameSourceLogo) {
        this.frameSourceLogo = frameSourceLogo;
    }

    public ArrayList<MDMangaLabelBean> getMangaLabel() {
        return mangaLabel;
    }

    public void setMangaLabel(ArrayList<MDMangaLabelBean> mangaLabel) {
        this.mangaLabel = mangaLabel;
    }

    public String getMangaFightingCapacity() {
        return mangaFightingCapacity;
    }

    public void setMangaFightingCapacity(String mangaFightingCapacity) {
        this.mangaFightingCapacity = mangaFightingCapacity;
    }

    public int getIsShowFighting() {
        return IsShowFighting;
    }

    public void setIsShowFighting(int isShowFighting) {
        IsShowFighting = isShowFighting;
    }

    public String getMangaReads() {
        return mangaReads;
    }

    public void setMangaReads(String mangaReads) {
        this.mangaReads = mangaReads;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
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

    public int getHasPayed() {
        return hasPayed;
    }

    public void setHasPayed(int hasPayed) {
        this.hasPayed = hasPayed;
    }

    public HashMap<String, Integer> getPayedList() {
        return payedList;
    }

    public void setPayedList(HashMap<String, Integer> payedList) {
        this.payedList = payedList;
    }

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    /**
     * Leaves out the pay, frame, label and promotion fields, so two beans with different access
     * state can print the same. The list parts use ArrayList.toString, which calls each
     * MangaSectionBean's own toString.
     */
    @Override
    public String toString() {
        return "GetSectionsBean{" +
                "mangaNewestContent='" + mangaNewestContent + '\'' +
                ", mangaNewestTime='" + mangaNewestTime + '\'' +
                ", mangaDetailVersion='" + mangaDetailVersion + '\'' +
                ", mangaWords=" + mangaWords +
                ", mangaRolls=" + mangaRolls +
                ", mangaEpisode=" + mangaEpisode +
                '}';
    }
}
