/*
 * Holds an area's name, code and the groupTitle it is listed under, all as strings that start null
 * and change only through setters. Keeping the code a String stores it exactly, including leading
 * zeros that an int would drop.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class PhoneAreaCodeEntity implements Serializable {
    private String areaName;
    private String areaCode;
    private String groupTitle;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
