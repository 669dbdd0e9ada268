package com.pridefen.ads.utils.gp;

/** The Google advertising id; without Google Play services it is empty. */
public final class GaidProvider {
    private static String gaid = "";

    private GaidProvider() {
    }

    public static String getGaid() {
        return gaid;
    }
}
