/*
 * Describes one tab bar item's look: a title, a title color for the active and the inactive state,
 * and an icon for each state. Every value is a String, so colors and icons reach callers unparsed.
 * Any conversion, and its failure on bad input, happens where the values are used.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TabbarThemeBean implements Serializable {
    private String title;
    /**
     * The underscored names carry into the accessors (getTitle_color_active), so renaming a field
     * means renaming its getter and setter too.
     */
    private String title_color_active;
    private String title_color_deactive;
    private String icon_active;
    private String icon_deactive;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_color_active() {
        return title_color_active;
    }

    public void setTitle_color_active(String title_color_active) {
        this.title_color_active = title_color_active;
    }

    public String getTitle_color_deactive() {
        return title_color_deactive;
    }

    public void setTitle_color_deactive(String title_color_deactive) {
        this.title_color_deactive = title_color_deactive;
    }

    public String getIcon_active() {
        return icon_active;
    }

    public void setIcon_active(String icon_active) {
        this.icon_active = icon_active;
    }

    public String getIcon_deactive() {
        return icon_deactive;
    }

    public void setIcon_deactive(String icon_deactive) {
        this.icon_deactive = icon_deactive;
    }

}
