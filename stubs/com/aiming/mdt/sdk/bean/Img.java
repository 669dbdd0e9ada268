package com.aiming.mdt.sdk.bean;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): an ad image. */
public class Img {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getIt() {
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
