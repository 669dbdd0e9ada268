/*
 * Holds the list of home items and an int payment flag; each item is a nested pair of an int type
 * and a title.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * The home title list (public/getHomeItem): one item per home page, and whether the app takes payments.
 */
public class HomeItemBean implements Serializable {
    /**
     * With a fixed serialVersionUID, adding or removing fields keeps the ID unchanged. Older
     * serialized copies still load, and fields missing from them take their default values.
     * Changing a field's type can still break loading.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<HomeItem> items;
    private int useToPay;

    public ArrayList<HomeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<HomeItem> items) {
        this.items = items;
    }

    public int getUseToPay() {
        return useToPay;
    }

    public void setUseToPay(int useToPay) {
        this.useToPay = useToPay;
    }

    public static class HomeItem implements Serializable {
        /**
         * HomeItem keeps its own ID, separate from the outer one, because each serializable class
         * is versioned on its own.
         */
        private static final long serialVersionUID = 1L;
        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
