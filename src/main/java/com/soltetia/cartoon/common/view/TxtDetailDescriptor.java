package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * Data of TxtDetailCommentView, the comment page of a novel's detail: the book, its fan circle (hasClub 1, clubId) and the list's top listener.
 */
public class TxtDetailDescriptor implements BaseMarker {
    private int bookId;
    private int hasClub;
    private String clubId;
    private MyListView.OnTopListener onTopListener;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getHasClub() {
        return hasClub;
    }

    public void setHasClub(int hasClub) {
        this.hasClub = hasClub;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public MyListView.OnTopListener getOnTopListener() {
        return onTopListener;
    }

    public void setOnTopListener(MyListView.OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

}
