/*
 * Fields fall into three groups. Identity: mangaId, mangaName, mangaSectionId, mangaSectionName
 * and mangaSectionTitle. Picture data: mangaSectionImages, hostList, referer, imageWidth and
 * imageHeight. Navigation and access ints: previousId, nextId, authority and hasPayed. The class
 * never joins a host to a path itself; each getter returns the stored value, and both lists come
 * back as the same objects.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reply of manga/getRead: one chapter's pictures (paths on the picture hosts, in reading order)
 * with their size, and the chapters before and after it (previousId -1 and nextId -2 when there is
 * none), as the reader and the downloader read it.
 */
public class GetMangaReadBean implements Serializable {
    private int mangaId;
    private String mangaName;
    private int mangaSectionId;
    private String mangaSectionName;
    private String mangaSectionTitle;
    /**
     * The getter returns this list itself, so sorting or removing through it changes the reading
     * order for every holder of the bean.
     */
    private ArrayList<String> mangaSectionImages;
    /**
     * A separate list; nothing in this class pairs its entries index by index with
     * mangaSectionImages.
     */
    private ArrayList<String> hostList;
    /**
     * Stored as given; this class does not attach it to any request.
     */
    private String referer;
    /**
     * One width and one height per reply, not per picture. Unset values read 0, so a ratio needs a
     * zero check: height / width with width 0 throws ArithmeticException in int math.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * An unset int reads 0, which is neither -1 nor -2, so a reply without this field looks like a
     * link to a chapter with id 0. The same holds for nextId.
     */
    private int previousId;
    private int nextId;
    /**
     * Plain int, like hasPayed below. This class gives neither a meaning, and an unset value reads
     * 0.
     */
    private int authority;
    private int hasPayed;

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

    public int getMangaSectionId() {
        return mangaSectionId;
    }

    public void setMangaSectionId(int mangaSectionId) {
        this.mangaSectionId = mangaSectionId;
    }

    public String getMangaSectionName() {
        return mangaSectionName;
    }

    public void setMangaSectionName(String mangaSectionName) {
        this.mangaSectionName = mangaSectionName;
    }

    public String getMangaSectionTitle() {
        return mangaSectionTitle;
    }

    public void setMangaSectionTitle(String mangaSectionTitle) {
        this.mangaSectionTitle = mangaSectionTitle;
    }

    public ArrayList<String> getMangaSectionImages() {
        return mangaSectionImages;
    }

    public void setMangaSectionImages(ArrayList<String> mangaSectionImages) {
        this.mangaSectionImages = mangaSectionImages;
    }

    public ArrayList<String> getHostList() {
        return hostList;
    }

    public void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getPreviousId() {
        return previousId;
    }

    public void setPreviousId(int previousId) {
        this.previousId = previousId;
    }

    public int getNextId() {
        return nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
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
}
