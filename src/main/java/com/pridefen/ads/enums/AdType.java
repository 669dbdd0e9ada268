package com.pridefen.ads.enums;

/** Kinds of ad request; the id is sent as "adtype". */
public enum AdType {
    BANNER(1), INTERSTITIAL(2), NATIVE(3), APP_WALL(4), VIDEO(5), REWARD_VIDEO(6), PAGE_BANNER(7), PAGE_INTERSTITIAL(8), NOSENSE(9);

    private final int typeId;

    AdType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    /** Page banners and page interstitials are MRAID creatives. */
    public static boolean isMraid(AdType type) {
        return type == PAGE_BANNER || type == PAGE_INTERSTITIAL;
    }
}
