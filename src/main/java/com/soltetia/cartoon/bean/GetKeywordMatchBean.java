/*
 * Holds a list of Item pairs, each a manga id and a name. The list is stored and returned as the
 * same object.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * Manga names that match what is typed (search/getKeywordMatch).
 */
public class GetKeywordMatchBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set. The getter returns this list itself, so edits through it change the bean.
     */
    private ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Static nested, so an Item can be created without an outer bean. An unset mangaId reads 0.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        private int mangaId;
        private String mangaName;

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }
    }
}
