package com.aiming.mdt.sdk.bean;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): a native ad's data (the stand-in never delivers one). */
public class AdInfo {
    private String title;
    private String desc;
    private String iconUrl;
    private Img img;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Img getImg() {
        return img;
    }
}
