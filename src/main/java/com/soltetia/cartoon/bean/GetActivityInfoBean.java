/*
 * Holds four reply values with plain getters and setters. The flag is a primitive boolean, so it
 * reads false until set, and the three strings stay null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/** Reply of public/getActivityInfo: whether the detail page may pop the activity up, and what it shows. */
public class GetActivityInfoBean implements Serializable {
    private boolean isShowPop;
    private String imageUrl;
    private String routeUrl;
    private String routeParams;

    /**
     * The getter uses the get prefix rather than is, so tools that derive property names from
     * accessors see isShowPop, not showPop.
     */
    public boolean getIsShowPop() {
        return isShowPop;
    }

    public void setIsShowPop(boolean isShowPop) {
        this.isShowPop = isShowPop;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getRouteParams() {
        return routeParams;
    }

    public void setRouteParams(String routeParams) {
        this.routeParams = routeParams;
    }
}
