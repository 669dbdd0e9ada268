/*
 * Several setters write the same field under different names, so whichever ran last wins. setId
 * and setMangaId share mangaId, and setMangaName and setTitle share name. Four setters share
 * label, and setCoverUrl and setImageUrl share coverUrl. setBookSet sets the flag that isBanner
 * reads, and setLogoType sets the tag that getTagType reads.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What a VerticalMangaView shows: the cover and its size, the name, one line under it (the label:
 * a description, content or update text) and the corner tag (logo type 1 to 5). A book set or a
 * banner shows the cover wide.
 */
public class MangaViewDescriptor implements BaseMarker {
    private int mangaId;
    private String name;
    private String label;
    private String coverUrl;
    private int tagType;
    /**
     * Cover size is stored as given; both width and height stay 0 unless set.
     */
    private int width;
    private int height;
    private boolean banner;
    private boolean showContent;
    private int topicIndex;
    private int contentPosition;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setId(int id) {
        this.mangaId = id;
    }

    public String getName() {
        return name;
    }

    public void setMangaName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getLabel() {
        return label;
    }

    public void setDescription(String description) {
        this.label = description;
    }

    public void setContent(String content) {
        this.label = content;
    }

    public void setUpdateInfo(String updateInfo) {
        this.label = updateInfo;
    }

    public void setUpdateText(String updateText) {
        this.label = updateText;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.coverUrl = imageUrl;
    }

    public int getTagType() {
        return tagType;
    }

    /**
     * Stored with no range check, so values outside 1 to 5 pass through unchanged.
     */
    public void setLogoType(int logoType) {
        this.tagType = logoType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBookSet(boolean bookSet) {
        this.banner = bookSet;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getContentPosition() {
        return contentPosition;
    }

    public void setContentPosition(int contentPosition) {
        this.contentPosition = contentPosition;
    }
}
