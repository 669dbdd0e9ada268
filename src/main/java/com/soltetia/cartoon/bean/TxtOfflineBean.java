/*
 * Mutable, serializable holder for one section's offline record. It keeps the section's id, name
 * and sort value, the id, name and sort value of its volume, and a download state. It is filled
 * either through setters or in one step from a TxtOfflineEntity.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.TxtOfflineEntity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing fields changes it.
 */
public class TxtOfflineBean implements Serializable {
    private long sectionId;
    private String sectionName;
    private int sectionSort;

    private String volumeName;
    private int volumeSort;
    private long volumeId;

    /**
     * Starts at 4 only for beans made with the no-argument constructor; the entity constructor
     * overwrites it with the entity's own value.
     */
    private int downloadState=4;

    public TxtOfflineBean(){

    }

    /**
     * Copies all seven fields from the entity in turn; a null entity throws NullPointerException
     * at the first getter call.
     */
    public TxtOfflineBean(TxtOfflineEntity txtOfflineEntity){
        sectionId=txtOfflineEntity.getSectionId();
        sectionName=txtOfflineEntity.getSectionName();
        sectionSort=txtOfflineEntity.getSectionSort();

        volumeId=txtOfflineEntity.getVolumeId();
        volumeSort=txtOfflineEntity.getVolumeSort();
        volumeName=txtOfflineEntity.getVolumeName();

        downloadState=txtOfflineEntity.getDownloadState();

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

    public long getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(long volumeId) {
        this.volumeId = volumeId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
