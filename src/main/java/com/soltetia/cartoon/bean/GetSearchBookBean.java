/*
 * Holds one page of book search results: a total count and a list of SearchBookBean records, each
 * a flat set of book fields. Nothing here keeps total equal to result.size(). Both are stored
 * exactly as given. No class here declares a serialVersionUID, so Java computes the ids from the
 * members, and adding or removing a field changes them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSearchBookBean implements Serializable {
    private int total;
    /**
     * Null until set. getResult hands back this same list, not a copy.
     */
    private ArrayList<SearchBookBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<SearchBookBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<SearchBookBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class. Each instance references its enclosing GetSearchBookBean, so
     * constructing one directly needs outer.new SearchBookBean(), and serializing one also writes
     * the outer bean.
     */
    public class SearchBookBean implements Serializable {
        private int bookId;
        private String bookName;
        private String bookCoverimageUrl;
        private String bookAuthor;
        private String bookTheme;
        /**
         * bookIsOver and bookHot are plain ints, and bookGrade and bookContent are text. There is
         * no conversion or range check, so a missing value reads as 0 or null.
         */
        private int bookIsOver;
        private int bookHot;
        private String bookGrade;
        private String bookContent;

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

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getBookAuthor() {
            return bookAuthor;
        }

        public void setBookAuthor(String bookAuthor) {
            this.bookAuthor = bookAuthor;
        }

        public String getBookTheme() {
            return bookTheme;
        }

        public void setBookTheme(String bookTheme) {
            this.bookTheme = bookTheme;
        }

        public int getBookIsOver() {
            return bookIsOver;
        }

        public void setBookIsOver(int bookIsOver) {
            this.bookIsOver = bookIsOver;
        }

        public int getBookHot() {
            return bookHot;
        }

        public void setBookHot(int bookHot) {
            this.bookHot = bookHot;
        }

        public String getBookGrade() {
            return bookGrade;
        }

        public void setBookGrade(String bookGrade) {
            this.bookGrade = bookGrade;
        }

        public String getBookContent() {
            return bookContent;
        }

        public void setBookContent(String bookContent) {
            this.bookContent = bookContent;
        }
    }
}
