package com.pridefen.ads.core;

/** Size in pixels of a page banner slot. */
public final class CTAdSize {
    private final int width;
    private final int height;

    public CTAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
