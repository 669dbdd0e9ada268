/*
 * A plain holder: every field is read and written through its own getter and setter with no
 * checks, and CartoonView decides from them what to show.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What a CartoonView (a cell of a "more" list) shows: cover, name, author, the newest chapter with
 * its "new" mark, whether it is finished, and an extra line (update or release time, or hotness).
 */
public class CartoonDescriptor implements BaseMarker {
    /**
     * Passed with the name to the cover listener when the cell is tapped.
     */
    private int mangaId;
    private String name;
    private String author;
    private String coverUrl;
    private String newestContent;
    /**
     * Consulted only when extraInfo is not chosen; when this is also false, the author fills the
     * info line.
     */
    private boolean showNewestContent;
    /**
     * CartoonView shows its new mark only when this is 1; any other value hides it.
     */
    private int isNewest;
    private int isOver;
    private String extraInfo;
    /**
     * In CartoonView this, or a false showTimeIcon, puts extraInfo on the info line ahead of the
     * newest chapter and the author.
     */
    private boolean showExtraInfo;
    /**
     * True by default, so extraInfo is shown only when showExtraInfo is set; setting this false
     * alone also switches the line to extraInfo.
     */
    private boolean showTimeIcon = true;
    private int columnCount;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getNewestContent() {
        return newestContent;
    }

    public void setNewestContent(String newestContent) {
        this.newestContent = newestContent;
    }

    public boolean isShowNewestContent() {
        return showNewestContent;
    }

    public void setShowNewestContent(boolean showNewestContent) {
        this.showNewestContent = showNewestContent;
    }

    public int getIsNewest() {
        return isNewest;
    }

    public void setIsNewest(int isNewest) {
        this.isNewest = isNewest;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isShowExtraInfo() {
        return showExtraInfo;
    }

    public void setShowExtraInfo(boolean showExtraInfo) {
        this.showExtraInfo = showExtraInfo;
    }

    public boolean isShowTimeIcon() {
        return showTimeIcon;
    }

    public void setShowTimeIcon(boolean showTimeIcon) {
        this.showTimeIcon = showTimeIcon;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
