package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** One chapter (section) of a manga as the server lists it. isRead 0 marks the one last read. */
public class MangaSectionBean implements Serializable {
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

    /** Where the user stopped in this chapter, when it is the one last read. */
    private com.soltetia.cartoon.entity.ReadhistoryInfoEntity readHistoryEntity;

    public com.soltetia.cartoon.entity.ReadhistoryInfoEntity getReadHistoryEntity() {
        return readHistoryEntity;
    }

    public void setReadHistoryEntity(com.soltetia.cartoon.entity.ReadhistoryInfoEntity readHistoryEntity) {
        this.readHistoryEntity = readHistoryEntity;
    }
}
