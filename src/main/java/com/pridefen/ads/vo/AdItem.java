/*
 * Holds a page ad and replaces the base ad's checks. Validity needs an ad id in CommonInfo and an
 * HTML tag in PageAdInfo, and ignores the inherited adid and click urls; the landing url comes
 * from CommonInfo.finalUrl.
 */
package com.pridefen.ads.vo;

import android.text.TextUtils;

import java.util.List;

/** A page (MRAID) ad: common info and the HTML or VAST tag to render. */
public class AdItem extends AdsVO {

    public static class CommonInfo extends BaseVO {
        public String adId;
        public String impId;
        public String channel;
        public String country;
        public String slot;
        public String extra;
        public String finalUrl;
        public List<String> values1;
        public List<String> values2;
    }

    public static class PageAdInfo extends BaseVO {
        public String manifest;
        public String htmlTag;
        public String vastTag;
    }

    public CommonInfo commonInfo;
    public PageAdInfo pageAdInfo;

    @Override
    public boolean isDataValid() {
        return commonInfo != null && !TextUtils.isEmpty(commonInfo.adId)
                && pageAdInfo != null && !TextUtils.isEmpty(pageAdInfo.htmlTag);
    }

    @Override
    public String getLandingUrl() {
        // Returns null when commonInfo is missing, with no fallback to clickUrl.
        return commonInfo == null ? null : commonInfo.finalUrl;
    }
}
