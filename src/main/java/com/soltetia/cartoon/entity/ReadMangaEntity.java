/*
 * Holds one entry of the reader's picture list as a plain data object: where the picture comes
 * from (manga, chapter, picture path, host list, referer), its size and cut rectangles, where it
 * sits on screen, and its read counters on both the app and server side. Setters store their
 * argument as given, and getters hand back the stored value or the same reference, so nothing here
 * is checked or derived. clone gives a shallow copy, so one picture can become several entries
 * that differ only in the fields a caller sets afterwards.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.soltetia.cartoon.bean.ReadLocationType;

/**
 * One picture of a chapter as the reader shows it. appCurRead is its 1-based place in the chapter
 * (appReadCount pictures in all); loadType 0 is a picture, other values are the reader's own slots
 * (1 the cover/tip slot, 2 recommendations, 3 an ad). type 1 with coordinateInfo marks a picture
 * that ReadMangaPlaylist cuts into pieces (clone per piece).
 */
public class ReadMangaEntity implements Serializable, Cloneable {
    /**
     * Object.clone copies each field one for one. Ints and booleans get their own copies, but
     * hostList, coordinateInfo, bitmapLocation, picLocation and the int arrays inside the lists
     * are shared by the original and every copy. A piece that needs its own rectangles must be
     * given a new list through a setter, not by editing the shared one.
     */
    @Override
    public Object clone() {
        // The class implements Cloneable, so super.clone does not throw here. The checked
        // exception still has to be caught, and it is rethrown unchecked rather than swallowed, so
        // the method never returns null.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private int mangaId;
    private String mangaName;
    private int sectionId;
    private String sectionName;
    private String readPic;
    private ArrayList<String> hostList;
    private String referer;
    private int width;
    private int height;
    private int type;
    /**
     * Each int[] is kept exactly as given; this class never reads an array's length or values, so
     * the meaning of each slot rests with the code that fills and reads it.
     */
    private ArrayList<int[]> coordinateInfo;
    private ArrayList<int[]> bitmapLocation;
    private int locationInt;
    private ReadLocationType picLocation;
    /**
     * topY and bottomY are only stored, and nothing here keeps topY at or below bottomY.
     */
    private int topY;
    private int bottomY;
    private int loadType;
    /**
     * An unset int stays 0, which lies outside the 1-based range of appCurRead, so 0 here means
     * the position was never set.
     */
    private int appCurRead;
    private int appReadCount;
    /**
     * serverCurRead and serverReadCount are held apart from the app pair and are not derived from
     * it; each pair is set on its own.
     */
    private int serverCurRead;
    private int serverReadCount;
    private int seeReadLen;
    private int seeOriginalReadLen;
    private boolean isChangeManga;
    private boolean isCurrentInterstitial;
    /**
     * Kept as an int rather than a boolean, so callers compare its number; it is 0 until set.
     */
    private int isVerticalMangaSection;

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

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getReadPic() {
        return readPic;
    }

    public void setReadPic(String readPic) {
        this.readPic = readPic;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this entity
     * and, after clone, every copy that shares it; it is null until set.
     */
    public ArrayList<int[]> getCoordinateInfo() {
        return coordinateInfo;
    }

    public void setCoordinateInfo(ArrayList<int[]> coordinateInfo) {
        this.coordinateInfo = coordinateInfo;
    }

    public ArrayList<int[]> getBitmapLocation() {
        return bitmapLocation;
    }

    public void setBitmapLocation(ArrayList<int[]> bitmapLocation) {
        this.bitmapLocation = bitmapLocation;
    }

    public int getLocationInt() {
        return locationInt;
    }

    public void setLocationInt(int locationInt) {
        this.locationInt = locationInt;
    }

    public ReadLocationType getPicLocation() {
        return picLocation;
    }

    public void setPicLocation(ReadLocationType picLocation) {
        this.picLocation = picLocation;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getAppCurRead() {
        return appCurRead;
    }

    public void setAppCurRead(int appCurRead) {
        this.appCurRead = appCurRead;
    }

    public int getAppReadCount() {
        return appReadCount;
    }

    public void setAppReadCount(int appReadCount) {
        this.appReadCount = appReadCount;
    }

    public int getServerCurRead() {
        return serverCurRead;
    }

    public void setServerCurRead(int serverCurRead) {
        this.serverCurRead = serverCurRead;
    }

    public int getServerReadCount() {
        return serverReadCount;
    }

    public void setServerReadCount(int serverReadCount) {
        this.serverReadCount = serverReadCount;
    }

    public int getSeeReadLen() {
        return seeReadLen;
    }

    public void setSeeReadLen(int seeReadLen) {
        this.seeReadLen = seeReadLen;
    }

    public int getSeeOriginalReadLen() {
        return seeOriginalReadLen;
    }

    public void setSeeOriginalReadLen(int seeOriginalReadLen) {
        this.seeOriginalReadLen = seeOriginalReadLen;
    }

    public boolean isChangeManga() {
        return isChangeManga;
    }

    public void setIsChangeManga(boolean isChangeManga) {
        this.isChangeManga = isChangeManga;
    }

    public boolean isCurrentInterstitial() {
        return isCurrentInterstitial;
    }

    public void setIsCurrentInterstitial(boolean isCurrentInterstitial) {
        this.isCurrentInterstitial = isCurrentInterstitial;
    }

    public int getIsVerticalMangaSection() {
        return isVerticalMangaSection;
    }

    public void setIsVerticalMangaSection(int isVerticalMangaSection) {
        this.isVerticalMangaSection = isVerticalMangaSection;
    }
}
