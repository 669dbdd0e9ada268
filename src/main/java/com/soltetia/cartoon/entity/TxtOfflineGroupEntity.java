package com.soltetia.cartoon.entity;

/**
 * A volume header of TxtOfflineActivity: its title, the download state of its chapters and whether all are selected.
 */
public class TxtOfflineGroupEntity {
    private String title;
    private int downloadState = 4;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

}
