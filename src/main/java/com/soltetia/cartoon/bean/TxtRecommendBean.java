/*
 * Serializable card for one recommended book: its id, a display type, name, theme, author, cover
 * url and a finished flag. All seven fields are read and written only through plain accessors,
 * with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TxtRecommendBean implements Serializable {
    /**
     * Explicit id keeps serialized data compatible across recompilations.
     */
    private static final long serialVersionUID = 4022344139103225975L;

    private  int bookId;
    /**
     * Any int is accepted; it reads 0 until set.
     */
    private  int showType;
    private String bookName;
    private  String bookTheme;

    private String bookAuthor;
    private  String bookCoverimageUrl;
    /**
     * Held as an int flag, not a boolean, so any value passed in is kept.
     */
    private int bookIsOver;


    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookTheme() {
        return bookTheme;
    }

    public void setBookTheme(String bookTheme) {
        this.bookTheme = bookTheme;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookCoverimageUrl() {
        return bookCoverimageUrl;
    }

    public void setBookCoverimageUrl(String bookCoverimageUrl) {
        this.bookCoverimageUrl = bookCoverimageUrl;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
    }
}
