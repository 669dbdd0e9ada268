/*
 * A book-list card built from a GetBookListBean.Book, with no empty constructor. The fields are
 * copied once, and the setters change only this entity.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.bean.GetBookListBean;

/**
 * A book list in the book-list grid.
 */
public class BookSetEntity implements Serializable {
    /**
     * A fixed serialVersionUID lets earlier serialized copies load again, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String imageUrl;
    private String content;
    /**
     * The book must not be null, since its getters are called without a check.
     */
    public BookSetEntity(GetBookListBean.Book book) {
        this.id = book.getId();
        this.title = book.getTitle();
        this.imageUrl = book.getImageUrl();
        this.content = book.getContent();
    }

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
