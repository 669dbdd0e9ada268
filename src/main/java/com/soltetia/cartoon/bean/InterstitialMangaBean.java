/*
 * Holds an image URL with its width and height as ints, each behind a get and set pair.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class InterstitialMangaBean implements Serializable {
    private String propagandaImageUrl;
    /**
     * Width and height read 0 until set. A height-over-width ratio in int arithmetic must handle
     * that zero, since int division by zero throws ArithmeticException.
     */
    private int propagandaImageWidth;
    private int propagandaImageHeight;

    public String getPropagandaImageUrl() {
        return propagandaImageUrl;
    }

    public void setPropagandaImageUrl(String propagandaImageUrl) {
        this.propagandaImageUrl = propagandaImageUrl;
    }

    public int getPropagandaImageWidth() {
        return propagandaImageWidth;
    }

    public void setPropagandaImageWidth(int propagandaImageWidth) {
        this.propagandaImageWidth = propagandaImageWidth;
    }

    public int getPropagandaImageHeight() {
        return propagandaImageHeight;
    }

    public void setPropagandaImageHeight(int propagandaImageHeight) {
        this.propagandaImageHeight = propagandaImageHeight;
    }
}
