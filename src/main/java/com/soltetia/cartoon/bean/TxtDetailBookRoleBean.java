/*
 * One row of a novel's people list, holding a kind, a title, content text, an image URL, a row
 * kind and a header text. One bean type serves every row kind, so whichever fields a row does not
 * use stay at their defaults, null or 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A person of a novel's detail: type 1 a character, type 0 the author; viewType 0 makes it a header row showing viewTitle, 1 a person row.
 */
public class TxtDetailBookRoleBean implements Serializable {
    private int type;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * viewType and type are independent ints; nothing here keeps them consistent, so a header row
     * can still carry a type.
     */
    private int viewType;
    private String viewTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

}
