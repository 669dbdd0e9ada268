/*
 * Describes one row of the home feed as plain settable fields, extended by HomeHeadEntity for the
 * menu row. Nothing here ties the other fields to the item type. Each field is set separately and
 * stays at its default until then: 0 for the ints, null for the text fields and the item type, and
 * false for novel.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;

/**
 * One row of the home feed: its item type and, for title and "more" rows, where a tap leads.
 */
public class HomeBaseEntity implements Serializable {
    /**
     * Changing this value makes rows serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private HomeModularAdapter.ITEM_TYPE itemType;
    private int id;
    private String title;
    private String imageUrl;
    private String contentTv;
    private int skipType;
    private int mangaType;
    private int bookType;
    /**
     * Stored as an int; this class gives its values no meaning.
     */
    private int goneSpace;
    /**
     * Independent of bookType and mangaType; no code here keeps them consistent.
     */
    private boolean novel;

    public HomeModularAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(HomeModularAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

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

    public String getContentTv() {
        return contentTv;
    }

    public void setContentTv(String contentTv) {
        this.contentTv = contentTv;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getGoneSpace() {
        return goneSpace;
    }

    public void setGoneSpace(int goneSpace) {
        this.goneSpace = goneSpace;
    }

    public boolean isNovel() {
        return novel;
    }

    public void setNovel(boolean novel) {
        this.novel = novel;
    }
}
