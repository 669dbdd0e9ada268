/*
 * Carries one entry of a reply thread together with the replying user's VIP data and id tags,
 * taken from the bean package. It is a plain holder: fields are filled through setters, nothing is
 * computed, and vip and idTags stay null until set. Because the class is Serializable, writing an
 * instance out also needs a non-null vip and the tag objects to be serializable.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment of a reply thread under a manga or novel comment (getCommentDialogDetail): author, text, time, praise, and the user it answers.
 */
public class CommentDialogEntity implements Serializable {
    private int commentId;
    private int topicId;
    /**
     * userId is a String while toUserId below is an int, so comparing an author with a reply
     * target needs a conversion first. For example, "42" must be parsed before it can match 42.
     */
    private String userId;
    private String userName;
    private String userHeadimageUrl;
    private String commentContent;
    private String commentTime;
    /**
     * commentHots and isPraise are separate fields. setIsPraise leaves the count untouched, so
     * recording a praise means calling both setters.
     */
    private int commentHots;
    private int isPraise;
    /**
     * Defaults to 0 like every int here, and this field alone cannot tell an unset value from a
     * stored 0.
     */
    private int toUserId;
    private String toUserName;
    private VipBean vip;
    /**
     * Null until setIdTags. The getter returns the stored list itself, so a caller's changes to it
     * are seen by this object.
     */
    private ArrayList<UserIdTagsBean> idTags;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getCommentHots() {
        return commentHots;
    }

    public void setCommentHots(int commentHots) {
        this.commentHots = commentHots;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }

}
