/*
 * Wraps a page as a list of Book entries, each with an int id and three strings. The outer bean
 * and each Book are separate Serializable types, so Java serialization can write the whole page.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One page of book lists (manga/getBookList).
 */
public class GetBookListBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized pages readable after fields are added
     * or removed, as long as the value stays unchanged.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<Book> books;

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    public static class Book implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String imageUrl;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
