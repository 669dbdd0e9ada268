package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** One row of the reading settings list: label and content are string resource ids (0 for none). */
public class ReadSettingEntity implements Serializable {
    private int label;
    private int content;
    private boolean isSwitch;
    /** 1 a switch row (what every row is unless set), 2 a row that opens something. */
    private int moreType = 1;

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }
}
