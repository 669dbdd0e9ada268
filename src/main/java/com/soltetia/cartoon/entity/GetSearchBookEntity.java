/*
 * Unifies two sources of novel data into one row type: a list entry and a search result are each
 * copied into the same seven fields, so one adapter can show both. The two constructors differ
 * only in where the tag comes from. The no-argument one leaves every field at its default for rows
 * built by setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.BookBean;
import com.soltetia.cartoon.bean.GetSearchBookBean;
import java.io.Serializable;

/**
 * A novel row of BookEntityAdapter, made from a list's BookBean or a search result: the author shows as sub content, the categories (space separated) as tag chips.
 */
public class GetSearchBookEntity implements Serializable {
    private int id;
    private String name;
    private String coverUrl;
    private String content;
    /**
     * Holds the author in both constructors, not a second block of content.
     */
    private String subContent;
    private String grade;
    /**
     * Stored as one whole string; splitting into chips happens outside this class.
     */
    private String tag;

    public GetSearchBookEntity() {
    }

    /**
     * For list entries; the tag comes from the book's categories, and the book must not be null.
     */
    public GetSearchBookEntity(BookBean book) {
        id = book.getBookId();
        name = book.getBookName();
        coverUrl = book.getBookCoverimageUrl();
        content = book.getBookContent();
        subContent = book.getBookAuthor();
        grade = book.getBookGrade();
        tag = book.getBookCategorys();
    }

    /**
     * For search results; the tag comes from the theme rather than the categories, so its format
     * follows whatever the search returns.
     */
    public GetSearchBookEntity(GetSearchBookBean.SearchBookBean book) {
        id = book.getBookId();
        name = book.getBookName();
        coverUrl = book.getBookCoverimageUrl();
        content = book.getBookContent();
        subContent = book.getBookAuthor();
        grade = book.getBookGrade();
        tag = book.getBookTheme();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
