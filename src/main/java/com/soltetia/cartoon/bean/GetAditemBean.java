/*
 * Carries one advertisement's id, numeric type, title, content, image and route target as seven
 * independent fields with matching getters and setters. Nothing checks or links them, so the two
 * ints read 0 and the five strings read null until something sets them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a field then makes previously serialized copies unreadable.
 */
public class GetAditemBean implements Serializable {
    private int adId;
    private int adType;
    private String adTitle;
    private String adContent;
    private String adImage;
    private String adRouteUrl;
    private String adRouteParams;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdRouteUrl() {
        return adRouteUrl;
    }

    public void setAdRouteUrl(String adRouteUrl) {
        this.adRouteUrl = adRouteUrl;
    }

    public String getAdRouteParams() {
        return adRouteParams;
    }

    public void setAdRouteParams(String adRouteParams) {
        this.adRouteParams = adRouteParams;
    }

}
