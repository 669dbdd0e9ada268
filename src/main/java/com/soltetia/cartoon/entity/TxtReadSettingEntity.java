package com.soltetia.cartoon.entity;

/**
 * A row of SettingTxtReadActivity: its label string, its type (0 paging mode, 1 a switch, 2 screen-off time), the switch state, the paging mode (1 overlapped, 0 roll) and the time type (0..4).
 */
public class TxtReadSettingEntity {
    private int contentId;
    private int viewType;
    private boolean switchOn;
    private int readModel;
    private int timeType;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSwitch() {
        return switchOn;
    }

    public void setSwitch(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getReadModel() {
        return readModel;
    }

    public void setReadModel(int readModel) {
        this.readModel = readModel;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

}
