/*
 * Holds two values read back through getters: an int flag named isH5PageReady, which is 0 until
 * set, and the h5PageUrl string, which is null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class OpinionConfigBean implements Serializable {
    private int isH5PageReady;
    private String h5PageUrl;

    public int getIsH5PageReady() {
        return isH5PageReady;
    }

    public void setIsH5PageReady(int isH5PageReady) {
        this.isH5PageReady = isH5PageReady;
    }

    public String getH5PageUrl() {
        return h5PageUrl;
    }

    public void setH5PageUrl(String h5PageUrl) {
        this.h5PageUrl = h5PageUrl;
    }

}
