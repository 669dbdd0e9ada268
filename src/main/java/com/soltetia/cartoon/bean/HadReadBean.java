/*
 * Holds the read state of one chapter, keyed by user, cartoon and section ids, all stored as ints
 * with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * One chapter read: the pages read in the app and on the server.
 */
public class HadReadBean implements Serializable {
    private int userId;
    private int cartoonId;
    private int sectionId;
    /**
     * isRead is an int, not a boolean, so any value can be stored; it reads 0 until set.
     */
    private int isRead;
    /**
     * readAppPage and remoteReadPage have separate setters, and this class never compares or
     * merges the two values.
     */
    private int readAppPage;
    private int remoteReadPage;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(int cartoonId) {
        this.cartoonId = cartoonId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getReadAppPage() {
        return readAppPage;
    }

    public void setReadAppPage(int readAppPage) {
        this.readAppPage = readAppPage;
    }

    public int getRemoteReadPage() {
        return remoteReadPage;
    }

    public void setRemoteReadPage(int remoteReadPage) {
        this.remoteReadPage = remoteReadPage;
    }
}
