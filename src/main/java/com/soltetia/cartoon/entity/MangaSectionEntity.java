/*
 * Turns a chapter from a MangaSectionBean into a mutable, serializable record. The bean
 * constructor copies fifteen server fields one to one and sets isShow, and fromBeans applies that
 * constructor to a whole list. The fields the bean does not supply (offlineState, count, curCount,
 * isSelect, readHistoryEntity) start at 0, false or null and change only through their setters.
 * Every getter and setter is a plain read or write with no checks, so any value a caller stores is
 * read back unchanged.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.soltetia.cartoon.bean.MangaSectionBean;

/** A chapter as the detail page and the reader list it: the server's MangaSectionBean plus the local download state. */
public class MangaSectionEntity implements Serializable {
    /**
     * Leaves every field at its default, so unlike the bean constructor isShow starts false here;
     * an entity built by hand stays that way until setIsShow is called.
     */
    public MangaSectionEntity() {
    }

    /**
     * The bean is read at once, so a null bean throws NullPointerException; string fields take the
     * bean's values as they are, null included.
     */
    public MangaSectionEntity(MangaSectionBean bean) {
        sectionId = bean.getSectionId();
        sectionName = bean.getSectionName();
        sectionTitle = bean.getSectionTitle();
        sectionSubName = bean.getSectionSubName();
        sectionSort = bean.getSectionSort();
        sectionUrl = bean.getSectionUrl();
        sectionType = bean.getSectionType();
        sectionIsNewest = bean.getSectionIsNewest();
        isRead = bean.getIsRead();
        authority = bean.getAuthority();
        hasUnlockDate = bean.getHasUnlockDate();
        beFreeSince = bean.getBeFreeSince();
        releaseTime = bean.getReleaseTime();
        imageUrl = bean.getImageUrl();
        isNoAllowDownload = bean.getIsNoAllowDownload();
        // Not taken from the bean: every entity made from a bean starts with isShow true, and only
        // setIsShow changes it afterwards.
        isShow = true;
    }

    /** The beans as entities, in the same order; null gives an empty list. */
    public static ArrayList<MangaSectionEntity> fromBeans(ArrayList<MangaSectionBean> beans) {
        // A new list on each call. A null element inside beans is not skipped; it reaches the
        // constructor and throws NullPointerException.
        ArrayList<MangaSectionEntity> list = new ArrayList<>();
        if (beans != null) {
            for (MangaSectionBean bean : beans) {
                list.add(new MangaSectionEntity(bean));
            }
        }
        return list;
    }

    /**
     * With no serialVersionUID declared, Java derives the serialization id from the class
     * structure, so adding or removing members changes it and makes earlier serialized copies
     * unreadable.
     */
    private int sectionId;
    private String sectionName;
    private String sectionTitle;
    private String sectionSubName;
    private int sectionSort;
    private String sectionUrl;
    private int sectionType;
    private int sectionIsNewest;
    private int isRead;
    private int authority;
    private int hasUnlockDate;
    private String beFreeSince;
    private String releaseTime;
    private String imageUrl;
    private int isNoAllowDownload;
    /**
     * offlineState, count, curCount and isSelect are never filled from the bean and stay 0 or
     * false until their setters run.
     */
    private int offlineState;
    private int count;
    private int curCount;
    private boolean isSelect;
    private boolean isShow;
    /**
     * Serializing an entity with this set needs ReadhistoryInfoEntity to be serializable too,
     * since Java serialization writes every non-transient field; left null it is written as null.
     */
    private ReadhistoryInfoEntity readHistoryEntity;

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

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionSubName() {
        return sectionSubName;
    }

    public void setSectionSubName(String sectionSubName) {
        this.sectionSubName = sectionSubName;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsNoAllowDownload() {
        return isNoAllowDownload;
    }

    public void setIsNoAllowDownload(int isNoAllowDownload) {
        this.isNoAllowDownload = isNoAllowDownload;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurCount() {
        return curCount;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public ReadhistoryInfoEntity getReadHistoryEntity() {
        return readHistoryEntity;
    }

    public void setReadHistoryEntity(ReadhistoryInfoEntity readHistoryEntity) {
        this.readHistoryEntity = readHistoryEntity;
    }
}
