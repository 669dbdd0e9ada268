/*
 * Bundles two optional parts. A MangaActivity holds an image URL and a route (routeUrl plus a
 * routeParams string). A ReadingCouponActivity holds a coupon id and content text. A separate
 * readingCouponInfo string sits at the top level. Either activity may be null, since nothing here
 * requires them to be set, and each value comes back exactly as stored.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetMangaPromotionActivityBean implements Serializable {
    private MangaActivity mangaActivity;
    private ReadingCouponActivity readingCouponActivity;
    /**
     * Top-level text kept apart from readingCouponActivity; this class does not derive one from
     * the other.
     */
    private String readingCouponInfo;

    public MangaActivity getMangaActivity() {
        return mangaActivity;
    }

    public void setMangaActivity(MangaActivity mangaActivity) {
        this.mangaActivity = mangaActivity;
    }

    public ReadingCouponActivity getReadingCouponActivity() {
        return readingCouponActivity;
    }

    public void setReadingCouponActivity(ReadingCouponActivity readingCouponActivity) {
        this.readingCouponActivity = readingCouponActivity;
    }

    public String getReadingCouponInfo() {
        return readingCouponInfo;
    }

    public void setReadingCouponInfo(String readingCouponInfo) {
        this.readingCouponInfo = readingCouponInfo;
    }

    /**
     * Static nested. routeParams stays one unparsed string beside routeUrl.
     */
    public static class MangaActivity implements Serializable {
        private String imageUrl;
        private String routeUrl;
        private String routeParams;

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

    public static class ReadingCouponActivity implements Serializable {
        /**
         * The coupon id is kept as a String, so ids must be compared with equals rather than ==.
         */
        private String readingCouponId;
        private String readingCouponContent;

        public String getReadingCouponId() {
            return readingCouponId;
        }

        public void setReadingCouponId(String readingCouponId) {
            this.readingCouponId = readingCouponId;
        }

        public String getReadingCouponContent() {
            return readingCouponContent;
        }

        public void setReadingCouponContent(String readingCouponContent) {
            this.readingCouponContent = readingCouponContent;
        }

    }
}
