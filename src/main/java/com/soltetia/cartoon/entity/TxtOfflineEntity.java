/*
 * Holds one chapter row of the offline download list, built either from a catalogue chapter, which
 * gives the authority but no download state, or from a saved download bean, which gives the volume
 * id and state but no authority. No constructor sets the download-permission flag or the three
 * selection and folding flags; screens fill them through the setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtOfflineBean;

/**
 * A chapter row of TxtOfflineActivity: the chapter and its volume, authority (bit 1: paid), whether it may be downloaded, its download state and the row's selection, group selection and folding.
 */
public class TxtOfflineEntity {
    private long sectionId;
    private String sectionName;
    private int sectionSort;
    private int authority;
    /**
     * An int flag rather than a boolean, and 0 until setIsNoAllowDownload is called.
     */
    private int isNoAllowDownload;
    private long volumeId;
    private String volumeName;
    private int volumeSort;
    /**
     * Only the bean constructor and the setter change this, so a row made from a catalogue chapter
     * or by the empty constructor keeps -1.
     */
    private int downloadState = -1;
    private boolean select;
    private boolean tagSelect;
    private boolean gone;

    /**
     * Leaves names null, numbers 0 and the download state at -1, for callers that fill the row
     * through setters.
     */
    public TxtOfflineEntity() {
    }

    /** A chapter of the catalogue, not downloaded yet. */
    public TxtOfflineEntity(TxtBookWordBean word) {
        sectionId = word.getSectionId();
        // Joins name and title with one space, so a name "Chapter 3" and a title "Dawn" give
        // "Chapter 3 Dawn"; a null part becomes the text "null".
        sectionName = word.getSectionName() + " " + word.getSectionTitle();
        sectionSort = word.getSectionSort();
        authority = word.getAuthority();
        volumeName = word.getVolumeName();
        volumeSort = word.getVolumeSort();
        volumeId = word.getVolumeSort();
    }

    /** A chapter as the download list keeps it. */
    public TxtOfflineEntity(TxtOfflineBean bean) {
        // Leaves authority at 0, so none of its bits is set for a row from the download list.
        sectionId = bean.getSectionId();
        sectionName = bean.getSectionName();
        sectionSort = bean.getSectionSort();
        volumeId = bean.getVolumeId();
        volumeName = bean.getVolumeName();
        volumeSort = bean.getVolumeSort();
        downloadState = bean.getDownloadState();
    }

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

    public int getIsNoAllowDownload() {
        return isNoAllowDownload;
    }

    public void setIsNoAllowDownload(int isNoAllowDownload) {
        this.isNoAllowDownload = isNoAllowDownload;
    }

    public long getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(long volumeId) {
        this.volumeId = volumeId;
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

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isTagSelect() {
        return tagSelect;
    }

    public void setTagSelect(boolean tagSelect) {
        this.tagSelect = tagSelect;
    }

    public boolean isGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

}
