/*
 * Holds one manga theme as plain data: header strings (icon, title, subtitle, more-icon) over an
 * ordered list of Item rows, each carrying manga fields, promotion fields, or both. Both classes
 * are passive beans with no logic, so whoever fills them decides which Item fields are set. Unset
 * fields keep Java defaults: null strings, zero ints, false. The only state beyond the delivered
 * data is the transient show flag on each Item, which Java serialization skips.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A manga theme of the home feed (types 1, 6, 7, 8): its title row and the manga shown three to a row.
 */
public class HomeMangaThemeEntity implements Serializable {
    /**
     * Fixed at 1L so Java serialization keeps accepting stored instances after compatible field
     * changes; changing the value makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String icon;
    private String title;
    private String subtitle;
    private String moreIcon;
    /**
     * Null until setItems is called, so any loop over it needs a null check; an empty list is a
     * theme with no rows.
     */
    private ArrayList<Item> items;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMoreIcon() {
        return moreIcon;
    }

    public void setMoreIcon(String moreIcon) {
        this.moreIcon = moreIcon;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /** One manga of the theme, or a promotion in its place (promoteSkipType). */
    public static class Item implements Serializable {
        /**
         * Same fixed version id as the outer class, so a serialized theme and its items stay
         * readable together as long as neither changes incompatibly.
         */
        private static final long serialVersionUID = 1L;
        private String mangaName;
        /**
         * An int, so an item whose data lacks the id reports 0, and that cannot be told apart from
         * a real id of 0.
         */
        private int mangaId;
        private String mangaCover;
        private String mangaAuthor;
        private String mangaNewestContent;
        private String promoteLogo;
        private String promoteTitle;
        private String promoteImage;
        /**
         * Promotion fields sit beside the manga fields in the same object, and the code keeps no
         * rule about which set is filled; this int reads 0 when unset.
         */
        private int promoteSkipType;
        private int promoteId;
        private String promoteRouteUrl;
        private String promoteRouteParams;
        /**
         * An int flag rather than a boolean, paired with adSignUrl; it reads 0 when unset.
         */
        private int isShowAdSign;
        private String adSignUrl;

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaCover() {
            return mangaCover;
        }

        public void setMangaCover(String mangaCover) {
            this.mangaCover = mangaCover;
        }

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public String getPromoteLogo() {
            return promoteLogo;
        }

        public void setPromoteLogo(String promoteLogo) {
            this.promoteLogo = promoteLogo;
        }

        public String getPromoteTitle() {
            return promoteTitle;
        }

        public void setPromoteTitle(String promoteTitle) {
            this.promoteTitle = promoteTitle;
        }

        public String getPromoteImage() {
            return promoteImage;
        }

        public void setPromoteImage(String promoteImage) {
            this.promoteImage = promoteImage;
        }

        public int getPromoteSkipType() {
            return promoteSkipType;
        }

        public void setPromoteSkipType(int promoteSkipType) {
            this.promoteSkipType = promoteSkipType;
        }

        public int getPromoteId() {
            return promoteId;
        }

        public void setPromoteId(int promoteId) {
            this.promoteId = promoteId;
        }

        public String getPromoteRouteUrl() {
            return promoteRouteUrl;
        }

        public void setPromoteRouteUrl(String promoteRouteUrl) {
            this.promoteRouteUrl = promoteRouteUrl;
        }

        public String getPromoteRouteParams() {
            return promoteRouteParams;
        }

        public void setPromoteRouteParams(String promoteRouteParams) {
            this.promoteRouteParams = promoteRouteParams;
        }

        public int getIsShowAdSign() {
            return isShowAdSign;
        }

        public void setIsShowAdSign(int isShowAdSign) {
            this.isShowAdSign = isShowAdSign;
        }

        public String getAdSignUrl() {
            return adSignUrl;
        }

        public void setAdSignUrl(String adSignUrl) {
            this.adSignUrl = adSignUrl;
        }

        /**
         * Transient, so Java serialization leaves it out and a deserialized Item starts with show
         * false; it is changed only through setIsShow.
         */
        private transient boolean show;

        public boolean isShow() {
            return show;
        }

        public void setIsShow(boolean show) {
            this.show = show;
        }
    }
}
