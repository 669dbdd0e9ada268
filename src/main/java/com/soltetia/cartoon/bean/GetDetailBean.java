/*
 * Carries one manga's detail as 55 independent fields with plain getters and setters. These cover
 * descriptive strings, int flags, a reading position, frame-source data, content-notice texts,
 * loosely typed maps for video and roles, a promotion map, labels, three chapter lists and a paid
 * map. Nothing is derived or validated; ints read 0 and references null until set. Getters return
 * the stored collections themselves, so edits through them change the bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** Reply of manga/getDetail: the manga's information and its chapter lists. */
public class GetDetailBean implements Serializable {
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaAuthor;
    /**
     * Grade, hot, reads and fighting-capacity values are strings, not numbers, so comparing them
     * numerically needs parsing first; as text, "10" sorts before "9.5".
     */
    private String mangaGrade;
    private String mangaTheme;
    private String mangaHot;
    private String mangaIntro;
    /**
     * mangaIsNewest and mangaIsOver are int flags, not booleans, so an unset one reads 0.
     */
    private int mangaIsNewest;
    private int mangaIsOver;
    /**
     * Newest section name, title and time are three loose strings; mangaNewestTime is kept as text
     * with no date parsing here.
     */
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    private String mangaNewestTime;
    /**
     * mangaIsVulgar pairs with mangaVulgarDescription, mangaVulgarImage and mangaVulgarTitle
     * further down. The bean does not require those texts when the flag is set, so each may be
     * null.
     */
    private int mangaIsVulgar;
    private int mangaSectionType;
    private String mangaHideReason;
    private String mangaStyle;
    private String mangaDrama;
    private String mangaWhoset;
    private String mangaConnotation;
    /**
     * shareUrl and shareContent are kept separate; joining them into one message is left to the
     * caller.
     */
    private String shareUrl;
    private String shareContent;
    private String mangaDetailVersion;
    /**
     * isShowRelateClub and relateClubId are separate ints. A nonzero flag does not force a nonzero
     * id, so check the id before using it.
     */
    private int isShowRelateClub;
    private int relateClubId;
    /**
     * readSectionId, readSectionApppage and readSectionPage hold a position as three ints. All
     * read 0 until set, so a readSectionId of 0 also covers the case where no position was sent.
     */
    private int readSectionId;
    private int readSectionApppage;
    private int readSectionPage;
    /**
     * An untyped String-to-Object map, so each value must be cast by the reader, and a wrong cast
     * fails with ClassCastException there, not here. For Java serialization, the values must
     * themselves be Serializable.
     */
    private HashMap<String,Object> video;
    /**
     * The frame fields are stored independently; nothing links isFrameApp to frameAppUrl, so the
     * url can be null even when the flag is nonzero.
     */
    private String frameAppUrl;
    private int isFrame;
    private int isFrameApp;
    private String frameSource;
    private String frameSourceLogo;
    /**
     * isMustPay and authority are plain ints with no rule attached here, so 0 is also what an
     * unset field gives.
     */
    private int isMustPay;
    private int authority;
    private String mangaVulgarDescription;
    private String mangaVulgarImage;
    private String mangaVulgarTitle;
    private int isShowSectionImageUrl;
    /**
     * A list of untyped maps whose keys and value types are fixed only by the data. Readers look
     * entries up by key and cast, and HashMap.get returns null for a missing key.
     */
    private ArrayList<HashMap<String,Object>> mangaRoles;
    private int showListType;
    /**
     * A map keyed by Integer. get(5) autoboxes to Integer 5 and matches, while get(5L) passes a
     * Long, which never equals an Integer, and returns null.
     */
    private HashMap<Integer,PromotionBean> promotionList;
    /**
     * isShowFighting and mangaFightingCapacity are separate; the capacity string may be null
     * whatever the flag holds.
     */
    private int isShowFighting;
    private String mangaFightingCapacity;
    /**
     * The chapter-status bean carries a field of the same name, so this flag can be read from
     * either reply.
     */
    private int mangaIsVip;
    private int mangaType;
    private String mangaReads;
    private ArrayList<MDMangaLabelBean> mangaLabel;
    /**
     * The chapter-status bean uses the same AppDiversion type, so code handling one can handle the
     * other.
     */
    private AppDiversion appDiversion;
    private int isDownloadSelectAll;
    /**
     * mangaWords, mangaRolls and mangaEpisode are three lists of the same MangaSectionBean type.
     * The bean does not merge or deduplicate them, and each is null, not empty, until set.
     */
    private ArrayList<MangaSectionBean> mangaWords;
    private ArrayList<MangaSectionBean> mangaRolls;
    private ArrayList<MangaSectionBean> mangaEpisode;
    /**
     * Maps String keys to Integer values, so a lookup with an int id must convert it first:
     * get("123") can match, but get(123) returns null because an Integer never equals a String. A
     * missing key also returns null, and unboxing that null into an int throws
     * NullPointerException.
     */
    private HashMap<String,Integer> payedList;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public String getMangaGrade() {
        return mangaGrade;
    }

    public void setMangaGrade(String mangaGrade) {
        this.mangaGrade = mangaGrade;
    }

    public String getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public String getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(String mangaHot) {
        this.mangaHot = mangaHot;
    }

    public String getMangaIntro() {
        return mangaIntro;
    }

