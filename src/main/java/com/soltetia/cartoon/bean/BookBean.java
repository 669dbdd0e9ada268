/*
 * Keeps a novel's list fields exactly as received. Ids and counts are numbers, and everything
 * else, including the grade and the categories, is a string. Nothing is parsed here, so splitting
 * bookCategorys or reading bookGrade as a number is left to the code that shows them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A novel in a server list (book lists, columns, categories): id, name, cover, author, intro, grade, categories (space separated), hot count, finished flag and its newest chapter.
 */
public class BookBean implements Serializable {
    /**
     * bookId is an int, but bookNewsectionId is a long, so a chapter id may go beyond int range
     * while a book id may not.
     */
    private int bookId;
    private String bookName;
    private String bookCoverimageUrl;
    private String bookAuthor;
    private String bookContent;
    /**
     * bookGrade is text, not a number, and is kept as given.
     */
    private String bookGrade;
    /**
     * Holds every category in one string; for example, "A B" holds two categories and an empty
     * string holds none.
     */
    private String bookCategorys;
    private int bookHot;
    /**
     * bookIsOver and sectionIsNewest are ints rather than booleans, so whatever value the source
     * sends is kept.
     */
    private int bookIsOver;
    private int sectionIsNewest;
    /**
     * A long, so large chapter ids keep all their digits.
     */
    private long bookNewsectionId;
    private String bookNewestContent;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCoverimageUrl() {
        return bookCoverimageUrl;
    }

    public void setBookCoverimageUrl(String bookCoverimageUrl) {
        this.bookCoverimageUrl = bookCoverimageUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookContent() {
        return bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }

    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public String getBookCategorys() {
        return bookCategorys;
    }

    public void setBookCategorys(String bookCategorys) {
        this.bookCategorys = bookCategorys;
    }

    public int getBookHot() {
        return bookHot;
    }

    public void setBookHot(int bookHot) {
        this.bookHot = bookHot;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
    }

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public long getBookNewsectionId() {
        return bookNewsectionId;
    }

    public void setBookNewsectionId(long bookNewsectionId) {
        this.bookNewsectionId = bookNewsectionId;
    }

    public String getBookNewestContent() {
        return bookNewestContent;
    }

    public void setBookNewestContent(String bookNewestContent) {
        this.bookNewestContent = bookNewestContent;
    }

}
