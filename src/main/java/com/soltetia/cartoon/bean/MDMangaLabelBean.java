/*
 * Holds a base icon URL together with its width and height as ints.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MDMangaLabelBean implements Serializable {
    private String baseIconUrl;
    /**
     * Both sizes read 0 until set, and nothing here rejects zero or negative values.
     */
    private int width;
    private int height;

    public String getBaseIconUrl() {
        return baseIconUrl;
    }

    public void setBaseIconUrl(String baseIconUrl) {
        this.baseIconUrl = baseIconUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
