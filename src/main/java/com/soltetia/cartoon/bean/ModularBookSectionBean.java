/*
 * Holds one section of books for display: title, icon, three int layout and more settings, a more
 * caption and a list of BookSectionItem entries, each a book's id, name, cover, author, text,
 * tags, grade, hot count, finished flag and newest content. Nothing here acts on showType,
 * showMore or showMoreType; they are plain ints stored and returned as given. Neither class
 * declares a serialVersionUID, so Java derives one from the fields and any field change breaks
 * reading of instances serialized earlier.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A novel section (type 5) of the Novel tab's home (book/getHome): title and icon, how its books are laid out (showType 0: three a row, 1: two, 2: a lead book then three a row, 3: one, 4: text rows), whether a "more" row opens its column (showMore 1, showMoreType the column's type) and its books.
 */
public class ModularBookSectionBean implements Serializable {
    private String title;
    private String icon;
    /**
     * showType is stored unchecked, so a value outside the layouts callers expect is kept as is;
     * unset it reads 0, the same as an explicit 0.
     */
    private int showType;
    private int showMore;
    /**
     * The two are set separately and no code here ties showMoreType to showMore.
     */
    private int showMoreType;
    private String moreTitle;
    /**
     * Returned by getItems as the stored list itself, so edits by a caller change this section;
     * null until setItems runs.
     */
    private ArrayList<BookSectionItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public int getShowMoreType() {
        return showMoreType;
    }

    public void setShowMoreType(int showMoreType) {
        this.showMoreType = showMoreType;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public ArrayList<BookSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BookSectionItem> items) {
        this.items = items;
    }

    /**
     * One novel of the section.
     */
    public static class BookSectionItem implements Serializable {
        /**
         * bookId is an int starting at 0, so an item whose id was never set cannot be told from
         * one with id 0.
         */
        private int bookId;
        private String bookName;
        private String bookCoverimageUrl;
        private String bookAuthor;
        private String bookContent;
        private String bookTags;
        /**
         * bookGrade is a String, so it must be parsed before any numeric comparison.
         */
        private String bookGrade;
        /**
         * bookHot and bookIsOver are ints; unset they read 0.
         */
        private int bookHot;
        private int bookIsOver;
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

        public String getBookTags() {
            return bookTags;
        }

        public void setBookTags(String bookTags) {
            this.bookTags = bookTags;
        }

        public String getBookGrade() {
            return bookGrade;
        }

        public void setBookGrade(String bookGrade) {
            this.bookGrade = bookGrade;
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

        public String getBookNewestContent() {
            return bookNewestContent;
        }

        public void setBookNewestContent(String bookNewestContent) {
            this.bookNewestContent = bookNewestContent;
        }
    }

}
