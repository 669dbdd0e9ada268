/*
 * Carries one parsed ad and answers the checks made on it: whether it is usable, whether its
 * lifetime has run out, and which url a click opens. The nested enums map the server's string
 * codes to fixed values, and each falls back to a default on unknown or null input. The list
 * fields start empty, so callers can add to them without null checks.
 */
package com.pridefen.ads.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** One ad as the ad server describes it: ids, landing, creatives and tracking urls. */
public class AdsVO extends BaseVO {

    public enum LANDING_TYPE {
        DEFAULT, MARKET, DEEPLINK, DOWNLOAD, BROWSER;

        public static LANDING_TYPE getLandingType(String value) {
            try {
                // The value is an ordinal, so "2" gives DEEPLINK. Null, a non-number, or an index
                // outside 0 to 4 throws a RuntimeException and returns DEFAULT.
                return values()[Integer.parseInt(value)];
            } catch (RuntimeException e) {
                return DEFAULT;
            }
        }
    }

    public enum APPWALL_TYPE {
        NONE, APP, GAME;

        public static APPWALL_TYPE getAppwallType(String value) {
            if ("app".equalsIgnoreCase(value)) {
                return APP;
            }
            return "game".equalsIgnoreCase(value) ? GAME : NONE;
        }
    }

    public enum CREATIVE_TYPE {
        NONE, IMG, HTML;

        public static CREATIVE_TYPE getCreativeType(String value) {
            // Accepts either the name or its digit: "img" or "1" gives IMG, "html" or "2" gives
            // HTML, and anything else gives NONE.
            if ("img".equalsIgnoreCase(value) || "1".equals(value)) {
                return IMG;
            }
            return "html".equalsIgnoreCase(value) || "2".equals(value) ? HTML : NONE;
        }
    }

    public static class QuickClickHelper extends BaseVO {
        public String url;
        public int type;
    }

    public String adid;
    public String impid;
    public LANDING_TYPE landingType = LANDING_TYPE.DEFAULT;
    /**
     * The default of -1, and also 0, means the ad never expires, because isExpired only acts on
     * positive values.
     */
    public long expireTime = -1;
    public boolean preClick;
    public String clickUrl;
    public String final_url;
    public String url_schema;
    public String impTBK;
    public String clkTBK;
    public List<String> dlSuccTrackUrl = new ArrayList<>();
    public List<String> dlFailTrackUrl = new ArrayList<>();
    public CREATIVE_TYPE pre_type = CREATIVE_TYPE.NONE;
    public String pre_img_url;
    public String pre_html;
    public List<String> pre_clk_tk_url = new ArrayList<>();
    public List<String> pre_imp_tk_url = new ArrayList<>();
    public CREATIVE_TYPE bak_type = CREATIVE_TYPE.NONE;
    public String bak_img_url;
    public String bak_html;
    public List<String> bak_clk_tk_url = new ArrayList<>();
    public List<String> bak_imp_tk_url = new ArrayList<>();
    public APPWALL_TYPE appwallType = APPWALL_TYPE.NONE;
    public List<QuickClickHelper> quickClickHelpers = new ArrayList<>();
    /** When the ad was received, to tell whether it has expired (expireTime is in seconds). */
    public long receivedAt = System.currentTimeMillis();

    /** An ad is usable when it has an id and something to open when clicked. */
    public boolean isDataValid() {
        return !TextUtils.isEmpty(adid) && (!TextUtils.isEmpty(clickUrl) || !TextUtils.isEmpty(final_url));
    }

    public boolean isExpired() {
        // With expireTime 60, the ad counts as expired once more than 60000 ms have passed since
        // receivedAt.
        return expireTime > 0 && System.currentTimeMillis() - receivedAt > expireTime * 1000;
    }

    /** The url a click opens: the final url when known, else the click url. */
    public String getLandingUrl() {
        return !TextUtils.isEmpty(final_url) ? final_url : clickUrl;
    }

    @Override
    public String toString() {
        return "AdsVO{adid=" + adid + ", impid=" + impid + ", clickUrl=" + clickUrl + ", final_url=" + final_url + "}";
    }
}