    public void setMangaIntro(String mangaIntro) {
        this.mangaIntro = mangaIntro;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNewsectionName() {
        return mangaNewsectionName;
    }

    public void setMangaNewsectionName(String mangaNewsectionName) {
        this.mangaNewsectionName = mangaNewsectionName;
    }

    public String getMangaNewsectionTitle() {
        return mangaNewsectionTitle;
    }

    public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
        this.mangaNewsectionTitle = mangaNewsectionTitle;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public int getMangaIsVulgar() {
        return mangaIsVulgar;
    }

    public void setMangaIsVulgar(int mangaIsVulgar) {
        this.mangaIsVulgar = mangaIsVulgar;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public String getMangaHideReason() {
        return mangaHideReason;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }

    public String getMangaStyle() {
        return mangaStyle;
    }

    public void setMangaStyle(String mangaStyle) {
        this.mangaStyle = mangaStyle;
    }

    public String getMangaDrama() {
        return mangaDrama;
    }

    public void setMangaDrama(String mangaDrama) {
        this.mangaDrama = mangaDrama;
    }

    public String getMangaWhoset() {
        return mangaWhoset;
    }

    public void setMangaWhoset(String mangaWhoset) {
        this.mangaWhoset = mangaWhoset;
    }

    public String getMangaConnotation() {
        return mangaConnotation;
    }

    public void setMangaConnotation(String mangaConnotation) {
        this.mangaConnotation = mangaConnotation;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getMangaDetailVersion() {
        return mangaDetailVersion;
    }

    public void setMangaDetailVersion(String mangaDetailVersion) {
        this.mangaDetailVersion = mangaDetailVersion;
    }

    public int getIsShowRelateClub() {
        return isShowRelateClub;
    }

    public void setIsShowRelateClub(int isShowRelateClub) {
        this.isShowRelateClub = isShowRelateClub;
    }

    public int getRelateClubId() {
        return relateClubId;
    }

    public void setRelateClubId(int relateClubId) {
        this.relateClubId = relateClubId;
    }

    public int getReadSectionId() {
        return readSectionId;
    }

    public void setReadSectionId(int readSectionId) {
        this.readSectionId = readSectionId;
    }

    public int getReadSectionApppage() {
        return readSectionApppage;
    }

    public void setReadSectionApppage(int readSectionApppage) {
        this.readSectionApppage = readSectionApppage;
    }

    public int getReadSectionPage() {
        return readSectionPage;
    }

    public void setReadSectionPage(int readSectionPage) {
        this.readSectionPage = readSectionPage;
    }

    public HashMap<String,Object> getVideo() {
        return video;
    }

    public void setVideo(HashMap<String,Object> video) {
        this.video = video;
    }

    public String getFrameAppUrl() {
        return frameAppUrl;
    }

    public void setFrameAppUrl(String frameAppUrl) {
        this.frameAppUrl = frameAppUrl;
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

    public String getMangaVulgarDescription() {
        return mangaVulgarDescription;
    }

    public void setMangaVulgarDescription(String mangaVulgarDescription) {
        this.mangaVulgarDescription = mangaVulgarDescription;
    }

    public String getMangaVulgarImage() {
        return mangaVulgarImage;
    }

    public void setMangaVulgarImage(String mangaVulgarImage) {
        this.mangaVulgarImage = mangaVulgarImage;
    }

    public String getMangaVulgarTitle() {
        return mangaVulgarTitle;
    }

    public void setMangaVulgarTitle(String mangaVulgarTitle) {
        this.mangaVulgarTitle = mangaVulgarTitle;
    }

    public int getIsShowSectionImageUrl() {
        return isShowSectionImageUrl;
    }

    public void setIsShowSectionImageUrl(int isShowSectionImageUrl) {
        this.isShowSectionImageUrl = isShowSectionImageUrl;
    }

    public ArrayList<HashMap<String,Object>> getMangaRoles() {
        return mangaRoles;
    }

    public void setMangaRoles(ArrayList<HashMap<String,Object>> mangaRoles) {
        this.mangaRoles = mangaRoles;
    }

    public int getShowListType() {
        return showListType;
    }

    public void setShowListType(int showListType) {
        this.showListType = showListType;
    }

    public HashMap<Integer,PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer,PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public int getIsShowFighting() {
        return isShowFighting;
    }

    public void setIsShowFighting(int isShowFighting) {
        this.isShowFighting = isShowFighting;
    }

    public String getMangaFightingCapacity() {
        return mangaFightingCapacity;
    }

    public void setMangaFightingCapacity(String mangaFightingCapacity) {
        this.mangaFightingCapacity = mangaFightingCapacity;
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public String getMangaReads() {
        return mangaReads;
    }

    public void setMangaReads(String mangaReads) {
        this.mangaReads = mangaReads;
    }

    public ArrayList<MDMangaLabelBean> getMangaLabel() {
        return mangaLabel;
    }

    public void setMangaLabel(ArrayList<MDMangaLabelBean> mangaLabel) {
        this.mangaLabel = mangaLabel;
    }

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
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

    public HashMap<String,Integer> getPayedList() {
        return payedList;
    }

    /**
     * Stores the given map by reference, so later edits by the caller show up in this bean.
     */
    public void setPayedList(HashMap<String,Integer> payedList) {
        this.payedList = payedList;
    }
}
