/*
 * Holds four strings about another app: where to download it, its package name, and a route
 * address with its parameters. routeParams is a single string rather than a map, so any splitting
 * is left to whoever reads it. Every setter stores its argument unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AppDiversion implements Serializable {
    private String appDownloadUrl;
    private String appPackageName;
    private String routeUrl;
    private String routeParams;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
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
