package com.pridefen.ads.config;

/** The ad server's endpoints, one per kind of request, under one host. */
public final class UrlConfig {
    private static String host = "https://api.ctad.example/";

    private UrlConfig() {
    }

    /** Points every endpoint at another ad server (a trailing slash is added when missing). */
    public static void setHost(String baseUrl) {
        host = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public static String getAdUrl() {
        return host + "ctad/get?";
    }

    public static String getSecondaryAdUrl() {
        return host + "ctad/get2?";
    }

    public static String getPageAdUrl() {
        return host + "ctad/page?";
    }

    public static String getNoSenseUrl() {
        return host + "ctad/nosense?";
    }

    public static String getAppWallUrl() {
        return host + "ctad/appwall?";
    }

    public static String getVideoUrl() {
        return host + "ctad/video?";
    }

    public static String getRewardVideoUrl() {
        return host + "ctad/rewardvideo?";
    }

    public static String getRewardVideoPreloadUrl() {
        return host + "ctad/rewardvideo/preload?";
    }
}
