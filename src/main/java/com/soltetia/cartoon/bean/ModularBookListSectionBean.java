/*
 * Holds a titled, serializable section with an icon, a more caption, an int showMore and a list of
 * BookListSectionItem entries, each an id with title, image URL and text. Both classes declare
 * serialVersionUID 1L, so adding fields keeps old serialized copies readable, with new fields left
 * at their defaults.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A book-list section of a home page.
 */
public class ModularBookListSectionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String icon;
    private String moreTitle;
    /**
     * showMore is an int, not a boolean, so the class stores any number; it reads 0 when unset.
     */
    private int showMore;
    /**
     * The getter returns this list itself, not a copy, and it is null until setItems runs.
     */
    private ArrayList<BookListSectionItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public ArrayList<BookListSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BookListSectionItem> items) {
        this.items = items;
    }

    /**
     * Static nested, so items can be created without an enclosing section.
     */
    public static class BookListSectionItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String imageUrl;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
