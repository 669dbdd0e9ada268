/*
 * Gathers the state of a manga detail page's chapter area: the detail and read-history entities,
 * the chapter list, a column count, a grid item listener, title and author, and display flags.
 * Only setSections has a side effect. Storing the list also raises dataLoaded, so a binder can
 * tell a list that was delivered from one that was never set. setDataLoaded can lower the flag
 * again without touching the list.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

import java.util.ArrayList;

public class MangaDetailDescriptor implements BaseMarker {
    /**
     * The two values mode takes. mode starts as VIEW_GRID.
     */
    public static final int VIEW_LIST = 0;
    public static final int VIEW_GRID = 1;
    private GetDetailEntity detail;
    private ReadhistoryInfoEntity history;
    private int column;
    private MangaDetailGridView.GridItemListener sectionListener;
    private ArrayList<MangaSectionEntity> sections;
    /**
     * Starts false. Nothing in this class reorders sections when it changes.
     */
    private boolean reversed = false;
    private int mode = VIEW_GRID;
    /**
     * Both this and selectedIndex start at -1, below every valid list index, until a caller sets
     * them.
     */
    private int currentIndex = -1;
    private String title;
    private String author;
    private int selectedIndex = -1;
    /**
     * False until setSections or setDataLoaded(true) runs. It is not cleared when sections is
     * replaced.
     */
    private boolean dataLoaded = false;

    public ArrayList<MangaSectionEntity> getSections() {
        return sections;
    }

    public void setSections(ArrayList<MangaSectionEntity> sections) {
        this.sections = sections;
        // Raised for whatever was passed, even null or an empty list, so the flag records that a
        // set happened rather than that chapters exist.
        this.dataLoaded = true;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public GetDetailEntity getDetail() {
        return detail;
    }

    public void setDetail(GetDetailEntity detail) {
        this.detail = detail;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public MangaDetailGridView.GridItemListener getSectionListener() {
        return sectionListener;
    }

    public void setSectionListener(MangaDetailGridView.GridItemListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ReadhistoryInfoEntity getHistory() {
        return history;
    }

    public void setHistory(ReadhistoryInfoEntity history) {
        this.history = history;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }
}
