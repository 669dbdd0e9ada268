/*
 * Describes one ad request through fluent setters that return the same object: slot token, ad
 * count, image ratio and creative type. The defaults are one ad, a 19:10 image, an image creative,
 * the normal category, no keywords and a 320x50 size. Only the ad count, image ratio and creative
 * type have setters.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.enums.CTAdCategory;
import com.pridefen.ads.enums.CTCreativeType;
import com.pridefen.ads.enums.CTImageRatioType;

import java.util.ArrayList;
import java.util.List;

/** What one ad request asks for: the slot (token), how many ads, image shape and creatives. */
public final class CTRequest {
    private final String token;
    private int adNum = 1;
    private CTImageRatioType imageRatioType = CTImageRatioType.RATIO_19_TO_10;
    private CTCreativeType creativeType = CTCreativeType.IMAGE;
    private CTAdCategory adCategory = CTAdCategory.NORMAL;
    private List<String> keywords = new ArrayList<>();
    private CTAdSize adSize = new CTAdSize(320, 50);
    private boolean secondaryUrl;

    public CTRequest(String token) {
        // A null token becomes the empty string, so getToken never returns null.
        this.token = token == null ? "" : token;
    }

    public String getToken() {
        return token;
    }

    public int getAdNum() {
        return adNum;
    }

    public CTRequest setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    /** More than one ad asked for: every ad of the reply is delivered. */
    public boolean isMultiAdsRequest() {
        // An adNum of 1 (the default), 0 or any negative value counts as a single-ad request.
        return adNum > 1;
    }

    public boolean useSecondaryUrl() {
        return secondaryUrl;
    }

    public CTImageRatioType getImageRatioType() {
        return imageRatioType;
    }

    public CTRequest setImageRatioType(CTImageRatioType imageRatioType) {
        this.imageRatioType = imageRatioType;
        return this;
    }

    public CTCreativeType getCreativeType() {
        return creativeType;
    }

    public CTRequest setCreativeType(CTCreativeType creativeType) {
        this.creativeType = creativeType;
        return this;
    }

    public CTAdCategory getAdCategory() {
        return adCategory;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public CTAdSize getAdSize() {
        return adSize;
    }
}
