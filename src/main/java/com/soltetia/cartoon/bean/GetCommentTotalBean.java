/*
 * Pairs a manga id with its comment count as two ints. Both read 0 until set, so a count of 0
 * cannot be told apart from a missing value.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetCommentTotalBean implements Serializable {
    private int mangaId;
    private int commentTotal;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }
}
