/*
 * Holds one catalogue chapter of a novel. It carries the chapter's position (section sort, volume
 * name and sort), display texts, access and read flags, download state and an optional
 * reading-history entity. Most flags are ints that default to 0 when not set, so an unset field
 * cannot be told from an explicit 0. No serialVersionUID is declared, so changing the fields
 * changes the derived one.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import java.io.Serializable;

/**
 * A chapter of a novel in its catalogue (book/getSections): id, name and title, type (0 and 1 open the reader), authority (bit 1: paid, bit 2: free for a time), whether it was read (isRead 0: read, the history attached) and its download state (offlineState 3..6 downloading or done), and its volume.
 */
public class TxtBookWordBean implements Serializable {
    /**
     * The only long id among these beans. Passing it where an int is wanted needs a cast that
     * drops the high 32 bits.
     */
    private long sectionId;
    private String sectionName;
    /**
     * The section name, section title and title name are three separate texts; none is derived
     * from another, so each must be set on its own.
     */
    private String sectionTitle;
    private String titleName;
    private int sectionType;
    private int sectionSort;
    /**
     * Kept as one int, so reading a single flag takes a bitwise AND with its mask. For example, 3
     * & 2 is 2, so a value of 3 has both the 1 and the 2 bit set.
     */
    private int authority;
    private int isRead;
    private int offlineState;
    /**
     * hasUnlockDate is an int and beFreeSince a String time. The bean does not tie them together,
     * so beFreeSince may be null whatever the flag holds.
     */
    private int hasUnlockDate;
    private String beFreeSince;
    private int sectionIsNewest;
    private String volumeName;
    private int volumeSort;
    /**
     * Null unless set. Serializing this bean also writes the whole entity, which then must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private TxtReadhistoryInfoEntity readhistoryInfoEntity;

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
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

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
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

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public int getVolumeSort() {
        return volumeSort;
    }

    public void setVolumeSort(int volumeSort) {
        this.volumeSort = volumeSort;
    }

    public TxtReadhistoryInfoEntity getReadhistoryInfoEntity() {
        return readhistoryInfoEntity;
    }

    public void setReadhistoryInfoEntity(TxtReadhistoryInfoEntity readhistoryInfoEntity) {
        this.readhistoryInfoEntity = readhistoryInfoEntity;
    }

}
