/*
 * Holds one reply to a post or an ad row, and viewType and ad carry the ad case. All fields are
 * plain values with getters and setters. Likes are kept as a count plus a flag that the class
 * never keeps in step.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A reply to a post: its id and conversation (sessionId), text, time, likes (and whether the user liked it), author and the author it answers; or an ad row (viewType).
 */
public class CommentInfoEntity implements Serializable {
    /**
     * id and sessionId are Strings, so they compare with equals rather than ==.
     */
    private String id;
    private String sessionId;
    private String content;
    private String postTime;
    /**
     * zanTotal and alreadyZan change only through their own setters. Moving from 5 likes, not
     * liked, to 6 likes, liked takes both setZanTotal(6) and setAlreadyZan(true).
     */
    private int zanTotal;
    private boolean alreadyZan;
    private UserInfoEntity author;
    /**
     * Null until set, so readers check it before use.
     */
    private UserInfoEntity replyAuthor;
    /**
     * 0 by default. This class gives no meaning to particular values.
     */
    private int viewType;
    /**
     * Null unless a caller sets it. The type is the nested Ad class of AdEntity.
     */
    private AdEntity.Ad ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public boolean isAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(boolean alreadyZan) {
        this.alreadyZan = alreadyZan;
    }

    public UserInfoEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoEntity author) {
        this.author = author;
    }

    public UserInfoEntity getReplyAuthor() {
        return replyAuthor;
    }

    public void setReplyAuthor(UserInfoEntity replyAuthor) {
        this.replyAuthor = replyAuthor;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }

}
