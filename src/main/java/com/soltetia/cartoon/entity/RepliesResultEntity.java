/*
 * Carries one reply as three values set and read through plain accessors: the author as a
 * UserInfoEntity, the reply text, and the posting time kept as a string with no parsing.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A reply in a reply list: author, text and time.
 */
public class RepliesResultEntity implements Serializable {
    private UserInfoEntity author;
    private String content;
    private String postTime;

    public UserInfoEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

}
